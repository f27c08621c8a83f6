package com.talvefen.activity;

import android.util.Log;

import com.talvefen.api.ShareDeviceApi;

/**
 *
 * 分享设备
 *
 */
class ShareDeviceRunnable implements Runnable {
    private final String deviceId;
    final ShareDeviceActivity shareActivity;

    ShareDeviceRunnable(ShareDeviceActivity shareDeviceActivity, String deviceId) {
        this.shareActivity = shareDeviceActivity;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        try {
            shareActivity.shareSuccess = ShareDeviceApi.addShare(shareActivity.token, shareActivity.deviceId, deviceId, "1048", shareActivity.areaCode);
            Log.i("ShareDeviceActivity", "分享设备正常" + shareActivity.shareSuccess);
            shareActivity.handler.sendMessageDelayed(shareActivity.handler.obtainMessage(2, shareActivity.shareSuccess), 50);
        } catch (Exception e) {
            e.printStackTrace();
            shareActivity.shareSuccess = false;
            shareActivity.handler.sendMessageDelayed(shareActivity.handler.obtainMessage(2, shareActivity.shareSuccess), 50);
        }
    }
}
