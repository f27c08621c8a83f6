package com.talvefen.activity;

import android.util.Log;
import android.widget.TimePicker;

/**
 * Work-time pickers: the time is read when the dialog is confirmed.
 */
class SettingTimeListener implements TimePicker.OnTimeChangedListener {
	final SettingActivity settingActivity;

	SettingTimeListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		Log.i("SettingActivity", "time changed==>" + hourOfDay + ":" + minute);
	}
}
