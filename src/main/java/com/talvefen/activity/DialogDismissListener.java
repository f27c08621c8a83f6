/*
 * Dismisses the given alert dialog when the cancel view of the bottom switch panel is clicked;
 * nothing else in the settings screen changes.
 */
package com.talvefen.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 底部开关面板取消按钮内部类
 */
class DialogDismissListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final SettingActivity settingActivity;


	DialogDismissListener(SettingActivity settingActivity, AlertDialog dialog) {
		this.settingActivity = settingActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
