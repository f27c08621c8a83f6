/*
 * Asks the server, off the UI thread, to delete the bound device for the current user token. It
 * reports the outcome to the activity's handler as message 306 when the reply key is "true" and
 * 307 otherwise.
 */
package com.talvefen.activity;

import android.util.Log;

import com.talvefen.api.EditDeviceApi;
import com.talvefen.model.AccountBean;
import com.talvefen.util.HandlerUtils;

class DeleteDevicesTask implements Runnable {

	final FindUnbindConfirmListener listener;
	DeleteDevicesTask(FindUnbindConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		try {
			Log.i("FindActivity", "delte devices!");
			String resultKey;
			AccountBean result = EditDeviceApi.editDevice(listener.owner.activity.userToken,
					"del", listener.owner.activity.boundDeviceId);
			resultKey = result.getKey();
			
			if(resultKey.equals("true")) {
				HandlerUtils.sendMessage(listener.owner.activity.handler, 306, null);
			} else
				HandlerUtils.sendMessage(listener.owner.activity.handler, 307, null);
		} catch (Exception e) {
			e.printStackTrace();
			HandlerUtils.sendMessage(listener.owner.activity.handler, 307, null);
		}
				
	}
}
