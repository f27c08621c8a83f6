/*
 * Finishes the error message screen when its close view is clicked.
 */
package com.talvefen.activity;

import android.view.View;

class ErrorCloseListener implements View.OnClickListener {
	final ErrorMessageActivity errorActivity;

	ErrorCloseListener(ErrorMessageActivity errorActivity) {
		this.errorActivity = errorActivity;
	}

	@Override
	public void onClick(View v) {
		// 关闭当前页面
		errorActivity.finish();
	}

}
