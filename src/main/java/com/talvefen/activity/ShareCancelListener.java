/*
 * Cancels the share-account input dialog when its cancel view is clicked. Unlike dismiss, cancel
 * also runs any cancel listener set on the dialog.
 */
package com.talvefen.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 输入分享账号对话框中，取消按钮内部类。相当于对话框dismiss
 */
class ShareCancelListener implements View.OnClickListener {
	private final Dialog dialog;
	final ShareDeviceActivity shareActivity;

	ShareCancelListener(ShareDeviceActivity shareDeviceActivity, Dialog dialog) {
		this.shareActivity = shareDeviceActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
