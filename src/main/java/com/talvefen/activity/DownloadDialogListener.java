/*
 * On a dialog button click, shows a horizontal progress dialog and starts the update download.
 */
package com.talvefen.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talvefen.xiaoduo.R;

class DownloadDialogListener implements DialogInterface.OnClickListener {

	final UpdateCallbackImpl owner;

	DownloadDialogListener(UpdateCallbackImpl owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is stored in the activity's downloadDialog field before startDownload is
		// called. Its range is 0 to 100, starting at 0, so progress values are read on that scale.
		owner.aboutActivity.downloadDialog = new ProgressDialog(owner.aboutActivity);
		owner.aboutActivity.downloadDialog.setMessage(owner.aboutActivity.getText(R.string.dialog_downloading_msg));
		owner.aboutActivity.downloadDialog.setIndeterminate(false);
		owner.aboutActivity.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		owner.aboutActivity.downloadDialog.setMax(100);
		owner.aboutActivity.downloadDialog.setProgress(0);
		// Non-cancelable, so Back cannot close it; it stays until code dismisses it.
		owner.aboutActivity.downloadDialog.setCancelable(false);
		owner.aboutActivity.downloadDialog.show();
		owner.aboutActivity.updateManager.startDownload();
	}
}
