/*
 * Toggles heater power off the UI thread by sending sensor 101 the value 0 when powerOn is set and
 * 1 otherwise; errors are only logged.
 */
package com.talvefen.activity;

import android.util.Log;

class HeaterPowerThread extends Thread {
	final HeaterActivity that;
	HeaterPowerThread(HeaterActivity heaterActivity) {
		that = heaterActivity;
	}
	
	@Override
	public void run() {
		try {
			if (that.powerOn) {// 关
				Log.i("HeaterActivity", "click button to power off 关");
				
				that.sendCommand(that.token, that.deviceId, "101", "1", "0");
			} else {// 开
				Log.i("HeaterActivity", "click button to power on 开");
				
				that.sendCommand(that.token, that.deviceId, "101", "1", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HeaterActivity", "热水开关异常==>" + e.toString());
		}
	}
	
}
