/*
 * Reads the entered account name when the confirm view is clicked, passes it to shareDevice, then
 * dismisses the dialog. The text is passed as typed, even if empty; any check is left to
 * shareDevice.
 */
package com.talvefen.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * 输入分享账号，开始分享内部类
 */
class ShareInputClickListener implements View.OnClickListener {
	private final EditText inputField;
	private final Dialog dialog;
	final ShareDeviceActivity shareActivity;

	ShareInputClickListener(ShareDeviceActivity shareDeviceActivity,
			EditText editText, Dialog dialog) {
		this.shareActivity = shareDeviceActivity;
		this.inputField = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {

		String userName = inputField.getText().toString();
		shareActivity.shareDevice(userName);
		dialog.dismiss();// 关闭对话框

	}

}
