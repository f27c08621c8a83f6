package com.talvefen.activity;

import com.talvefen.api.LoginApi;
import com.talvefen.util.HandlerUtils;
import com.talvefen.util.Md5Utils;

/**
 * Logs in off the UI thread; the password is MD5-hashed, and the answer (null on an error) is
 * posted as message 1.
 */
class LoginTask implements Runnable {
	final LoginActivity that;
	LoginTask(LoginActivity loginActivity, String areaCode, String account, String password) {
		that = loginActivity;
		this.areaCode = areaCode;
		this.account = account;
		this.password = password;
	}

	private final String areaCode, account, password;

	@Override
	public void run() {
		// Stays null on any exception, which the login screen reports as no server response.
		String result = null;
		try {
			result = LoginApi.login(areaCode, account, Md5Utils.md5(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HandlerUtils.sendMessage(that.handler, 1, result);
	}
}
