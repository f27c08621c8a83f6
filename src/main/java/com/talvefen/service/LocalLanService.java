/*
 * Bound service that owns a LocalLanClient for its whole lifetime: it creates the client in
 * onCreate and stops it in onDestroy. Clients get the service through LocalBinder to send commands
 * or close the TCP socket.
 */
package com.talvefen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvefen.api.LocalLanClient;
import com.talvefen.callback.ListCallback;

public class LocalLanService extends Service {

	private LocalLanClient lanController;
	private LocalBinder binder = new LocalBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		lanController = new LocalLanClient(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lanController.stop();
	}

	public void closeTcpSocket() {
		lanController.closeTcpSocket();
	}

	public void sendCommand(ListCallback listener, String payload) {
		// Every command starts a broadcast with the fixed value "1048" and passes along the
		// caller's callback and payload.
		lanController.startBroadcast("1048", listener, payload);
	}

}
