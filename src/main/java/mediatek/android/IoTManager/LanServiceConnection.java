package mediatek.android.IoTManager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talvefen.service.LocalBinder;

/**
 * Publishes the bound service to SmartConnection.lanService and clears it on disconnect.
 */
class LanServiceConnection implements ServiceConnection {

	final SmartConnection activity;

	LanServiceConnection(SmartConnection smartConnection) {
		activity = smartConnection;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {

		LocalBinder lanBinder = (LocalBinder) binder;
		activity.lanService = lanBinder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The TCP socket is closed on the old reference before it is cleared. In the reverse order
		// this line would dereference null.
		activity.lanService.closeTcpSocket();
		activity.lanService = null;
	}
}
