/*
 * Requests a password-reset email off the UI thread and hands the outcome to the activity. Success
 * gives code 1 with the sent text; any exception gives code 0 with the failure text.
 */
package com.talvefen.activity;

import com.talvefen.sdk.api.request.ForgotPasswordApi;
import com.talvefen.xiaoduo.R;

class ForgetEmailSendThread extends Thread {
	final ForgetEmailActivity that;
	ForgetEmailSendThread(ForgetEmailActivity forgetEmailActivity, String email) {
		that = forgetEmailActivity;
		this.email = email;
	}
	
	private final String email;
	
	@Override	
	public void run() {
		try {
			ForgotPasswordApi.requestPasswordReset(email, false);
			that.sendMessageToHandler(1, that.getString(R.string.email_has_been_sent));
		} catch (Exception e) {
			e.printStackTrace();
			that.sendMessageToHandler(0, that.getString(R.string.email_send_fail));
		}
	}
	
}
