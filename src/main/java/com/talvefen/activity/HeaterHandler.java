/*
 * Applies heater messages to the heater screen on the UI thread. 100 marks the cloud online and
 * passes the message to handleStatusMessage; 103 and 104 mark it offline with a toast; 20 passes
 * update-check results on. Other codes are ignored.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

public class HeaterHandler extends Handler {
	final HeaterActivity that;
	public HeaterHandler(HeaterActivity heaterActivity) {
		that = heaterActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			that.ivCloud.setImageResource(R.drawable.btn_cloud_on);
			that.handleStatusMessage(msg);
			break;
		case 103:
			that.ivCloud.setImageResource(R.drawable.btn_cloud_off);
			ToastHelper.show(that, that.getString(R.string.heater_have_not_bind));
			break;
		case 104:
			that.ivCloud.setImageResource(R.drawable.btn_cloud_off);
			// Setting updating keeps later 104 messages from repeating the toast until updating is
			// cleared; the icon still changes each time.
			if(!that.updating) {
				ToastHelper.show(that, that.getString(R.string.device_offline_please_check));
				that.updating = true;
			}
			break;
		case 20:
			that.handleUpdateMessage(msg);
			break;
		default:
			break;
		}
	}
}
