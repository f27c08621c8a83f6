/*
 * Screen listing the users a device is shared with; from here the user can add a share or remove
 * one. loadSettings reads the role, device id, token and area code from the "TALVEFEN_LUOGICAL"
 * preferences and starts the list load. initViews then binds the share button, the back icon and
 * long presses on the list. Sharing, deleting and loading each run a runnable on a new thread, and
 * handler is a ShareDeviceHandler built with this activity.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.adapter.ShareListAdapter;
import com.talvefen.xiaoduo.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener {

	private ImageView titleBack;
	private TextView pageTitle;
	private TextView shareButton;
	private SharedPreferences prefs;

	private final String logTag = "ShareDeviceActivity";
	List shareUsers;
	ListView shareList;
	ShareListAdapter shareAdapter;

	private int deviceType = 3;
	String deviceId;
	Handler handler = new ShareDeviceHandler(this);
	String token;

	Boolean shareSuccess = false;
	
	String areaCode;

	/**
	 * Starts the share on a new thread and returns shareSuccess at once without waiting, so the
	 * value is whatever the field held when the thread was started.
	 */
	final Boolean shareDevice(String userName) {
		new Thread(new ShareDeviceRunnable(this, userName)).start();
		Log.e("ShareDeviceActivity", "分享设备返回结果isShareSuccess==1=" + shareSuccess);
		Log.e("ShareDeviceActivity", "分享设备返回结果isShareSuccess==2=" + shareSuccess);
		return shareSuccess;
	}

	private void loadSettings() {
		prefs = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
		deviceType = prefs.getInt("mstype", 3);
		deviceId = prefs.getString("device_id", "");
		token = prefs.getString("token", "");
		
		areaCode = prefs.getString("area_code", null);
		// Starts with an empty list before the load thread, which receives this activity, is
		// started.
		shareUsers = new ArrayList();
		loadShareList();
	}

	boolean shareDone = false;

	/**
	 * Like shareDevice, it returns shareDone as it stands when the thread is started.
	 */
	final boolean deleteShare(String deviceId, String username) {
		new Thread(new DeleteShareRunnable(this,
				deviceId, username)).start();
		return shareDone;
	}

	private void initViews() {
		shareButton = (TextView) findViewById(R.id.share_device);
		titleBack = (ImageView) findViewById(R.id.title_back);
		pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageTitle.setText(R.string.share_device);
		shareList = (ListView) findViewById(R.id.share_list);
		shareButton.setOnClickListener(this);
		titleBack.setOnClickListener(this);
		shareList.setOnItemLongClickListener(this);
	}

	final void loadShareList() {
		new Thread(new ShareListRunnable(this)).start();
	}


	private void showShareDialog() {
		Dialog dialog = new Dialog(this,
				R.style.mydialog);
		// Touching outside does not close the dialog, so only its two buttons do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		// The content is set through the window after show, and the text field and buttons are
		// looked up there.
		window.setContentView(R.layout.share_dialog);
		EditText shareEdit = (EditText) window
				.findViewById(R.id.edit_setalarmtime);
		Button enterButton = (Button) window
				.findViewById(R.id.btn_yes_time);
		Button cancelButton = (Button) window
				.findViewById(R.id.btn_no_time);
		// ShareInputClickListener receives the text field and the dialog.
		enterButton.setOnClickListener(new ShareInputClickListener(this, shareEdit, dialog));
		cancelButton.setOnClickListener(new ShareCancelListener(this, dialog));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_device:
			showShareDialog();
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		// Settings are loaded and the list load is started before the views are bound.
		loadSettings();
		initViews();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Confirming passes the long-pressed position to ShareItemClickListener; the negative
		// button only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.whether_lift_user_permission)
				.setPositiveButton(R.string.enter, new ShareItemClickListener(this, position))
				.setNegativeButton(R.string.stop_button, null).create().show();
		// Returning false leaves the long press unconsumed.
		return false;

	}
}
