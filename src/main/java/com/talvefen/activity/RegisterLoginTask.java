package com.talvefen.activity;

import com.talvefen.api.LoginApi;
import com.talvefen.util.HandlerUtils;
import com.talvefen.util.Md5Utils;

/**
 * Logs in after registration; the password is MD5-hashed, and the answer (null on an error) is
 * posted as message 92.
 */
class RegisterLoginTask implements Runnable {
	final RegisterMobileActivity that;
	RegisterLoginTask(RegisterMobileActivity registerMobileActivity, String areaCode, String username, String password) {
		that = registerMobileActivity;
		this.areaCode = areaCode;
		this.username = username;
		this.password = password;
	}

	private final String areaCode, username, password;

	@Override
	public void run() {
		// Null on an exception; handleLoginWebResult receives it through message 92.
		String result = null;
		try {
			result = LoginApi.login(areaCode, username, Md5Utils.md5(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HandlerUtils.sendMessage(that.handler, 92, result);
	}
}
