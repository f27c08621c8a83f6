/*
 * Runs on the UI thread and applies message-list results to InfoActivity. Each of its three cases
 * dismisses the loading dialog, and results are saved to InfoActivity's request preferences.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.model.DeviceFaultInfoBean;
import com.talvefen.model.SystemInfoBean;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 100: system messages, 200: device faults, 300: request failed. The request time and the newest
 * fault id are kept so the next request asks only for newer ones.
 */
class InfoDataHandler extends Handler {
	final InfoActivity that;

	InfoDataHandler(InfoActivity infoActivity) {
		that = infoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			SystemInfoBean[] systemInfos = (SystemInfoBean[]) msg.obj;
			if (systemInfos != null) {
				that.addSystemItems(systemInfos);
			}
			// Stamped when the answer is handled, in the device's time zone. It is saved even when
			// no messages came back.
			that.lastRequestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			that.requestPrefs.edit().putString("lastRequestTime", that.lastRequestTime).apply();
			that.loadingDialog.dismiss();
			break;
		case 200:
			DeviceFaultInfoBean[] deviceFaults = (DeviceFaultInfoBean[]) msg.obj;
			if (deviceFaults != null) {
				that.addFaultItems(deviceFaults);
				// Keeps the largest id, so fault order does not matter. With a current value of 12
				// and ids 15 and 13, the result is 15; only older ids leave it unchanged.
				for (int i = 0; i < deviceFaults.length; i++) {
					if (deviceFaults[i].getId() > that.lastFaultId) {
						that.lastFaultId = deviceFaults[i].getId();
					}
				}
				// Saved only when a fault array arrived; a null result leaves the stored id as it
				// was.
				that.requestPrefs.edit().putInt("lastFaultId", that.lastFaultId).apply();
			}
			that.loadingDialog.dismiss();
			break;
		case 300:
			that.loadingDialog.dismiss();
			ToastHelper.show(that, that.getString(R.string.network_error));
			break;
		}
	}
}
