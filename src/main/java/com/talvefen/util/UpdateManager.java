/*
 * Checks whether an app or firmware update is needed, downloads the file and installs an app
 * package. The updateType, compared against the two Config codes, chooses the file name and how
 * the version is checked. The package-private fields are shared with DownloadThread, which writes
 * progress, and UpdateHandler, which reads the fields and calls the StatusListener. Call
 * checkVersion, then startDownload, then installApk once the download has completed.
 */
package com.talvefen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.talvefen.config.Config;

import java.io.File;

public class UpdateManager {
	private Context context;
	StatusListener callback;
	public String url;
	public String fileName;
	String version;
	private String latestVersion;
	int progress;
	/**
	 * DownloadThread reads this between chunks, so setting it to true stops the download.
	 */
	Boolean cancelled;
	Boolean hasNewVersion = false;
	private SharedPreferences preferences;
	private int updateType = 0;
	String tag = "UpdateManager";
	String savePath = Config.updateDir;
	/**
	 * Created in a field initializer, so the handler is bound to the looper of the thread that
	 * builds the manager, and the listener calls run there.
	 */
	Handler handler = new UpdateHandler(this);

	public UpdateManager(Context context, StatusListener callback, String url,
			String version, int updateType, String latestVersion) {
		this.context = context;
		this.callback = callback;
		this.cancelled = false;
		this.preferences = this.context.getSharedPreferences(
				"TALVEFEN-SOCKET-CURING", Activity.MODE_PRIVATE);
		this.url = url;
		this.version = version;
		this.latestVersion = latestVersion;
		this.updateType = updateType;
		// Any other updateType leaves fileName null.
		if (this.updateType == Config.CODE_APP_VERSION) {
			fileName = Config.appFileName;
		} else if (this.updateType == Config.CODE_FIRMWARE_VERSION) {
			fileName = Config.firmwareFileName;
		}
	}

	private int getVersionCode() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packageInfo.versionCode;
	}

	public void checkVersion() {
		try {
			// 如果是APP版本
			if (updateType == Config.CODE_APP_VERSION) {
				// For example, latestVersion "12" with installed versionCode 11 sets
				// hasNewVersion; a value that is not a number goes to the catch block and no
				// message is sent.
				int remoteVersionCode = Integer.valueOf(latestVersion);
				int localVersionCode = getVersionCode();
				if (remoteVersionCode > localVersionCode) {
					hasNewVersion = true;
				}
			} else if (updateType == Config.CODE_FIRMWARE_VERSION) { // 如果是设备固件版本
				// Firmware is always reported as new; once set, hasNewVersion stays true for this
				// instance.
				hasNewVersion = true;
			}
			// Sent for any update type, so an unknown type reports false.
			handler.sendEmptyMessage(1);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startDownload() {
		new DownloadThread(this).start();
	}

	/**
	 * 
	 * @Title: installApk
	 * @return void
	 */
	public void installApk() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Builds the same path that FileReadUtils.getExternalFile uses for the download.
			File saveFile = new File(Environment.getExternalStorageDirectory()
					+ savePath, fileName);
			intent.setDataAndType(Uri.fromFile(saveFile),
					"application/vnd.android.package-archive");
			// NEW_TASK is needed when the context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
