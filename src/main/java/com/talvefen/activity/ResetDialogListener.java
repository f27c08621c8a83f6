/*
 * Handles both buttons of the style reset dialog. Any click closes it, but only the yes button
 * clears the saved colour, name and image flags.
 */
package com.talvefen.activity;

import android.view.View;

import com.talvefen.xiaoduo.R;

/**
 * 重置对话框的是/否按钮：是则恢复默认颜色、名称和图片标志
 */
class ResetDialogListener implements View.OnClickListener {
	final SetStyleActivity that;

	ResetDialogListener(SetStyleActivity setStyleActivity) {
		that = setStyleActivity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_yes) {
			that.editor.remove("style_color");
			that.editor.remove("app_name");
			that.editor.putBoolean("style_success", false);
			that.editor.putBoolean("style_logo", false);
			that.editor.putBoolean("style_welcome", false);
			that.editor.commit();
			// Colour and name are read back after removal, so they take their defaults: 0 for the
			// colour and the built-in name.
			that.color = that.prefs.getInt("style_color", 0);
			that.appName = that.prefs.getString("app_name", "智能热水器");
			that.applyColor(that.color);
		}
		that.resetDialog.dismiss();
	}
}
