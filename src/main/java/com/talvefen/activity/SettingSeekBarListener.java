package com.talvefen.activity;

import android.widget.SeekBar;

import com.talvefen.xiaoduo.R;

/**
 * Shows a seek bar's value while it moves and sends it on release: sensor 103 the set
 * temperature, 104 the temperature difference.
 */
class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SettingActivity settingActivity;

	SettingSeekBarListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.heater_seekbar) {
			settingActivity.heaterValueText.setText(String.valueOf(progress));
		} else {
			settingActivity.tempDiffValueText.setText(String.valueOf(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Any bar other than heater_seekbar is taken as the temperature-difference bar.
		String subId = seekBar.getId() == R.id.heater_seekbar ? "103" : "104";
		settingActivity.sendCommand(settingActivity.userToken, settingActivity.deviceId, subId, "1",
				String.valueOf(seekBar.getProgress()));
	}
}
