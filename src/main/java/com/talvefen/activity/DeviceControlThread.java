/*
 * Sends one sensor control command for a device on its own thread. The result is not reported to
 * any handler, and a failure is only printed and logged under the SettingActivity tag, so the
 * screen gets no feedback from this thread.
 */
package com.talvefen.activity;

import android.util.Log;

import com.talvefen.api.DeviceControlApi;

/**
 * 设备控制
 */
class DeviceControlThread extends Thread {
	private final String sensorId;
	private final String sensorType;
	private final String value;
	final SettingActivity settingActivity;
	private final String userToken;
	private final String deviceId;

	DeviceControlThread(SettingActivity settingActivity, String userToken, String deviceId, String sensorId, String sensorType,
			String value) {
		this.settingActivity = settingActivity;
		this.userToken = userToken;
		this.deviceId = deviceId;
		this.sensorId = sensorId;
		this.sensorType = sensorType;
		this.value = value;
	}

	@Override
	public void run() {
		try {
			DeviceControlApi.controlSensor(userToken, deviceId, sensorId, sensorType, value);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("SettingActivity", "yunControl exception==>" + e.toString());
		}
	}
}
