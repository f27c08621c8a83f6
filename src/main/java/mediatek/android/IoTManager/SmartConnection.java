/*
 * Sends the phone's current Wi-Fi SSID and a typed password through the native smart-connection
 * call, then tracks adding the device that answers. onCreate binds the local LAN service, binds
 * the views and reads the Wi-Fi state. The connect button broadcasts the credentials and starts
 * ProgressThread. Twelve seconds later the handler stops the broadcast and asks the LAN service
 * for Smnt, passing this activity as the ListCallback. onLoaded starts one add thread.
 * progressState, progressInterval and isAdding are shared by the UI thread, the handler and the
 * progress thread.
 */
package mediatek.android.IoTManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.LoginActivity;
import com.talvefen.application.MyApp;
import com.talvefen.params.LanDeviceInfo;
import com.talvefen.callback.ListCallback;
import com.talvefen.service.LocalLanService;
import com.talvefen.thread.DeviceAddRemoveThread;
import com.talvefen.time.ToastUtils;
import com.talvefen.view.CircleProgressBarAdd;
import com.talvefen.xiaoduo.R;

import java.util.List;

public class SmartConnection extends Activity implements View.OnClickListener, ListCallback {

	private IoTManagerNative mIoT = null;

	/**
	 * Security codes passed as the third argument of StartSmartConnection; loadWifiInfo picks one
	 * from the scan capabilities of the current network.
	 */
	private byte mSecurityOpen = 0;
	private byte mSecurityWep = 1;
	private byte mSecurityReserved2 = 2;
	private byte mSecurityWpaEap = 3;
	private byte mSecurityWpaPsk = 4;
	private byte mSecurityReserved5 = 5;
	private byte mSecurityWpa2Eap = 6;
	private byte mSecurityWpa2Psk = 7;
	private byte mSecurityWpaEapMixed = 8;
	private byte mSecurityWpaPskMixed = 9;

	private Button mBtnConnect = null;
	private ImageView backImage;
	private TextView titleText;
	private EditText mEditSsid = null;
	EditText mEditPassword = null;
	private CheckBox mCheckPassword = null;
	private LinearLayout smntLayout;
	CircleProgressBarAdd progressBar;

	private int mSendPacketDelay = 1000;
	private Boolean mIsConnecting = false;

	private WifiManager mWifiManager;
	private String mCurrentSsid;
	private String mSecurityMode;
	private byte mSecurityCode;
	LocalLanService lanService;
	private SharedPreferences preferences;
	private MyApp app;
	private String token;
	private ProgressDialog progressDialog;
	private DeviceAddRemoveThread addDeviceTask;
	private String deviceId;
	private boolean hasLogin;
	/**
	 * Sleep per progress step in milliseconds; startProgress sets 150, and ProgressThread drops it
	 * to 4 once progressState is 1 or 2.
	 */
	long progressInterval;
	/**
	 * Read by ProgressThread on every step: 0 means timeout, 1 adding, 2 device already exists.
	 */
	int progressState;
	TextView addingText;

	// 建立服务连接
	private ServiceConnection serviceConnection = new LanServiceConnection(
			SmartConnection.this);

	// 密码可见与不可见之间的切换
	CompoundButton.OnCheckedChangeListener passwordToggleListener = new PasswordVisibilityListener(this);
	long lastProgressTime = 0;
	/**
	 * Receives codes 0, 1, 22, 78 and 999; ProgressThread and toggleSmartConnection post to it,
	 * and it is also handed to DeviceAddRemoveThread.
	 */
	Handler handler = new SmartConnectionHandler(this);

	// 回调时通过本地服务重新发送Smnt请求
	@Override
	public void onRefresh() {

		try {
			// lanService stays null until onServiceConnected runs, so the catch keeps an early
			// refresh from ending the activity.
			lanService.sendCommand(SmartConnection.this, "Smnt");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Set once the first add request starts; it stops later onLoaded calls from starting a second
	 * add thread and keeps ProgressThread from raising the timeout at step 600.
	 */
	boolean isAdding = false;

	// 发送添加请求
	public void startAddDevice(String deviceId, String token, Boolean add) {
		addDeviceTask = new DeviceAddRemoveThread(handler, deviceId, null,
				token, add);
		addDeviceTask.start();
	}

	// 查找设备时的回调方法
	@Override
	public void onLoaded(List list) {
		if (list != null) {
			// Only the first device in the list is used.
			deviceId = ((LanDeviceInfo) list.get(0)).getDeviceId();
			Log.i("SmartConnection", "deviceId-->"+deviceId);
			
			if (!isAdding) {
				
				startAddDevice(deviceId, token, true);
				
				isAdding = true;
				Log.i("SmartConnection", "isAdding-->"+isAdding);
			}

		}

	}

	// 开始智能配置
	public void toggleSmartConnection(boolean start) {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在配置设备...");
		if (start) {
			String ssid = mEditSsid.getText().toString();
			String password = mEditPassword.getText().toString();

			Log.d("SmartConnection", "Smart connection with : ssid = " + ssid);

			// check if reading ssid/password correct
			if (password == null || "".equals(password) || ssid == null
					|| "".equals(ssid)) {
				if (ssid.equals("")) {
					ToastUtils.showToast(getApplicationContext(),
							"SSID不能为空！");
				} else if (password.equals("")) {
					ToastUtils.showToast(getApplicationContext(),
							"密码不能为空！");
				}
				return;
			}

			// The same credentials are broadcast ten times in a row.
			for (int i = 0; i < 10; i++) {
				mIoT.StartSmartConnection(ssid, password, mSecurityCode);
				Log.i("SmartConnection", "多发几次" + Integer.toString(i)
						+ "SSID = " + ssid);
			}
			smntLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			addingText.setVisibility(View.VISIBLE);
			startProgress();
			// After 12 s, message 999 stops the broadcast and sends Smnt through the LAN service.
			handler.sendEmptyMessageDelayed(999, 12000L);
			mIsConnecting = start;

		} else {

			Log.d("SmartConnection", "Smart connection Stop ");
			mIsConnecting = start;
			mIoT.StopSmartConnection();
		}
	}

	public void loadWifiInfo() {
		hasLogin = getIntent().getBooleanExtra("hasLogin", false);
		mIoT = new IoTManagerNative();

		// init WiFi setting
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (mWifiManager.isWifiEnabled()) {
			// 获取当前连接的ssid
			mCurrentSsid = mWifiManager.getConnectionInfo().getSSID();
			// A quoted SSID is unwrapped so it can match ScanResult.SSID: "\"Home\"" has length 6,
			// and substring(1, 5) gives Home.
			int len = mCurrentSsid.length();
			if (mCurrentSsid.startsWith("\"") && mCurrentSsid.endsWith("\"")) {
				mCurrentSsid = mCurrentSsid.substring(1, len - 1);
			}
			mEditSsid.setText(mCurrentSsid);
			Log.d("SmartConnection", "SSID = " + mCurrentSsid);

			// check its security
			List<ScanResult> scanResults = mWifiManager.getScanResults();
			int resultCount = scanResults.size();
			for (int i = 0; i < resultCount; i++) {
				ScanResult result = scanResults.get(i);
				if (result.SSID.equals(mCurrentSsid)) {
					boolean bWpa = result.capabilities.contains("WPA-PSK");
					boolean bWpa2 = result.capabilities.contains("WPA2-PSK");
					boolean bWpaEap = result.capabilities.contains("WPA-EAP");
					boolean bWpa2Eap = result.capabilities.contains("WPA2-EAP");
					boolean bWep = result.capabilities.contains("WEP");

					// The order of the checks sets priority: WEP, then mixed WPA/WPA2 PSK,
					// WPA2-PSK, WPA-PSK, then the EAP cases, with open last. For capabilities
					// [WPA-PSK-CCMP][WPA2-PSK-CCMP], both PSK flags hold, so the code is 9.
					if (bWep) {
						mSecurityMode = "OPEN-WEP";
						mSecurityCode = mSecurityOpen;
						break;
					}

					if (bWpa && bWpa2) {
						mSecurityMode = "WPA-PSK WPA2-PSK";
						mSecurityCode = mSecurityWpaPskMixed;
						break;
					}

					if (bWpa2) {
						mSecurityMode = "WPA2-PSK";
						mSecurityCode = mSecurityWpa2Psk;
						break;
					}

					if (bWpa) {
						mSecurityMode = "WPA-PSK";
						mSecurityCode = mSecurityWpaPsk;
						break;
					}

					if (bWpaEap && bWpa2Eap) {
						mSecurityMode = "WPA-EAP WPA2-EAP";
						mSecurityCode = mSecurityWpaEapMixed;
						break;
					}

					if (bWpa2Eap) {
						mSecurityMode = "WPA2-EAP";
						mSecurityCode = mSecurityWpa2Eap;
						break;
					}

					if (bWpaEap) {
						mSecurityMode = "WPA-EAP";
						mSecurityCode = mSecurityWpaEap;
						break;
					}

					// This branch has no break, so a later scan result with the same SSID can
					// still replace an open match.
					mSecurityMode = "OPEN";
					mSecurityCode = mSecurityOpen;

				}

			}
		}

		// add listeners
		mCheckPassword.setOnCheckedChangeListener(passwordToggleListener);
		mBtnConnect.setOnClickListener(this);
		backImage.setOnClickListener(this);

		mEditPassword.requestFocus();
	}
	
	//绑定各个按钮
	public void bindViews() {
		titleText = (TextView) findViewById(R.id.pageTitle);
		titleText.setText("智能模式");
		mBtnConnect = (Button) findViewById(R.id.btn_connect);
		smntLayout = (LinearLayout) findViewById(R.id.smnt_layout);
		mEditSsid = (EditText) findViewById(R.id.ssid_edit);
		// The SSID field only shows the network the phone is on and cannot be edited.
		mEditSsid.setEnabled(false);
		mEditPassword = (EditText) findViewById(R.id.pw_edit);
		mCheckPassword = (CheckBox) findViewById(R.id.pw_check);
		// The progress bar and the adding text stay hidden until the connect button starts a
		// broadcast.
		progressBar = (CircleProgressBarAdd) findViewById(R.id.circleProgressbar);
		progressBar.setVisibility(View.GONE);
		addingText = (TextView) findViewById(R.id.text_adding);
		addingText.setVisibility(View.GONE);
		backImage = (ImageView) findViewById(R.id.btn_back);
	}

	//开始进度条
	public void startProgress() {
		// Starts at 150 ms per step. State 13 matches no case in ProgressThread's switch, so the
		// slow pace holds until the handler sets 0, 1 or 2.
		progressInterval = 150;
		progressState = 13;
		new ProgressThread(this).start();
	}
	
	public void openLoginAndFinish(){
		Intent intent = new Intent(this, LoginActivity.class);
		// commit writes the add_success flag synchronously before LoginActivity starts.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("add_success", true);
		editor.commit();
		startActivity(intent);
		this.finish();
	}

	protected void showAddingText() {
		addingText.setVisibility(View.VISIBLE);
		addingText.setText(R.string.str_text_adding1);
		addingText.setTextColor((getResources().getColor(R.color.gradual_orange)));
		progressState = 1;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back opens HeaterActivity only for a logged-in user; the screen finishes either way.
			if (hasLogin) {
				Intent i = new Intent(this, HeaterActivity.class);
				startActivity(i);
			}
			SmartConnection.this.finish();
			break;
		case R.id.btn_connect:
			try {
				toggleSmartConnection(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smnt);
		preferences = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
		app = (MyApp) this.getApplication();
		token = app.getToken();
		// Binding completes asynchronously, so lanService is null until LanServiceConnection's
		// callback fires.
		bindService(new Intent(SmartConnection.this, LocalLanService.class),
				serviceConnection, BIND_AUTO_CREATE);
		bindViews();
		loadWifiInfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unbindService(serviceConnection);
			// The native broadcast is stopped only if still running; toggleSmartConnection(false)
			// from message 999 has already cleared mIsConnecting.
			if (mIsConnecting)
				mIoT.StopSmartConnection();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
