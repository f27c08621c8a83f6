/*
 * Runs on the looper of the thread that created it and turns the query task's messages into
 * callbacks: what 0 reports an error, and what 1 delivers the converted list.
 */
package com.talvefen.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

class HistoryHandler extends Handler {
	final HistoryService service;

	HistoryHandler(HistoryService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			service.listener.onError();
			Log.i("HistroyService", "msg==0");
			break;
		case 1:
			Log.i("HistroyService", "msg==1");
			service.listener.onDataLoaded((List) msg.obj);
			break;

		}
	}

}
