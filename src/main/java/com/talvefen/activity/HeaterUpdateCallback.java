/*
 * Reacts to app and firmware update events for the heater screen, with updateFlag deciding which
 * kind is in progress. A positive version check offers a download, which the confirm listener
 * starts. Download progress moves the progress dialog. Completion then loads firmware, installs
 * the app, or offers a retry.
 */
package com.talvefen.activity;

import com.talvefen.config.Config;
import com.talvefen.user.UserInfo;
import com.talvefen.util.DialogUtils;
import com.talvefen.util.StatusListener;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

class HeaterUpdateCallback implements StatusListener {
	final HeaterActivity that;
	HeaterUpdateCallback(HeaterActivity heaterActivity) {
		that = heaterActivity;
	}
	
	@Override
	public void onCancelled() {
	}

	@Override
	public void onProgress(int progress) {
		// Progress is dropped while no dialog is showing, including during a retry, which opens no
		// dialog.
		if (that.progressDialog != null && that.progressDialog.isShowing()) {
			that.progressDialog.setProgress(progress);
		}
	}

	@Override
	public void onComplete(Boolean status, CharSequence message) {
		if (that.progressDialog != null && that.progressDialog.isShowing()) {
			that.progressDialog.dismiss();
		}
		
		if (status) {
			// A firmware download is then loaded from its file; an app download is
			// installed.
			if (that.updateFlag == Config.CODE_FIRMWARE_VERSION) {
				that.startFirmwareLoad();
			} else if (that.updateFlag == Config.CODE_APP_VERSION) {
				that.updateManager.installApk();
			}
		} else {
			// The retry listener restarts the same download; the not-now button has no listener
			// and only closes the dialog.
			DialogUtils.showDialog(that, R.string.dialog_error_title,
					R.string.dialog_downfailed_msg,
					R.string.dialog_downfailed_retry,
					new HeaterUpdateRetryListener(this),
					R.string.dialog_downfailed_nonow, null);
		}
	}

	@Override
	public void onVersionChecked(Boolean result, CharSequence info) {
		if (result) {
			// The target version comes from the first list entry: getBirthday for an app, getEmail
			// for firmware. For any other flag it stays null.
			String destversion = null;
			
			if (that.updateFlag == Config.CODE_APP_VERSION) {
				destversion = ((UserInfo) that.appUpdateList.get(0)).getBirthday();
			} else if (that.updateFlag == Config.CODE_FIRMWARE_VERSION) {
				destversion = ((UserInfo) that.updateInfoList.get(0)).getEmail();
			}

			DialogUtils.showDialog(that, that.getText(R.string.dialog_update_title),
					new StringBuilder(that.getText(R.string.dialog_update_msg).toString()).append(info).append("\n")
							.append(destversion).append("\n").append(that.getText(R.string.dialog_update_msg2)
									.toString())
							.toString(),
					that.getText(R.string.dialog_update_update),
					new HeaterUpdateConfirmListener(this),
					that.getText(R.string.dialog_update_nonow), null);
		} else {
			that.loadingDialog.dismiss();
			ToastHelper.show(that.getApplicationContext(),
					that.getString(R.string.dialog_is_last_version));
		}
	}
}
