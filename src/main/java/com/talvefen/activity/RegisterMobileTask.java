package com.talvefen.activity;

import com.talvefen.api.AccountApi;
import com.talvefen.util.HandlerUtils;
import com.talvefen.util.Md5Utils;

/**
 * Registers the mobile account with the valid token and SMS code; the password is MD5-hashed, and
 * the answer (null on an error) is posted as message 91.
 */
class RegisterMobileTask extends Thread {
	final RegisterMobileActivity that;
	RegisterMobileTask(RegisterMobileActivity registerMobileActivity, String password, String code) {
		that = registerMobileActivity;
		this.password = password;
		this.code = code;
	}

	private final String password, code;

	@Override
	public void run() {
		String result = null;
		try {
			// validToken is read when the thread runs, so message 90 must have set it first.
			result = AccountApi.registerAccount(that.validToken, Md5Utils.md5(password), code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HandlerUtils.sendMessage(that.handler, 91, result);
	}
}
