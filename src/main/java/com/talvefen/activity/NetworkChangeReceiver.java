/*
 * Watches Wi-Fi state broadcasts and records in the welcome activity whether a mobile or Wi-Fi
 * connection is up, then calls checkNetworkAndEnter. The receiver only writes networkAvailable and
 * triggers that call.
 */
package com.talvefen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 当网络状态发生变化，刷新当前页面的数据
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	final WelcomeActivity welcomeActivity;


	public NetworkChangeReceiver(WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
				// 获得网络连接服务
				ConnectivityManager connectivityMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo gprs = connectivityMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = connectivityMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// The active network is used only in the log line and may be null when nothing is
				// connected.
				NetworkInfo network = connectivityMgr.getActiveNetworkInfo();
				// a device without mobile data (or Wi-Fi) has no info for that type
				boolean mobileConnected = gprs != null && gprs.isConnected();
				boolean wifiConnected = wifi != null && wifi.isConnected();
				// Either link counts as available: for example, Wi-Fi down with mobile data up
				// still sets true. Both down sets false.
				if (mobileConnected || wifiConnected) {
					welcomeActivity.networkAvailable = true;
					Log.e("WelcomeActivity", "mobile:"
							+ mobileConnected + "\n" + "wifi:"
							+ wifiConnected + "\n" + "active:"
							+ (network != null ? network.getTypeName() : null));
				} else {
					welcomeActivity.networkAvailable = false;
				}
				Log.i("WelcomeActivity", "当前网络状态是否可用--->>>>"
						+ welcomeActivity.networkAvailable);
				// Called on every matching broadcast, whether or not the flag changed.
				welcomeActivity.checkNetworkAndEnter();// 提示当前网络状态是否可用
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is printed and logged. If it happens before checkNetworkAndEnter, that
			// call is skipped for this broadcast.
			Log.e("WelcomeActivity", "NetworkConnectChangedReceiver--Exception");
		}
	}
}
