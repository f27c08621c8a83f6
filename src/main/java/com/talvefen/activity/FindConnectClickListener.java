/*
 * Starts Wi-Fi configuration when the connect button is pressed. It first checks that both an SSID
 * and a password were entered and saves them to wlanPrefs.
 */
package com.talvefen.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

class FindConnectClickListener implements View.OnClickListener {

	final FindActivity that;
	FindConnectClickListener(FindActivity findActivity) {
		that = findActivity;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		String ssid = that.wlanName;
		String password = that.wifiPasswordInput.getText().toString();
		// The typed SSID replaces the connected network's name only while the manual SSID field is
		// visible.
		if (that.wifiSsidInput.getVisibility() == View.VISIBLE) {
			ssid =that.wifiSsidInput.getText().toString();
		}

		Log.i("FindActivity", "ssid=" + ssid);

		if (null == password || "".equals(password) || null == ssid || "".equals(ssid)) {
			ToastHelper.show(that, that.getString(R.string.enter_wlan_name_and_password));
			return;
		} else {
			SharedPreferences.Editor editor = that.wlanPrefs.edit();
			editor.putString("WLAN_USN", ssid);
			editor.putString("WLAN_PSW", password);
			editor.apply();

			// The dialog must exist before execute, since onPreExecute shows it; each click makes
			// a fresh task because an AsyncTask can execute only once.
			that.initProgressDialog();
			that.configWifiTask = new FindConfigWifiTask(that);
			that.configWifiTask.execute(ssid, password);
		}
	}
}
