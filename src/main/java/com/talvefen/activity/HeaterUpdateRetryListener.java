/*
 * Restarts the update download when the failure dialog's retry button is pressed, without opening
 * a new progress dialog.
 */
package com.talvefen.activity;

import android.content.DialogInterface;

class HeaterUpdateRetryListener implements DialogInterface.OnClickListener {
	final HeaterUpdateCallback callback;
	HeaterUpdateRetryListener(HeaterUpdateCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.that.updateManager.startDownload();
	}
}
