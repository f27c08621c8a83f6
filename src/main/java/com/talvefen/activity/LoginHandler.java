package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the login answer (message 1) to the login screen.
 */
class LoginHandler extends Handler {
	final LoginActivity that;
	LoginHandler(LoginActivity loginActivity) {
		that = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored, and a null answer is passed on as is.
		if (msg.what == 1) {
			that.handleLoginResult((String) msg.obj);
		}
	}
}
