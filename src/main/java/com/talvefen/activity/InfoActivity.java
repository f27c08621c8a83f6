/*
 * Lists system messages and device fault messages for the current user. onCreate reads the saved
 * times and fault id from RequestTime, seeds the list with a welcome row and binds a SimpleAdapter
 * that shows each row's title and message. Every onResume shows the loading dialog and starts
 * run() on a new thread, which fetches the messages since lastRequestTime and the faults after
 * lastFaultId. run() posts them to dataHandler as 100 and 200, or posts 300 on failure.
 * addSystemItems and addFaultItems append rows to the shared items list and refresh the adapter.
 */
package com.talvefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talvefen.api.SystemInfoApi;
import com.talvefen.application.MyApp;
import com.talvefen.model.DeviceFaultInfoBean;
import com.talvefen.model.SystemInfoBean;
import com.talvefen.util.HandlerUtils;
import com.talvefen.xiaoduo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class InfoActivity extends Activity implements Runnable {

	private ListView listView;
	private SimpleAdapter adapter;
	/**
	 * Each row maps title, message and create_time. Only title and message are bound to the row
	 * views.
	 */
	List<Map<String, Object>> items;
	private String token;
	/**
	 * Read once in onCreate and reused by every request on later resumes.
	 */
	String lastRequestTime;
	/**
	 * Defaults to 0 when no fault id has been stored.
	 */
	int lastFaultId;
	SharedPreferences requestPrefs;
	ProgressDialog loadingDialog;
	private String firstInfoTime;
	/**
	 * 系统消息的显示页面部件
	 */
	private RelativeLayout titleBar;// 标题栏
	private SharedPreferences stylePrefs;// 主题
	private int styleColor = 0;// 默认主题样式

	private MyApp app;
	private String deviceId;

	private AdapterView.OnItemClickListener itemClickListener = new InfoItemClickListener(
			this);

	/**
	 * Supplies the long-press menu whose selection onContextItemSelected handles.
	 */
	private android.view.View.OnCreateContextMenuListener menuListener = new InfoContextMenuListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);

		app = (MyApp) getApplication();
		token = app.getToken();
		deviceId = app.getCurrentDeviceId();
		requestPrefs = getSharedPreferences("RequestTime", MODE_PRIVATE);

		TextView pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageTitle.setText(R.string.info);
		loadingDialog = new ProgressDialog(this);

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = formatter.format(new Date());
		// On the first run the current time is stored. Later runs read back the stored value and
		// write the same value again, so the welcome time stays fixed.
		firstInfoTime = requestPrefs.getString("firstInfoTime", date);
		requestPrefs.edit().putString("firstInfoTime", firstInfoTime).apply();
		// With nothing stored, the first request asks for messages since this page opened.
		lastRequestTime = requestPrefs.getString("lastRequestTime", date);
		lastFaultId = requestPrefs.getInt("lastFaultId", 0);

		listView = (ListView) findViewById(R.id.system_info_list);
		items = new ArrayList();
		// Added before the adapter is built, so it is the first row unless removed.
		addWelcomeMessage();

		adapter = new SimpleAdapter(this, items, R.layout.system_info_item,
				new String[] { "title", "message" }, new int[] {
						R.id.info_title, R.id.message });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnCreateContextMenuListener(menuListener);
		loadingDialog.setMessage("正在获取系统消息，请稍等！");
		/**
		 * 显示主题样式
		 */
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		stylePrefs = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
		// The style colour is read and logged.
		styleColor = stylePrefs.getInt("style_color", styleColor);
		Log.i("InfoActivity", "--->" + styleColor + "--->");

	}

	/**
	 * 添加系统信息，欢迎注册
	 */
	private void addWelcomeMessage() {
		Map map = new HashMap();
		map.put("title", "系统信息");
		map.put("message", "恭喜您注册成功，请根据APP流程绑定您的热水器。");
		map.put("create_time", firstInfoTime);
		items.add(map);
	}

	/**
	 * 长按菜单，删除所选项
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Removes the long-pressed row only from the in-memory list.
		items.remove(info.position);
		adapter.notifyDataSetChanged();

		return false;
	}

	/**
	 * 添加故障消息
	 * 
	 * @param deviceFaults
	 */
	void addFaultItems(DeviceFaultInfoBean[] deviceFaults) {
		// Adds one row per fault, with the fault number after the fixed prefix. An empty array
		// adds nothing but still refreshes the adapter.
		for (int i = 0; i < deviceFaults.length; i++) {
			HashMap map = new HashMap();
			map.put("title", "故障信息");
			map.put("message",
					"故障代码"
							+ deviceFaults[i].getFaultNo());
			// Keeps the first 16 characters, i.e. "yyyy-MM-dd HH:mm" of a 19-character time. A
			// shorter string throws StringIndexOutOfBoundsException.
			map.put("create_time", deviceFaults[i].getCreateTime().substring(0,
					16));
			items.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 添加系统消息
	 * 
	 * @param systemInfos
	 */
	void addSystemItems(SystemInfoBean[] systemInfos) {
		for (int i = 0; i < systemInfos.length; i++) {
			HashMap map = new HashMap();
			map.put("title", "系统信息");
			map.put("message", systemInfos[i].getMessage());
			// Trimmed the same way as fault times, so a null or short createTime throws.
			map.put("create_time", systemInfos[i].getCreateTime().substring(0,
					16));
			items.add(map);
		}
		adapter.notifyDataSetChanged();

	}

	private long lastBackPress = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Same double-press rule as the heater page: two presses within 2000 ms finish this
			// page and end the process.
			if ((System.currentTimeMillis() - this.lastBackPress) > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.press_again_to_exit),
						Toast.LENGTH_SHORT).show();
				this.lastBackPress = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("InfoActivity", "onResume");
		// Each resume fetches the messages since the last request and the faults after the last
		// fault id, and appends them.
		loadingDialog.show();// 显示加载进度框
		// Each resume starts another request thread, and the results are appended to the existing
		// rows.
		new Thread(this).start();// 启动请求线程
	}

	/**
	 * 线程中 从网络获取系统消息
	 */
	@Override
	public void run() {
		try {
			Log.i("InfoActivity", "lastTime==" + lastRequestTime
					+ " lastFaultId==" + lastFaultId);
			SystemInfoBean[] systemInfos = SystemInfoApi.getSystemInfos(token,
					lastRequestTime);

			// System messages are posted before faults are requested. If the fault request throws,
			// 100 has already been sent and 300 follows.
			HandlerUtils.sendMessage(dataHandler, 100,
					systemInfos);

			DeviceFaultInfoBean[] deviceFaults = SystemInfoApi
					.getDeviceFaults(token, deviceId, String
							.valueOf(lastFaultId));
			HandlerUtils.sendMessage(dataHandler, 200,
					deviceFaults);

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("InfoActivity", e.toString());
			HandlerUtils.sendMessage(dataHandler, 300,
					null);
		}
	}

	/**
	 * Built as a field initializer before onCreate runs, so it exists when the request thread
	 * posts.
	 */
	private Handler dataHandler = new InfoDataHandler(this);

}
