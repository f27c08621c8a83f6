/*
 * Sends a chosen work time range to the device for one of three work periods, picked by the id of
 * the text view that shows it. It runs on the background thread started by the time picker
 * confirmation.
 */
package com.talvefen.activity;

import android.util.Log;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

/**
 * 工作时间--提交服务器
 */
public final class WorkTimeRunnable implements Runnable {
	private String timeValue;
	private TextView timeView;
	final SettingActivity settingActivity;



	public WorkTimeRunnable(SettingActivity settingActivity, TextView view,String value) {
		this.settingActivity = settingActivity;
		this.timeView = view;
		this.timeValue = value;
	}

	@Override
	public void run() {
		Log.i("SettingActivity", "work time thread is running!");

		try {
			// Each view id maps to its own command code, with the same second argument "1"; a view
			// with any other id sends nothing.
			switch (timeView.getId()) {
			case R.id.work1_text:
				Log.i("SettingActivity", "work time 1");
				settingActivity.sendCommand(settingActivity.userToken, settingActivity.deviceId, "107", "1", timeValue);
				// Sleeps one second after sending, holding only this background thread. An
				// interruption is printed like any send failure.
				Thread.sleep(1000);
				break;
			case R.id.work2_text:
				Log.i("SettingActivity", "work time 2");
				settingActivity.sendCommand(settingActivity.userToken, settingActivity.deviceId, "108", "1", timeValue);
				Thread.sleep(1000);
				break;
			case R.id.work3_text:
				Log.i("SettingActivity", "work time 3");
				settingActivity.sendCommand(settingActivity.userToken, settingActivity.deviceId, "109", "1", timeValue);
				Thread.sleep(1000);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
