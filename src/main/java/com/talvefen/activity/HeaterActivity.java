/*
 * Shows one water heater's live state and sends it commands. onCreate calls initViews, which binds
 * the views, creates statusHandler and starts an app-update check. Each onResume starts a poller
 * thread running run(), which finds the device with loadDevice and then, while the page stays
 * resumed, fetches a comma-separated status string every second and posts it to statusHandler.
 * handleStatusMessage turns that string into icons, temperatures, fault toasts and sound. Update
 * answers go to handleUpdateMessage, which reads updateFlag to decide how to interpret them.
 * token, deviceId and the TALVEFEN_LUOGICAL preferences are shared by the UI thread and the worker
 * threads.
 */
package com.talvefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvefen.api.DataApi;
import com.talvefen.api.DeviceApi;
import com.talvefen.application.MyApp;
import com.talvefen.config.Config;
import com.talvefen.user.UserInfo;
import com.talvefen.model.DeviceBean;
import com.talvefen.util.AlertPlayer;
import com.talvefen.util.FileReadUtils;
import com.talvefen.util.HandlerUtils;
import com.talvefen.util.StatusListener;
import com.talvefen.util.ToastHelper;
import com.talvefen.util.UpdateManager;
import com.talvefen.view.MySeekBar;
import com.talvefen.xiaoduo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 热水器主界面
 */
public class HeaterActivity extends Activity implements View.OnClickListener,
		Runnable {
	private MySeekBar seekBar;// 进度条对象
	private TextView pageTitle;
	private TextView currentTempView;// 当前温度
	private TextView settingTempView;// 设置温度
	private TextView highTempView;// 最高温度
	private ImageView btnHeat;// 加热开关
	private ImageView btnBack;// 返回
	private Button btnPref;
	private Button errorMsgBtn;
	private AlertPlayer soundPlayer;
	ImageView ivCloud;

	String token;
	String deviceId;// 设备id,从服务端读取
	private ImageView ivHeatMode;// 模式图标
	private ImageView ivSanitize;// 杀菌图标
	private ImageView ivDefrost;// 防冻图标
	private ImageView ivCloudTop;
	private ImageView ivKeepWarm;// 保温图标
	private TextView tvHeatMode;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private MyApp app;
	/**
	 * Holds loadDevice's result: 1 when a device was found, 0 when none was found, 3 when the
	 * lookup threw. run() only keeps polling while it is 1.
	 */
	private int deviceStatus;
	private boolean soundEnabled;
	private String appName;
	private String modeValue = "";
	private String powerValue = "";// 电源开关
	private String currentTempValue = "";
	private String highTempValue = "";
	private String settingTempValue = "";
	private String pendingValue = "";
	private int retryCount = 0;

	private String keepWarmValue = "";// 保温
	private String sanitizeValue = "";// 杀菌
	private String defrostValue = "";// 防冻
	private int lastStatusCode = 0;

	HeaterHandler statusHandler;
	boolean powerOn = false;// 电源状态
	private volatile boolean resumed = false;// 视图是否可见
	private volatile Thread poller;// 最近一次onResume启动的轮询线程

	ProgressDialog progressDialog;
	UpdateManager updateManager;
	byte[] firmwareData;
	List updateInfoList = new ArrayList<>();// 是否有更新，获取当前版本号的ArrayList
	List appUpdateList = new ArrayList<>();// APP更新信息列表
	/**
	 * Holds the flag from the most recent startUpdateCheck. If a second check starts before the
	 * first answer arrives, the first answer is read by the second flag's rules.
	 */
	int updateFlag = 0;

	boolean updating = false;// 是否正在更新
	private boolean firstError = true;
	/**
	 * The last fault code that was toasted. It starts empty, so any non-empty fault code differs
	 * from it.
	 */
	private String lastError = "";
	/**
	 * The last raw status string. An identical string is skipped entirely, so views, toasts and
	 * sound react only to changes.
	 */
	private String lastStatus = "";
	private SharedPreferences soundPrefs = null;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity currentActivity;
	public ProgressDialog loadingDialog;// 刷新加载框
	/**
	 * Lets the first sendCommand bypass the one-second window, since lastCommandTime is still 0.
	 */
	private boolean firstCommand =  true;

	/**
	 * handler 中处理收到的状态信息
	 * 
	 * @param msg
	 */
	public void handleStatusMessage(Message msg) {
		try {
			// msg.obj must be non-null. Only NumberFormatException is caught below.
			String result = msg.obj.toString();// 获取发送给handler的数据
			Log.i("HeaterActivity", "all status result===>" + result);
			if (!(result.equals(lastStatus))) {
				// lastStatus is stored before any parsing. If parsing throws partway, for example
				// on a non-numeric temperature, the same string arriving again is skipped, and the
				// remaining fields wait until the status changes.
				lastStatus = result;
				// Limit -1 keeps trailing empty fields, so a status ending in commas still yields
				// every position. The code reads up to index 11, so a result with fewer than 12
				// fields is skipped.
				String[] results = result.split(",", -1);
				Log.i("HeaterActivity", "results.length---->>>>"
						+ results.length);
				if (results.length >= 12) {
					Log.e("HeaterActivity", "00000000000开关状态为："
							+ this.powerValue);
					// An empty field leaves the previous value and icon in place. The same holds
					// for every field below.
					if (!results[0].equals("")) {// 电源开关
						this.powerValue = results[0];
						if (this.powerValue.equals("1")) {
							powerOn = true;
							btnHeat.setImageResource(R.drawable.btn_power_on);
						} else {
							powerOn = false;
							btnHeat.setImageResource(R.drawable.btn_power_off);

						}
					}
					if (!results[1].equals("")) {// 当前温度
						// The temperature is rounded to a whole number, e.g. "45.6" becomes 46, so
						// both the label and the seek bar show 46.
						this.currentTempValue = String
								.valueOf(Math.round(Float
										.parseFloat(results[1])));
						currentTempView.setText(currentTempValue);
						// The seek bar follows the current temperature, not the setting.
						// highTempView is not recalculated here.
						seekBar.setProgress(Math
								.round(Integer.parseInt(currentTempValue)));
					}
					if (!results[2].equals("")) {// 设置温度
						this.settingTempValue = String
								.valueOf(Math.round(Float
										.parseFloat(results[2])));
						settingTempView.setText(this.settingTempValue);
					}
					// Fields 3 to 5 are switches: "1" selects the on drawable, and any other
					// non-empty value selects the off drawable.
					if (!results[3].equals("")) {// 保温开关
						this.keepWarmValue = results[3];
						if (this.keepWarmValue.equals("1")) {
							ivKeepWarm.setImageDrawable(getResources()
									.getDrawable(R.drawable.d_thermo));
						} else {
							ivKeepWarm.setImageDrawable(getResources()
									.getDrawable(R.drawable.d_thermo_off));
						}
					}
					if (!results[4].equals("")) {// 杀菌开关
						this.sanitizeValue = results[4];
						if (this.sanitizeValue.equals("1")) {
							ivSanitize.setImageDrawable(getResources()
									.getDrawable(R.drawable.btn_sanitize_on));

						} else {
							ivSanitize.setImageDrawable(getResources()
									.getDrawable(R.drawable.btn_sanitize_off));
						}
					}
					if (!results[5].equals("")) {// 防冻开关
						this.defrostValue = results[5];
						if (this.defrostValue.equals("1")) {
							ivDefrost.setImageDrawable(getResources()
									.getDrawable(R.drawable.btn_defrost_on));
						} else {
							ivDefrost.setImageDrawable(getResources()
									.getDrawable(R.drawable.btn_defrost_off));
						}
					}
					if (!results[6].equals("")) {// 模式
						this.modeValue = results[6];
						Log.e("HeaterActivity", "00000000000当前模式为："
								+ this.modeValue);
						// A non-numeric mode throws here, which also skips the fault and sound
						// handling for this status. Values other than 0, 1 and 2 leave the mode
						// icon unchanged.
						switch (Integer.parseInt(modeValue)) {
						case 0:
							if (this.modeValue.equals("0")) {
								ivHeatMode.setImageDrawable(getResources()
										.getDrawable(R.drawable.btn_auto_on));
								tvHeatMode.setText(R.string.mode_auto);
							}
							break;

						case 1:
							if (modeValue.equals("1")) {
								ivHeatMode.setImageDrawable(getResources()
										.getDrawable(R.drawable.btn_energy_on));
								tvHeatMode.setText(R.string.mode_energy);
							}
							break;

						case 2:
							if (modeValue.equals("2")) {
								ivHeatMode.setImageDrawable(getResources()
										.getDrawable(R.drawable.btn_heat_on));
								tvHeatMode.setText(R.string.mode_heat);
							}
							break;

						default:
							break;
						}
					}
					// Field 11 is the fault code. Empty and "A10" leave the error button as it
					// was, "00" hides it, and any other code shows it.
					if (("").equals(results[11])) {
						// 无故障码，不处理
					} else if ("A10".equals(results[11])) {
						// A10 不处理
					} else if (("00").equals(results[11])) {
						errorMsgBtn.setVisibility(View.GONE);
					} else {
						// The toast repeats only when the fault code differs from the last one
						// shown; the first fault after the page opens differs from the empty
						// lastError, so it shows one toast here.
						if (!(results[11].equals(lastError))) {
							ToastHelper.show(this,
									getString(R.string.have_error),
									Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
									450);
							lastError = results[11];
							firstError = false;
						}
						// The branch above clears firstError, so a first fault is toasted once.
						if (firstError) {
							ToastHelper.show(this,
									getString(R.string.have_error),
									Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
									450);
							firstError = false;
						}
						errorMsgBtn.setVisibility(View.VISIBLE);
					}
					// The sound setting is re-read on every changed status and defaults to on.
					// Sound plays for every changed status whose fault field is not "A10",
					// including empty and "00".
					soundEnabled = soundPrefs.getBoolean("sound_set", true);
					if (soundEnabled) {
						if (!("A10").equals(results[11])) {
							Log.i("----声音变化----", String.valueOf(soundEnabled));
							soundPlayer.playAndVibrate();
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e("HeaterActivity", "NumberFormatException==>>>>"
					+ e.toString());
		}
	}

	/**
	 * 显示更新提示框
	 * 
	 * @param urlAddress
	 *            下载地址
	 * @param newVer
	 *            要更新的版本号
	 * @param updateType
	 *            更新类型标志
	 * @param latestVersion
	 *            最新版本号（APP更新时与本地versionCode比较）
	 */
	public void showUpdateDialog(String urlAddress, String newVer,
			int updateType, String latestVersion) {
		// Each call builds a new UpdateManager that reports through statusListener. loadingDialog
		// is dismissed after checkVersion returns.
		updateManager = new UpdateManager(this, statusListener, urlAddress,
				newVer, updateType, latestVersion);
		updateManager.checkVersion();
		loadingDialog.dismiss();

	}

	public void updateHighTemp() {
		// The high-temperature label is the seek bar progress plus 15, e.g. progress 40 shows
		// "55".
		highTempView.setText(String.valueOf(seekBar.getProgress() + 15));
	}

	/**
	 * for加热按钮click事件
	 * 
	 * @param view
	 */
	private void onHeatButtonClick(View view) {

		// Every tap starts a separate thread. Unlike sendCommand, taps are not throttled here.
		new HeaterPowerThread(this).start();
	}

	final void sendCommand(final String userToken, final String deviceId,
			final String sensorId, final String sensorType, final String value) {

		// 首次立即发送，之后每秒最多发送一次
		if (firstCommand) {
			firstCommand = false;
		}else if(System.currentTimeMillis() - lastCommandTime < 1000L){
			return;
		}
		lastCommandTime = System.currentTimeMillis();
		new HeaterControlThread(this, userToken, deviceId, sensorId, sensorType, value).start();

	}
	
	/**
	 * Time in milliseconds of the last command that was actually sent. Dropped calls do not move
	 * it.
	 */
	private long lastCommandTime = 0;

	/**
	 * Passed to every UpdateManager that showUpdateDialog creates.
	 */
	StatusListener statusListener = new HeaterUpdateCallback(this);

	/**
	 * Handles the result of an update query. updateFlag selects how msg.obj is read: for
	 * CODE_FIRMWARE_VERSION the version is in getName(), for CODE_APP_VERSION it is in getCity(). Any
	 * exception, including an empty list, is printed and ignored.
	 */
	final void handleUpdateMessage(Message msg) {
		try {

			Log.i("ljc", "updateFlag----->" + updateFlag);
			if (updateFlag == Config.CODE_FIRMWARE_VERSION) {
				updateInfoList = (List) msg.obj;// 把获取的内容赋予到集合中

				// The name "the_last_version" means no firmware update, so only the dialog is
				// closed.
				if (((UserInfo) updateInfoList.get(0)).getName().equals(
						"the_last_version")) {
					Log.i("ljc", "checkupdate----->the last version");
					loadingDialog.dismiss();
				} else {
					Log.i("ljc", "checkupdate----->");
					loadingDialog.dismiss();// 取消进度框
					// Before the dialog is shown, the new version is saved under VersionHareWare
					// and the token under MaterialsIdHareWare. commit writes them synchronously.
					// The address is the download location, and "0" is passed as latestVersion.
					prefsEditor.putString(
							"VersionHareWare",
							((UserInfo) updateInfoList.get(0))
									.getName());
					prefsEditor.putString("MaterialsIdHareWare", ((UserInfo) updateInfoList
							.get(0)).getToken());
					prefsEditor.commit();
					showUpdateDialog(((UserInfo) updateInfoList.get(0))
							.getAddress(),
							((UserInfo) updateInfoList.get(0))
									.getName(), Config.CODE_FIRMWARE_VERSION, "0");
				}
				Log.i("", "url-------->"
						+ ((UserInfo) updateInfoList.get(0))
								.getAddress());
			} else if (updateFlag == Config.CODE_APP_VERSION) {
				appUpdateList = (List) msg.obj;
				// For app updates the fields carry different data: getCity is the version,
				// getPostcode the download address, and getCountry the latest version handed to
				// UpdateManager.
				if (((UserInfo) appUpdateList.get(0)).getCity().equals(
						"the_last_version")) {
					Log.i("ljc", "checkupdate----->the last version");
					loadingDialog.dismiss();
				} else {
					Log.i("ljc", "checkupdate----->have a new version");

					loadingDialog.dismiss();// 取消进度框
					prefsEditor.putString("VersionHareWare",
							((UserInfo) appUpdateList.get(0)).getCity());
					prefsEditor.commit();
					showUpdateDialog(((UserInfo) appUpdateList.get(0))
							.getPostcode(),
							((UserInfo) appUpdateList.get(0)).getCity(),Config.CODE_APP_VERSION,
							((UserInfo) appUpdateList.get(0)).getCountry());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final String getVersionCode() throws PackageManager.NameNotFoundException {
		PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
				0);
		// Returns the installed versionCode as text, e.g. 12 becomes "12". It throws
		// NameNotFoundException if the package lookup fails.
		return String.valueOf(info.versionCode);
	}

	/**
	 * 初始化显示控件
	 */
	public void initViews() {
		app = (MyApp) getApplication();
		token = app.getToken();

		// The TALVEFEN_LUOGICAL file also holds app_name (read in onResume) and device_id (written
		// by loadDevice), and the back button clears all of it.
		prefs = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		loadingDialog = new ProgressDialog(this);
		soundPrefs = getSharedPreferences("sound_set", Context.MODE_PRIVATE);

		// Uses the resource title as the initial and fallback name. onResume replaces it with a
		// stored app_name when one exists.
		appName = this.getResources().getString(R.string.heater);
		Log.i("HeaterActivity", "init() name APP名称为--->>>"
				+ prefs.getString("app_name", appName));
		pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageTitle.setText(appName);
		Typeface fontType = Typeface.createFromAsset(getAssets(),
				"fonts/fangzheng.ttf");
		currentTempView = (TextView) findViewById(R.id.current_temperature);
		settingTempView = (TextView) findViewById(R.id.setting_temperature);

		currentTempView.setTypeface(fontType);
		settingTempView.setTypeface(fontType);
		currentTempView.setIncludeFontPadding(false);
		settingTempView.setIncludeFontPadding(false);
		ivCloud = (ImageView) findViewById(R.id.iv_cloud);
		btnHeat = (ImageView) findViewById(R.id.btn_heat);
		btnHeat.setOnClickListener(this);

		seekBar = (MySeekBar) findViewById(R.id.heater_seekbar);
		highTempView = (TextView) findViewById(R.id.high_temperature);
		ivHeatMode = (ImageView) findViewById(R.id.iv_heat);
		ivDefrost = (ImageView) findViewById(R.id.iv_defrost);
		ivSanitize = (ImageView) findViewById(R.id.iv_sanitize);
		// Looks up the same id as ivCloud, so both fields refer to one view.
		ivCloudTop = (ImageView) findViewById(R.id.iv_cloud);
		ivKeepWarm = (ImageView) findViewById(R.id.imgv_keepwarm);
		tvHeatMode = (TextView) findViewById(R.id.tv_heat);
		errorMsgBtn = (Button) findViewById(R.id.error_msg);
		errorMsgBtn.setOnClickListener(this);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnPref = (Button) findViewById(R.id.btn_pref);
		btnBack.setOnClickListener(this);
		btnPref.setOnClickListener(this);
		soundPlayer = new AlertPlayer(this);
		// Created here, during onCreate, so it already exists when the poller started in onResume
		// posts to it.
		statusHandler = new HeaterHandler(this);// 在主线程对handler中的数据进行处理

		// Initial app update check. startUpdateCheck stores the flag in updateFlag, which
		// handleUpdateMessage later compares against.
		startUpdateCheck(Config.CODE_APP_VERSION);
	}

	public void startUpdateCheck(int updateFlag) {
		// Stored before the thread starts, so handleUpdateMessage sees this flag when the answer
		// arrives.
		this.updateFlag = updateFlag;
		new Thread(new HeaterUpdateCheckThread(this, updateFlag)).start();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pref:
			Intent preferenceIntent = new Intent(this, SettingActivity.class);
			startActivity(preferenceIntent);
			break;
		case R.id.btn_back: {
			// Going back clears every value in the TALVEFEN_LUOGICAL preferences, including
			// app_name, before returning to login.
			getApplicationContext().getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).edit().clear().apply();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.error_msg: {
			Intent errorIntent = new Intent(this, ErrorMessageActivity.class);
			startActivity(errorIntent);
			break;
		}
		case R.id.btn_heat:
			this.onHeatButtonClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.heater_activity);
		currentActivity = this;
		initViews();
		// Must follow initViews, because it reads the seek bar found there.
		updateHighTemp();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The first press, or a press more than 2000 ms after the last one, only shows a
			// toast. A second press within 2000 ms finishes the login screen if it exists,
			// finishes this page and ends the process. For example, presses at 0 ms and 1500 ms
			// exit, while a press at 2500 ms toasts again.
			if ((System.currentTimeMillis() - this.lastBackPress) > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.press_again_to_exit),
						Toast.LENGTH_SHORT).show();
				this.lastBackPress = System.currentTimeMillis();
			} else {
				if(LoginActivity.activity!=null){
					LoginActivity.activity.finish();
				}
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The poller sees this at its next loop check. A request or sleep already in progress
		// finishes first, so one more message may still be posted.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The flag is set before the thread starts, so the polling loop in run() does not exit at
		// once; a poller from an earlier resume stops at its next pass.
		resumed = true;
		(poller = new Thread(this)).start();
		super.onResume();

		// The name may have been changed in the settings screen while this page was hidden.
		appName = prefs.getString("app_name", appName);
		Log.i("HeaterActivity", "onResume() 修改后 APP名称为--->>>" + appName);
		pageTitle.setText(appName);

	}

	/**
	 * Runs on a background thread started by onResume. Status 0 (no device) posts message 103.
	 * Status 1 polls once per second while the activity is resumed and this is the latest poller.
	 * Status 3 (lookup failed) does not poll.
	 */
	@Override
	public void run() {
		// The device lookup repeats on every resume, so deviceId is refreshed before polling
		// starts.
		deviceStatus = this.loadDevice();

		app.setStatusCode(deviceStatus);
		if (deviceStatus == 0) {// 设备未绑定
			HandlerUtils.sendMessage(statusHandler, 103,
					null);
		}
		while (resumed && deviceStatus == 1 && poller == Thread.currentThread()) {
			try {
				// "0" posts message 104 with an offline text, and "1" posts the status string as
				// message 100. Any other answer posts nothing, but the loop still sleeps.
				String status = DeviceApi.fetchDeviceStatus(token, deviceId);
				if (status.equals("0")) {
					Log.i("HeaterActivity", "device is offline!");
					HandlerUtils.sendMessage(statusHandler,
							104, "设备离线，无法获取状态！");
				} else if (status.equals("1")) {
					String statusResult = DataApi.fetchDataPoints(token, deviceId,
							"00", "1", "0")[0].getPassword();
					Log.i("HeaterActivity",
							"get heater page status result====>"
									+ statusResult);
					HandlerUtils.sendMessage(statusHandler,
							100, statusResult);
				}
				// The sleep sits inside the try, so after an exception, which posts 101, the loop
				// retries at once without waiting.
				Thread.sleep(1000);
			} catch (Exception e) {
				Log.i("HeaterActivity", "exception==>" + e.toString());
				HandlerUtils
						.sendMessage(statusHandler, 101,
								"获取设备状态失败！");

			}
		}
	}

	/**
	 * Returns 1 when a device of type 10048 is found and records the first one's id as deviceId,
	 * 0 when the list is null or empty, and 3 when the request throws.
	 */
	public int loadDevice() {

		int statusCode = 0;
		try {
			List list = DeviceApi.fetchDevicesByType(token, "list",
					10048);
			// Emptiness is judged from the list's text form "[]". Only the first device is used.
			if (list != null && !("[]".equals(list.toString()))) {
				Log.i("HeaterActivity", "token==>***");
				Log.i("HeaterActivity", "devices length==>" + list.size());
				Log.i("HeaterActivity", "devices===>" + list.toString());
				DeviceBean device = (DeviceBean) list.get(0);
				Log.i("HeaterActivity",
						"device_id====>" + device.getDeviceId());
				deviceId = device.getDeviceId();
				app.setCurrentDeviceId(deviceId);
				// The id is also saved as device_id in the preferences and kept on the application
				// object for other screens.
				prefs.edit().putString("device_id", deviceId).apply();
				statusCode = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, network or cast, reports 3, which stops run() from polling.
			statusCode = 3;
		}

		return statusCode;
	}

	public void startFirmwareLoad() {
		try {
			// Starts the firmware load thread. An exception from starting it is only printed.
			new HeaterLoadThread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public byte[] readFirmware() throws IOException {

		// Reads the whole firmware file named in Config from the update directory. An IOException
		// goes to the caller.
		return FileReadUtils.readBytes(Config.firmwareFileName,
				Config.updateDir);
	}

	private boolean pollingPaused = false;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
	 * toast.
	 */
	private long lastBackPress = 0;
}
