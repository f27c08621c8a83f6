/*
 * Resets the password with a received code off the UI thread, sending an MD5 hash of the new
 * password rather than the text itself. It posts 71 with the server's boolean result, or 70 if
 * anything throws.
 */
package com.talvefen.activity;

import android.util.Log;

import com.talvefen.api.AccountApi;
import com.talvefen.util.HandlerUtils;
import com.talvefen.util.Md5Utils;

class ForgetMobileResetThread extends Thread {
	final ForgetMobileActivity that;
	ForgetMobileResetThread(ForgetMobileActivity forgetMobileActivity, String password, String code) {
		that = forgetMobileActivity;
		this.password = password;
		this.code = code;
	}
	
	private final String code, password;
	
	@Override	
	public void run() {
		try {
			String md5Password = Md5Utils.md5(password);
			// Uses validToken, so a code must have been requested first.
			boolean forgetResult = AccountApi.changePasswordByCode(that.validToken, md5Password, code);
			Log.i("ForgetActivity", "forget result ----->" + forgetResult);
			HandlerUtils.sendMessage(that.handler, 71, forgetResult);
		} catch (Exception e) {
			e.printStackTrace();
			HandlerUtils.sendMessage(that.handler, 70, null);
		}
	}
}
