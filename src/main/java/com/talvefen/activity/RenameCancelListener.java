/*
 * Closes the rename dialog without saving; the activity reference is kept but not used.
 */
package com.talvefen.activity;

import android.content.DialogInterface;

/**
 * 修改APP名称的取消按钮
 */
class RenameCancelListener implements DialogInterface.OnClickListener {
	final SetStyleActivity that;

	RenameCancelListener(SetStyleActivity setStyleActivity) {
		that = setStyleActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
