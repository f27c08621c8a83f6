/*
 * Handles device status and offline messages for the settings screen.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastHelper;
import com.talvefen.util.ToastShower;
import com.talvefen.xiaoduo.R;

/**
 * 当前页面的Handler处理程序
 */
public class SettingHandler extends Handler {
	/** 负责与设备离线的计数 **/
	int offlineAlertCount = 0;
	final SettingActivity settingActivity;



	public SettingHandler(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 104:
			// The offline alert is shown at most twice per handler, since offlineAlertCount is
			// never reset here. Each alert shows the message through both ToastShower and
			// ToastHelper.
			if(offlineAlertCount < 2){
			    new ToastShower(settingActivity,settingActivity.getString(R.string.device_offline));
			    ToastHelper.show(settingActivity,settingActivity.getString(R.string.device_offline));
			    offlineAlertCount ++;
			}
			break;
		case 200:
			settingActivity.handleStatusMessage(msg);
			// Code 200 also clears statusUpdated after handling; code 202 is handled the same way
			// but leaves the flag alone.
			settingActivity.statusUpdated = false;
			break;
		case 202:
		    settingActivity.handleStatusMessage(msg);		    
			break;
		default:
			break;
		}
	}
}
