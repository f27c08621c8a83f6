package com.talvefen.activity;

import android.util.Log;

import com.talvefen.api.DeviceControlApi;

/**
 * 设备控制
 */
class DeviceControlThread extends Thread {
	private final String deviceCode;
	private final String command;
	private final String value;
	final SettingActivity settingActivity;
	private final String userId;
	private final String productId;

	DeviceControlThread(SettingActivity settingActivity, String userId, String productId, String deviceCode, String command,
			String value) {
		this.settingActivity = settingActivity;
		this.userId = userId;
		this.productId = productId;
		this.deviceCode = deviceCode;
		this.command = command;
		this.value = value;
	}

	@Override
	public void run() {
		try {
			DeviceControlApi.controlSensor(userId, productId, deviceCode, command, value);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("SettingActivity", "yunControl exception==>" + e.toString());
		}
	}
}
