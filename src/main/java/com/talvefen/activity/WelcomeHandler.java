/*
 * Shows the network error message on the welcome screen for code 1; every other code is ignored.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

class WelcomeHandler extends Handler {
	final WelcomeActivity welcomeActivity;


	WelcomeHandler(WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
		    ToastHelper.show(welcomeActivity,welcomeActivity.getString(R.string.network_error_please_check));
		} 
		super.handleMessage(msg);
	}

}
