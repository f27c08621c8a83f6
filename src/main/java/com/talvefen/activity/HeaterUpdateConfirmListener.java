/*
 * On confirming an update, replaces the activity's progress dialog with a new non-cancelable bar
 * from 0 to 100 and then starts the download. The update callback's progress and completion
 * handlers then have a showing dialog to drive and dismiss.
 */
package com.talvefen.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talvefen.xiaoduo.R;

class HeaterUpdateConfirmListener implements DialogInterface.OnClickListener {
	final HeaterUpdateCallback callback;
	HeaterUpdateConfirmListener(HeaterUpdateCallback activity) {
		callback = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.that.progressDialog = new ProgressDialog(callback.that);
		callback.that.progressDialog.setMessage(callback.that.getText(R.string.dialog_downloading_msg));
		callback.that.progressDialog.setIndeterminate(false);
		callback.that.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		callback.that.progressDialog.setMax(100);
		callback.that.progressDialog.setProgress(0);
		callback.that.progressDialog.setCancelable(false);
		callback.that.progressDialog.show();
		callback.that.updateManager.startDownload();
	}
}
