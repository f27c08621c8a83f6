/*
 * Routes messages back to the about screen on the handler's thread: only code 20 is acted on, and
 * every other code is dropped.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

public class AboutHandler extends Handler {
	final AboutActivity aboutActivity;


	public AboutHandler(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 20:
				aboutActivity.handleUpdateResult(msg);
				break;
			default:
				break;
		}
	}
}
