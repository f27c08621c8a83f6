package com.talvefen.activity;

import android.util.Log;

import com.talvefen.api.DeviceControlApi;

/**
 * Sends one sensor control command off the UI thread; failures are only logged.
 */
class HeaterControlThread extends Thread {
	final HeaterActivity that;
	HeaterControlThread(HeaterActivity heaterActivity, String token, String deviceId, String baseaddr, String value, String option) {
		that = heaterActivity;
		this.token = token;
		this.deviceId = deviceId;
		this.baseaddr = baseaddr;
		this.value = value;
		this.option = option;
	}
	
	private final String token, deviceId, baseaddr, value, option;
	
	@Override	
	public void run() {
		try {
			DeviceControlApi.controlSensor(token, deviceId, baseaddr, value, option);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HeaterActivity", "windControl exception==>" + e.toString());
		}
	}
	
}
