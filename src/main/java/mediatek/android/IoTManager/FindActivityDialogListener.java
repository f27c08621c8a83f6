/*
 * Handles the positive button of the timeout dialog built by SmartConnectionHandler. It opens
 * FindActivity with hasLogin set to true, then finishes the smart-connection activity that the
 * handler holds.
 */
package mediatek.android.IoTManager;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvefen.activity.FindActivity;

/**
 * 弹出Dialog后队确定按钮的监听实现类
 * 
 */
class FindActivityDialogListener implements DialogInterface.OnClickListener {

	final SmartConnectionHandler handler;

	FindActivityDialogListener(SmartConnectionHandler smartConnectionHandler) {
		handler = smartConnectionHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(handler.activity, FindActivity.class);
		intent.putExtra("hasLogin", true);
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
}
