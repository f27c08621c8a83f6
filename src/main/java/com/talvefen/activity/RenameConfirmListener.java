/*
 * Checks the new app name from the activity's edit box. A valid name is written to the style
 * preferences and to the activity's appName; an invalid one gets a toast.
 */
package com.talvefen.activity;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 修改APP名称的确定按钮：名称过长、为空或未改变时提示，否则保存
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {
	private final String tooLongMessage;
	private final String emptyMessage;
	private final String existedMessage;
	final SetStyleActivity that;

	RenameConfirmListener(SetStyleActivity setStyleActivity,
			String tooLongMessage, String emptyMessage, String existedMessage) {
		that = setStyleActivity;
		this.tooLongMessage = tooLongMessage;
		this.emptyMessage = emptyMessage;
		this.existedMessage = existedMessage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = that.nameEdit.getText().toString();
		// Checked in this order, so a name over 10 characters is reported as too long first.
		// Exactly 10 characters is allowed.
		if (name.length() > 10) {
			Toast.makeText(that, tooLongMessage, Toast.LENGTH_SHORT).show();
		} else if (name.length() == 0) {
			Toast.makeText(that, emptyMessage, Toast.LENGTH_SHORT).show();
		} else if (name.equals(that.appName)) {
			Toast.makeText(that, existedMessage, Toast.LENGTH_SHORT).show();
		} else {
			that.editor.putString("app_name", name);
			// commit writes synchronously, so the name is stored before appName changes.
			that.editor.commit();
			that.appName = name;
		}
	}
}
