/*
 * Confirm button of the work time dialog: closes the dialog and formats the two pickers as a
 * start-end range. It then hands the range to a new thread running WorkTimeRunnable, which sends
 * it for the work period tied to resultView.
 */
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
			TextView resultView) {
		this.settingActivity = settingActivity;
		this.dialog = dialog;
		this.startPicker = startPicker;
		this.endPicker = endPicker;
		this.resultView = resultView;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		String startHour = startPicker.getCurrentHour().toString();
		String startMinute = startPicker.getCurrentMinute().toString();
		String endHour = endPicker.getCurrentHour().toString();
		String endMinute = endPicker.getCurrentMinute().toString();

		// Together these checks give every single-digit hour and minute a leading zero. When the
		// hour is padded, the else skips the minute, but the following check pads it. For example,
		// 7:5 to 18:30 gives 07:05-18:30.
		if (startHour.length() == 1) {
			startHour = "0" + startHour;
		} else if (startMinute.length() == 1) {
			startMinute = "0" + startMinute;
		}

		if (startMinute.length() == 1) {
			startMinute = "0" + startMinute;
		}

		if (endHour.length() == 1) {
			endHour = "0" + endHour;
		} else if (endMinute.length() == 1) {
			endMinute = "0" + endMinute;
		}

		if (endMinute.length() == 1) {
			endMinute = "0" + endMinute;
		}

		// Format is HH:mm-HH:mm, using the 0 to 23 hours the pickers report. The end time is not
		// checked against the start time.
		String timePickerResult = startHour + ":" + startMinute + "-" + endHour + ":" + endMinute;
		Log.i("SettingActivity", "timePickerResult===>" + timePickerResult);

		// The send runs off the UI thread; resultView only selects which work period the value is
		// for.
		new Thread(new WorkTimeRunnable(settingActivity, resultView,
				timePickerResult)).start();
	}

}
