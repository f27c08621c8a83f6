package mediatek.android.IoTManager;

/**
 * Stand-in for the vendor's native smart-connect library, which is not available here. It holds
 * only the two methods SmartConnection calls and sends nothing: the heater stand-in is found on
 * the LAN without the smart-connect broadcast.
 */
public class IoTManagerNative {

	public int StartSmartConnection(String ssid, String password, byte authMode) {
		return 0;
	}

	public int StopSmartConnection() {
		return 0;
	}
}
