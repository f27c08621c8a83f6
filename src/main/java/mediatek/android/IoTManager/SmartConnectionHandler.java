/*
 * Turns message codes into screen changes on the looper of the thread that builds it, the
 * activity's main thread. Code 0 marks a timeout and offers the regular setup screen, 1 shows the
 * adding text, and 22 reports an existing device. Code 999 stops the broadcast and requests Smnt
 * from the LAN service, and 78 opens login. Codes 0, 1 and 22 set progressState, which
 * ProgressThread reads on each step.
 */
package mediatek.android.IoTManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvefen.xiaoduo.R;

/**
 * 用于接收消息的Handler
 * 
 */
class SmartConnectionHandler extends Handler {

	final SmartConnection activity;

	SmartConnectionHandler(SmartConnection smartConnection) {
		activity = smartConnection;

	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			activity.progressState = 0;
			activity.addingText.setVisibility(View.VISIBLE);
			activity.addingText.setText("添加超时");
			activity.addingText.setTextColor((activity.getResources().getColor(R.color.grey)));
			new AlertDialog.Builder(activity)
					.setTitle("添加超时，是否使用常规模式配置设备？")
					.setPositiveButton("确定", new FindActivityDialogListener(this))
					.setNegativeButton("取消", null).create().show();
			break;

		case 1:
			activity.progressState = 1;
			// Records when adding started.
			activity.lastProgressTime = System.currentTimeMillis();
			activity.showAddingText();
			break;
		case 22:
			activity.progressState = 2;
			activity.addingText.setVisibility(View.VISIBLE);
			activity.addingText.setText("设备已经存在");
			activity.addingText.setTextColor((activity.getResources().getColor(R.color.grey)));
			break;
		case 999:
			try {
				activity.toggleSmartConnection(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			activity.lanService.sendCommand(activity, "Smnt");
			break;
		case 78:
			activity.openLoginAndFinish();
			break;
		default:
			break;
		}
	}

}
