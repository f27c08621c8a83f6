/*
 * Starts the update download from a dialog button, reaching the about activity through the owning
 * UpdateCallbackImpl. No progress dialog is shown on this path.
 */
package com.talvefen.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final UpdateCallbackImpl parent;
	

	ConfirmDialogListener(UpdateCallbackImpl updateCallbackImpl) {
		this.parent = updateCallbackImpl;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.aboutActivity.updateManager.startDownload();
	}

}
