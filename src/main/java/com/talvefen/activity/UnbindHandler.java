/*
 * Handles the device deletion result on the unbind screen.
 */
package com.talvefen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvefen.model.ResultBean;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

class UnbindHandler extends Handler {
	final UnbindDeviceActivity unbindActivity;
	UnbindHandler(UnbindDeviceActivity unbindDeviceActivity) {
		this.unbindActivity = unbindDeviceActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			ResultBean result = (ResultBean) msg.obj;
			String resultText = result.getResult();
			// Success requires the result text to be exactly "true"; any other text, including
			// null, counts as failure.
			if (resultText != null && "true".equals(resultText)) {// 删除成功
				Intent intent = new Intent(unbindActivity,
						ChooseAddModeActivity.class);
				unbindActivity.startActivity(intent);
				// On success, the add-mode screen is started and the current device is cleared in
				// memory and in the TALVEFEN_LUOGICAL preferences. This screen is then finished.
				unbindActivity.app.setCurrentDeviceId(null);// 清除当前设备
				//清除sharepreference中所保存的数据
				SharedPreferences preferences = unbindActivity.getSharedPreferences(
						"TALVEFEN_LUOGICAL", UnbindDeviceActivity.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("device_id", null);
			    // mstype is set to 3 alongside clearing device_id. commit writes synchronously, so
			    // both values are stored before finish runs.
			    edit.putInt("mstype", 3);
			    edit.commit();
				unbindActivity.finish();
			} else {
				Log.i(unbindActivity.logTag, "requestDeleteFactory----->删除失败");
				// A failed deletion immediately requests the deletion again with the same MAC.
				unbindActivity.requestDeleteDevice(unbindActivity.deviceMac);

			}
			break;
		default:
			// Any message code other than 1 shows the delete_fail message.
			ToastHelper.show(unbindActivity, unbindActivity.getString(R.string.delete_fail));
			break;
		}
		// Handler.handleMessage does nothing by default, so this call does not change the outcome.
		super.handleMessage(msg);
	}
	
}
