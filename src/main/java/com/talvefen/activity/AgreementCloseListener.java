/*
 * Closes the agreement screen by finishing its activity when the attached view is clicked.
 */
package com.talvefen.activity;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {
	final AgreementActivity agreementActivity;

	AgreementCloseListener(AgreementActivity agreementActivity) {
		this.agreementActivity = agreementActivity;
	}
	
	@Override
	public void onClick(View v) {
		agreementActivity.finish();
	}
}
