package com.talvefen.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MyApp extends Application {
    private String versionName;
    private String selectedName;
    private String serverKey;
    private int statusCode;
    private int retryCount;

    public String getVersionName() {
        return versionName;
    }

    public void setStatusCode(int i) {
        statusCode = i;
    }

    public void setSelectedName(String selected_name) {
        selectedName = selected_name;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setRetryCount(int i) {
        retryCount = i;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public String getServerKey() {
        return serverKey;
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
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
