/*
 * Shows each message's text as a toast on the UI thread, whatever its what code. msg.obj must not
 * be null, because toString is called on it.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastHelper;

class ForgetEmailHandler extends Handler {
	final ForgetEmailActivity that;
	ForgetEmailHandler(ForgetEmailActivity forgetEmailActivity) {
		that = forgetEmailActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		ToastHelper.show(that.getApplicationContext(), msg.obj.toString());
		super.handleMessage(msg);
	}
}
