/*
 * Closes the registration success screen when its back button is clicked, by finishing the
 * activity it holds.
 */
package com.talvefen.activity;

import android.view.View;

/**
 * 返回按钮，关闭注册成功页面
 */
class RegisterSuccessBackListener implements View.OnClickListener {
	final RegisterSuccessActivity that;

	RegisterSuccessBackListener(RegisterSuccessActivity registerSuccessActivity) {
		that = registerSuccessActivity;
	}

	@Override
	public void onClick(View v) {
		that.finish();
	}
}
