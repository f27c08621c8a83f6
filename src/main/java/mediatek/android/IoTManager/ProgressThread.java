/*
 * Steps the activity's circular progress bar from 0 to 600 on a background thread, reading the
 * state fields that the handler writes. Each step sleeps progressInterval ms, so at 150 ms a full
 * run takes about 601 × 150 ≈ 90 s. States 1 and 2 drop the interval to 4 ms, so the remaining
 * steps take at most about 2.4 s. At step 600 it asks for the timeout dialog (message 0) if no add
 * has started, and in state 1 it schedules message 78 one second later.
 */
package mediatek.android.IoTManager;

import android.util.Log;

class ProgressThread extends Thread {
	
	final SmartConnection activity;
	
	ProgressThread(SmartConnection smartConnection) {
		activity = smartConnection;
	}

	@Override
	public void run() {
		for (int i = 0; i <= 600; i++) {
			activity.progressBar.setProgressNotInUiThread(i);
			try {
				sleep(activity.progressInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (i == 600 && !activity.isAdding) {
				activity.handler.sendEmptyMessageDelayed(0, 10);
			}

			switch (activity.progressState) {
			case 0:
				activity.handler.sendEmptyMessage(0);
			case 2:
				activity.progressInterval = 4;
				break;
			case 1:
				if (i == 600) {
					activity.handler.sendEmptyMessageDelayed(78, 1000);
					Log.i("SmartConnection", "handler---->78");
				}
				activity.progressInterval = 4;
				break;
			default:
				break;
			}

		}
	}
}
