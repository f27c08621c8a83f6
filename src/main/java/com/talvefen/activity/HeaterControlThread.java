/*
 * Sends one sensor control command for a device off the UI thread, using the token and values
 * fixed at construction. A failure is only printed and logged; nothing reaches the screen.
 */
package com.talvefen.activity;

import android.util.Log;

import com.talvefen.api.DeviceControlApi;

class HeaterControlThread extends Thread {
	final HeaterActivity that;
	HeaterControlThread(HeaterActivity heaterActivity, String token, String deviceId, String sensorId, String sensorType, String value) {
		that = heaterActivity;
		this.token = token;
		this.deviceId = deviceId;
		this.sensorId = sensorId;
		this.sensorType = sensorType;
		this.value = value;
	}
	
	private final String token, deviceId, sensorId, sensorType, value;
	
	@Override	
	public void run() {
		try {
			DeviceControlApi.controlSensor(token, deviceId, sensorId, sensorType, value);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HeaterActivity", "windControl exception==>" + e.toString());
		}
	}
	
}
