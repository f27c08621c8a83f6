/*
 * Checks the server for a firmware or app update off the UI thread. It first sends message 15 to
 * statusHandler, then posts the result list as message 20 with the list in obj.
 */
package com.talvefen.activity;

import android.util.Log;

import com.talvefen.config.Config;
import com.talvefen.sdk.api.request.UpdateApi;
import com.talvefen.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

class HeaterUpdateCheckThread implements Runnable {

	final HeaterActivity that;
	HeaterUpdateCheckThread(HeaterActivity activity, int updateType) {
		that = activity;
		this.updateType = updateType;
	}
	
	private final int updateType;
	
	@Override
	public void run() {
		try {
			Log.i("UpdateCheck","------>" + updateType);
			that.statusHandler.sendEmptyMessage(15);
			// For any other update type this empty list is posted; if a check throws, nothing
			// follows message 15.
			List<UserInfo> updateInfo = new ArrayList<UserInfo>();
			if (updateType == Config.CODE_FIRMWARE_VERSION) {
				updateInfo = UpdateApi.checkHardwareUpdate(that.deviceId, that.token, false);
			} else if(updateType == Config.CODE_APP_VERSION) {
				updateInfo = UpdateApi.checkAppUpdate("1048", that.getVersionCode(),
						that.token, false);
			}
			
			that.statusHandler.sendMessage(that.statusHandler.obtainMessage(20, updateInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
