/*
 * Reads the firmware into the activity's firmwareData off the UI thread; on an IOException the
 * field is left unchanged.
 */
package com.talvefen.activity;

import java.io.IOException;

class HeaterLoadThread extends Thread {
	final HeaterActivity that;
	HeaterLoadThread(HeaterActivity heaterActivity) {
		that = heaterActivity;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			that.firmwareData = that.readFirmware();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
