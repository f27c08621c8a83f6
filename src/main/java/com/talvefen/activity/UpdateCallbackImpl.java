/*
 * Relays update-check and download events to the AboutActivity it holds, and branches on that
 * activity's requestType. A positive version check shows a dialog naming the target version, taken
 * from the first entry of appUpdateList or hardwareUpdateList. A negative check dismisses
 * progressDialog and toasts that the version is already the latest. Download progress drives
 * downloadDialog, and completion dismisses it and then either starts the firmware load, installs
 * the APK, or offers a retry dialog.
 */
package com.talvefen.activity;

import com.talvefen.config.Config;
import com.talvefen.user.UserInfo;
import com.talvefen.util.DialogUtils;
import com.talvefen.util.StatusListener;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

/**
 * Reacts to update checks and downloads of the about screen, picking hardware or app update by
 * requestType.
 */
class UpdateCallbackImpl implements StatusListener {
	final AboutActivity aboutActivity;

	UpdateCallbackImpl(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onProgress(int progress) {
		// Progress is applied only while the dialog exists and is showing, so events arriving
		// after a dismissal are dropped.
		if (aboutActivity.downloadDialog != null && aboutActivity.downloadDialog.isShowing()) {
			aboutActivity.downloadDialog.setProgress(progress);
		}
	}

	@Override
	public void onComplete(Boolean status, CharSequence message) {
		if (aboutActivity.downloadDialog != null && aboutActivity.downloadDialog.isShowing()) {
			aboutActivity.downloadDialog.dismiss();
		}

		if (status) {
			// A requestType that matches neither code does nothing after a successful download.
			if (aboutActivity.requestType == Config.CODE_FIRMWARE_VERSION) {
				aboutActivity.startFirmwareLoad();
			} else if (aboutActivity.requestType == Config.CODE_APP_VERSION) {
				aboutActivity.updateManager.installApk();
			}
		} else {
			DialogUtils.showDialog(aboutActivity, R.string.dialog_error_title,
					R.string.dialog_downfailed_msg,
					R.string.dialog_downfailed_retry,
					new ConfirmDialogListener(this),
					R.string.dialog_downfailed_nonow, null);
		}
	}

	@Override
	public void onVersionChecked(Boolean result, CharSequence info) {
		if (result) {
			// Only the first entry of the chosen list is read. With any other requestType,
			// destversion stays null, and StringBuilder appends it as the text "null".
			String destversion = null;

			if (aboutActivity.requestType == Config.CODE_APP_VERSION) {
				destversion = ((UserInfo) aboutActivity.appUpdateList.get(0)).getBirthday();
			} else if (aboutActivity.requestType == Config.CODE_FIRMWARE_VERSION) {
				destversion = ((UserInfo) aboutActivity.hardwareUpdateList.get(0)).getEmail();
			}

			DialogUtils.showDialog(aboutActivity, aboutActivity.getText(R.string.dialog_update_title),
					new StringBuilder(aboutActivity.getText(R.string.dialog_update_msg).toString()).append(info).append("\n")
							.append(destversion).append("\n").append(aboutActivity.getText(R.string.dialog_update_msg2)
									.toString())
							.toString(),
					aboutActivity.getText(R.string.dialog_update_update),
					new DownloadDialogListener(this),
					aboutActivity.getText(R.string.dialog_update_nonow), null);
		} else {
			aboutActivity.progressDialog.dismiss();
			ToastHelper.show(aboutActivity.getApplicationContext(),
					aboutActivity.getString(R.string.dialog_is_last_version));
		}
	}
}
