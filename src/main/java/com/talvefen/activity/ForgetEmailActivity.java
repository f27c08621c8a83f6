/*
 * Requests a password-reset email. The send button calls validateEmail, which checks the address
 * on the UI thread and starts a worker thread; that thread returns its result through
 * sendMessageToHandler.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.talvefen.util.HandlerUtils;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

/**
 * 找回密码：邮件
 */
public class ForgetEmailActivity extends Activity {
	private EditText emailEditText;
	Handler handler = new ForgetEmailHandler(this);

	/**
	 * 检查邮箱后在后台线程请求重置邮件
	 */
	public void validateEmail() {
		String email = emailEditText.getText().toString();
		// Checks only that '@' is present: "a@" passes, while "ab.com" is rejected with a toast
		// and no thread starts.
		if (email.indexOf("@") == -1) {
			ToastHelper.show(this, getString(R.string.acc_email_not_correct));
			return;
		}
		new ForgetEmailSendThread(this, email).start();
	}

	public void sendMessageToHandler(int what, String text) {
		// Worker threads call this to post their result to the handler on the UI thread.
		HandlerUtils.sendMessage(handler, what, text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_email);
		emailEditText = (EditText) findViewById(R.id.forget_email);
		findViewById(R.id.btn_send).setOnClickListener(new ForgetEmailClickListener(this));
	}
}
