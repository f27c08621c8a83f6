package mediatek.android.IoTManager;

public class IoTManagerNative {
}
