/*
 * Runs the UpdateManager listener calls on the handler's thread. Messages come from checkVersion
 * (1) and DownloadThread (2 to 5).
 */
package com.talvefen.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateManager manager;

	UpdateHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 reports the version check, 2 reports progress, 3 reports failure with the message
		// text, 4 reports success and 5 reports a cancel.
		switch (msg.what) {
		case 1: {
			this.manager.callback.onVersionChecked(manager.hasNewVersion,
					manager.version);
		}
			break;
		case 2: {
			this.manager.callback.onProgress(manager.progress);
		}
			break;
		case 3: {
			this.manager.callback.onComplete(false, msg.obj.toString());
		}
			break;
		case 4: {
			this.manager.callback.onComplete(true, "");
		}
			break;
		case 5: {
			this.manager.callback.onCancelled();
		}
			break;
		}
	}
}
