/*
 * Sends every click on its view to the activity's email validation.
 */
package com.talvefen.activity;

import android.view.View;

class ForgetEmailClickListener implements View.OnClickListener {
	final ForgetEmailActivity that;
	ForgetEmailClickListener(ForgetEmailActivity forgetEmailActivity) {
		that = forgetEmailActivity;
	}
	
	@Override
	public void onClick(View v) {
		that.validateEmail();
	}
}
