/*
 * Closes the forgot-password screen when its close control is clicked.
 */
package com.talvefen.activity;

import android.view.View;

class ForgetMainCloseClickListener implements View.OnClickListener {
	final ForgetMainActivity that;
	ForgetMainCloseClickListener(ForgetMainActivity forgetMainActivity) {
		that = forgetMainActivity;
	}
	
	@Override
	public void onClick(View v) {
		that.finish();
	}
}
