/*
 * Fetches update information off the UI thread and reports it to the about screen's handler. Code
 * 15 is sent first, then code 20 carries the resulting list. listType picks a firmware check or an
 * app check; any other value posts an empty list.
 */
package com.talvefen.activity;

import android.util.Log;

import com.talvefen.config.Config;
import com.talvefen.sdk.api.request.UpdateApi;

import java.util.ArrayList;
import java.util.List;

class AboutDataRunnable implements Runnable {
	private final int listType;
	final AboutActivity aboutActivity;

	AboutDataRunnable(AboutActivity aboutActivity, int listType) {
		this.aboutActivity = aboutActivity;
		this.listType = listType;
	}

	@Override
	public void run() {
		try {

			Log.i("dbg", "------>" + listType);

            aboutActivity.handler.sendEmptyMessage(15);

			List updateBeans = new ArrayList();
			if (listType == Config.CODE_FIRMWARE_VERSION) {
				updateBeans = UpdateApi.checkHardwareUpdate(aboutActivity.deviceId,aboutActivity.userToken, false);

			} else if (listType == Config.CODE_APP_VERSION) {
				updateBeans = UpdateApi.checkAppUpdate("1048", aboutActivity.getVersionCode(),
						aboutActivity.userToken, false);
			}

			// Reached only when no exception was thrown. A failure prints the trace and posts
			// nothing, so code 20 never arrives for that run.
			aboutActivity.handler.sendMessage(aboutActivity.handler
					.obtainMessage(20, updateBeans));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
