/*
 * Drives adding a heater through the heater's own access point. On start it looks up the account's
 * bound heater on a worker thread, then switches which layout panels are visible as the user
 * searches, connects and picks the home Wi-Fi. Button and dialog listeners, the scan receiver and
 * FindHandler all reach back into this activity's package fields, so those fields are the shared
 * state of the flow. The scan receiver is registered in onCreate and removed in onDestroy. Most
 * show methods only make a panel visible and do not hide the others.
 */
package com.talvefen.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvefen.api.DeviceApi;
import com.talvefen.application.MyApp;
import com.talvefen.model.DeviceBean;
import com.talvefen.util.WifiCipher;
import com.talvefen.util.WifiConnector;
import com.talvefen.xiaoduo.R;

import java.util.List;

/**
 * AP mode: finds the heater's XIAODUO_ access point, sends it the home Wi-Fi over TCP and waits
 * until the cloud lists the heater; a heater already bound is offered for unbinding first.
 */
public class FindActivity extends BaseActivity {

	MyApp app;
	boolean hasLogin;
	String userToken;
	/**
	 * Receives worker-thread results on the UI thread; the bound-device lookup started in onCreate
	 * reports back through it.
	 */
	Handler handler = new FindHandler(this);
	SharedPreferences luogicalPrefs;
	SharedPreferences wlanPrefs;
	WifiManager wifiManager;
	private FindWifiScanReceiver scanReceiver;

	/**
	 * Set true by showSearching just before a scan starts.
	 */
	boolean scanning = false;
	/**
	 * Checked and cleared on return from WLAN settings, so the select-Wi-Fi panel opens once each
	 * time it is set.
	 */
	boolean found = false;
	List<ScanResult> scanResults;
	String[] ssids;
	Spinner ssidSpinner;
	ArrayAdapter<String> ssidAdapter;
	AdapterView.OnItemSelectedListener itemSelectedListener = new SsidSelectedListener(this);
	String wlanName;
	int connectedNetworkId;
	EditText wifiSsidInput;
	EditText wifiPasswordInput;

	/**
	 * Filled by fetchBoundDevice from the first device in the account list; showBoundHeater
	 * displays the name.
	 */
	String boundDeviceId;
	String boundDeviceName;
	ProgressDialog progressDialog;
	FindConfigWifiTask configWifiTask;

	LinearLayout startFindLayout;
	LinearLayout selectWifiLayout;
	LinearLayout notFindLayout;
	LinearLayout bindLayout;
	LinearLayout findSuccessLayout;
	LinearLayout unbindLayout;
	LinearLayout serverNotFindLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		app = (MyApp) getApplication();
		// Defaults to false when the caller passes no such extra.
		hasLogin = getIntent().getBooleanExtra("hasLogin", false);
		userToken = app.getToken();
		// The same preference file that LoginActivity writes the token and area code to.
		luogicalPrefs = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
		wlanPrefs = getSharedPreferences("TALVEFEN_WLAN", MODE_PRIVATE);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		((TextView) findViewById(R.id.pageTitle)).setText(R.string.start_button);
		findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
		startFindLayout = (LinearLayout) findViewById(R.id.layout_start_find);
		selectWifiLayout = (LinearLayout) findViewById(R.id.layout_select_wifi);
		notFindLayout = (LinearLayout) findViewById(R.id.layout_not_find);
		bindLayout = (LinearLayout) findViewById(R.id.layout_bind);
		findSuccessLayout = (LinearLayout) findViewById(R.id.layout_find_success);
		unbindLayout = (LinearLayout) findViewById(R.id.layout_unbind);
		serverNotFindLayout = (LinearLayout) findViewById(R.id.layout_server_not_find);
		ssidSpinner = (Spinner) findViewById(R.id.spinner_ssid);
		wifiSsidInput = (EditText) findViewById(R.id.edit_ssid);
		wifiPasswordInput = (EditText) findViewById(R.id.edit_password);
		((CheckBox) findViewById(R.id.check_password)).setOnCheckedChangeListener(new PasswordToggleListener(this));
		findViewById(R.id.btn_connect).setOnClickListener(new FindConnectClickListener(this));
		findViewById(R.id.btn_start_search).setOnClickListener(new FindHideTipClickListener(this));
		findViewById(R.id.btn_search_again).setOnClickListener(new FindHideHintClickListener(this));
		findViewById(R.id.btn_add_again).setOnClickListener(new FindShowSearchClickListener(this));
		findViewById(R.id.btn_finish).setOnClickListener(new FinishToLoginListener(this));
		findViewById(R.id.btn_retry).setOnClickListener(new HideViewClickListener(this));
		findViewById(R.id.btn_unbind).setOnClickListener(new FindUnbindClickListener(this));

		scanReceiver = new FindWifiScanReceiver(this);
		// Scan results arrive as broadcasts while this registration lasts; it must be undone in
		// onDestroy or the receiver outlives the activity.
		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// 先查询账号下是否已绑定设备，结果由handler的305消息处理
		new Thread(new MessageSendRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws, so the two calls must stay in step.
		unregisterReceiver(scanReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从WLAN设置返回（已连接设备热点）后选择家里的WiFi
		if (requestCode == 100 && found) {
			// Cleared before showing the panel, so a later result with code 100 does nothing
			// unless found is set again.
			found = false;
			showSelectWlan();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returns false so fling gestures are not consumed here.
		return false;
	}

	/** 返回账号下已绑定的设备，没有时返回null */
	Object fetchBoundDevice() {
		try {
			// Any API or parse failure is caught below and printed, so the caller gets null just
			// as for an empty list.
			List list = DeviceApi.fetchDevicesByType(userToken, "list", 10048);
			if (list != null && !list.isEmpty()) {
				// Only the first device is used, even if the account has several.
				DeviceBean device = (DeviceBean) list.get(0);
				boundDeviceId = device.getDeviceId();
				// Takes the id's characters from index 10 onward; a 16-character id gives its last
				// 6. An id shorter than 10 characters throws here, and the catch turns that into a
				// null result.
				boundDeviceName = "XIAODUO_" + boundDeviceId.substring(10);
				return device;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	String[] ssidsFromScan(List<ScanResult> results) {
		// An empty scan gives null rather than an empty array, so callers must check for null.
		if (results.isEmpty()) {
			return null;
		}
		String[] names = new String[results.size()];
		for (int i = 0; i < names.length; i++) {
			// Entries keep scan order; duplicate or blank SSIDs are not removed.
			names[i] = results.get(i).SSID;
		}
		return names;
	}

	void connectWifi(String ssid, String password) {
		// Always connects as a WPA network.
		new WifiConnector(wifiManager).connect(ssid, password, WifiCipher.WIFICIPHER_WPA);
	}

	void initProgressDialog() {
		// A horizontal bar with maximum 100, so progress is given as a percentage. It is not
		// cancelable, so the back key cannot close it during configuration.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.add_configuring));
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
	}

	/** 找到设备热点后提示去WLAN设置连接它 */
	void showFindDialog(String tip) {
		// The null button listeners are replaced after show, because getButton returns the buttons
		// only once the dialog is shown. Listeners set this way do not close the dialog on their
		// own, so each one is handed the dialog to dismiss.
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(tip)
				.setPositiveButton(R.string.add_wifi_settings, null)
				.setNegativeButton(R.string.stop_button, null).create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new WifiSettingsListener(this, dialog));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogCancelListener(this, dialog));
	}

	void showBindPage() {
		bindLayout.setVisibility(View.VISIBLE);
	}

	void showBoundHeater() {
		((TextView) findViewById(R.id.text_bound_device)).setText(boundDeviceName);
		unbindLayout.setVisibility(View.VISIBLE);
	}

	void showSearching() {
		startFindLayout.setVisibility(View.VISIBLE);
		scanning = true;
		wifiManager.startScan();
	}

	void showSelectWlan() {
		selectWifiLayout.setVisibility(View.VISIBLE);
	}

	void showNotFound(Context context) {
		// The context argument is not used.
		notFindLayout.setVisibility(View.VISIBLE);
	}

	void showHeaterBound() {
		// Hides the search panel so the success panel takes its place.
		startFindLayout.setVisibility(View.GONE);
		findSuccessLayout.setVisibility(View.VISIBLE);
	}

	void showBindFail() {
		// Hides the search panel so the server-not-found panel takes its place.
		startFindLayout.setVisibility(View.GONE);
		serverNotFindLayout.setVisibility(View.VISIBLE);
	}
}
