/*
 * Application subclass that holds state for the life of the process: the app version name, read
 * once at startup, plus a token, current device id, status code and retry count set through
 * setters. None of these values is persisted here, so they reset when the process restarts.
 */
package com.talvefen.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MyApp extends Application {
    /**
     * Stays null if the package lookup in onCreate fails.
     */
    private String versionName;
    private String token;
    private String currentDeviceId;
    private int statusCode;
    private int retryCount;

    public String getVersionName() {
        return versionName;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCurrentDeviceId(String currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
    }

    public String getCurrentDeviceId() {
        return currentDeviceId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 获得应用版本名
        PackageManager pm = getPackageManager();
        try {
            // Flags value 0 asks for the basic PackageInfo, which already includes versionName. A
            // NameNotFoundException is only printed, so versionName is left null.
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
