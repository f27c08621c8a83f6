/*
 * Connectivity broadcast receiver that records whether the device is connected and which kind of
 * network is active. On each broadcast it takes the connected flag from the no-connectivity extra,
 * then asks ConnectivityManager for the Wi-Fi and mobile states to set networkType. It always
 * forwards the same context and intent to the listener it was built with, so the listener can read
 * isConnected and getNetworkType already updated for this broadcast.
 */
package com.talvefen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * @ClassName: NetworkChangeReceiver
 * @Description: 检测网络变化
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkChangeReceiver.class
			.getSimpleName();
	/* 默认连接网络 */
	private boolean connected = true;
	/* 网络类型：0 未检测，1 WIFI，2 移动网络，3 无网络连接 */
	private int networkType = 0;
	private NetworkChangeListener listener;

	public NetworkChangeReceiver(NetworkChangeListener listener) {
		super();
		this.listener = listener;
	}

	public boolean isConnected() {
		return connected;
	}

	public int getNetworkType() {
		return networkType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The connected flag changes only for connectivity broadcasts; other actions keep the
		// previous value but still run the type check and the listener call below.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 当网络状态发生变化的时候对其进行处理：
			if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
					false)) {
				connected = false;
			} else {
				connected = true;
			}
		}
		ConnectivityManager connManager;
		boolean isNetworkConn = false;
		try {
			// 如果当前的网络连接是WIFI的话，那么NetWorkInfo为NetworkInfo.State.CONNECTED
			connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// a device without a Wi-Fi radio has no Wi-Fi info, and mobile is still checked
			NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A connected Wi-Fi network gives type 1; the mobile check after it can still replace
			// this value.
			if (wifi != null && NetworkInfo.State.CONNECTED == wifi.getState()) {
				networkType = 1;
				isNetworkConn = true;
			}
			// 如果当前的网络连接是移动网络的话，那么NetWorkInfo为NetworkInfo.State.CONNECTED
			if (NetworkInfo.State.CONNECTED == connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState()) {
				// If Wi-Fi and mobile both report CONNECTED, mobile wins and the type ends as 2.
				networkType = 2;
				isNetworkConn = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception thrown before either state matched also leaves isNetworkConn false, so the
		// type falls back to 3.
		if (!isNetworkConn) {
			networkType = 3;
		}
		Log.i(TAG, "---------------");
		// The listener must not be null, because every broadcast reaches this call.
		listener.onNetworkChanged(context, intent);
	}
}
