/*
 * Routes each click on the settings screen by view id. Mode buttons send modes 0, 1 or 2 through
 * SettingActivity, work-time rows open a time picker, log out clears the saved login, and the
 * other rows open further screens.
 */
package com.talvefen.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

/**
 * Mode buttons, work times, back, log out and the rows that open other screens.
 */
class SettingClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auto_mode:
			SettingActivity.callSendModeCommand(settingActivity, 0);
			break;
		case R.id.save_mode:
			SettingActivity.callSendModeCommand(settingActivity, 1);
			break;
		case R.id.heat_mode:
			SettingActivity.callSendModeCommand(settingActivity, 2);
			break;
		case R.id.work1_text:
		case R.id.work2_text:
		case R.id.work3_text:
			// The clicked row is passed to the picker itself.
			settingActivity.showTimePickerDialog((TextView) v);
			break;
		case R.id.btn_back:
			settingActivity.finish();
			break;
		case R.id.iv_help:
			open(AboutActivity.class);
			break;
		case R.id.iv_unlick:
			open(UnbindDeviceActivity.class);
			break;
		case R.id.iv_sharedevice:
		case R.id.share_device:
			open(ShareDeviceActivity.class);
			break;
		case R.id.iv_logout:
			// As the heater screen's back button: clear the saved login and return to login.
			settingActivity.getApplicationContext().getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).edit().clear().apply();
			settingActivity.startActivity(new Intent(settingActivity, LoginActivity.class));
			// Closes the heater screen if one is open, so back from login does not return to it.
			if (HeaterActivity.currentActivity != null) {
				HeaterActivity.currentActivity.finish();
			}
			settingActivity.finish();
			break;
		case R.id.attach_heater: {
			Intent intent = new Intent(settingActivity, ChooseAddModeActivity.class);
			// Tells the add flow that the user is already logged in.
			intent.putExtra("hasLogin", true);
			settingActivity.startActivity(intent);
			break;
		}
		case R.id.change_password:
			open(ChangePasswordActivity.class);
			break;
		case R.id.error_info:
			open(SearchErrorActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the given screen on top of settings, which stays open beneath it.
	 */
	private void open(Class<?> activity) {
		settingActivity.startActivity(new Intent(settingActivity, activity));
	}
}
