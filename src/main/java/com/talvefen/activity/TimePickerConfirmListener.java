package com.talvefen.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * 工作时间--确认按钮内部类
 */
class TimePickerConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final TextView resultView;
	private final TimePicker startPicker;
	private final TimePicker endPicker;
	final SettingActivity settingActivity;

	TimePickerConfirmListener(SettingActivity settingActivity,
			AlertDialog dialog, TimePicker startPicker, TimePicker endPicker,
			TextView txtView) {
		this.settingActivity = settingActivity;
		this.dialog = dialog;
		this.startPicker = startPicker;
		this.endPicker = endPicker;
		this.resultView = txtView;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		String h1 = startPicker.getCurrentHour().toString();
		String m1 = startPicker.getCurrentMinute().toString();
		String h2 = endPicker.getCurrentHour().toString();
		String m2 = endPicker.getCurrentMinute().toString();

		if (h1.length() == 1) {
			h1 = "0" + h1;
		} else if (m1.length() == 1) {
			m1 = "0" + m1;
		}

		if (m1.length() == 1) {
			m1 = "0" + m1;
		}

		if (h2.length() == 1) {
			h2 = "0" + h2;
		} else if (m2.length() == 1) {
			m2 = "0" + m2;
		}

		if (m2.length() == 1) {
			m2 = "0" + m2;
		}

		String timePickerResult = h1 + ":" + m1 + "-" + h2 + ":" + m2;
		Log.i("SettingActivity", "timePickerResult===>" + timePickerResult);

		new Thread(new WorkTimeRunnable(settingActivity, resultView,
				timePickerResult)).start();
	}

}
