/*
 * Exit button of a dialog: finishes the welcome screen, then System.exit(0) ends the whole
 * process.
 */
package com.talvefen.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final WelcomeActivity welcomeActivity;



	ExitDialogListener(WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		welcomeActivity.finish();
		System.exit(0);
	}
}
