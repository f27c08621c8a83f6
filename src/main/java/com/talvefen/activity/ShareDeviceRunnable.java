/*
 * Shares the activity's device with the entered user name in the background and posts the outcome
 * as code 2. A fixed client string and the activity's areaCode are sent with the request.
 */
package com.talvefen.activity;

import android.util.Log;

import com.talvefen.api.ShareDeviceApi;

/**
 *
 * 分享设备
 *
 */
class ShareDeviceRunnable implements Runnable {
    private final String userName;
    final ShareDeviceActivity shareActivity;

    ShareDeviceRunnable(ShareDeviceActivity shareDeviceActivity, String userName) {
        this.shareActivity = shareDeviceActivity;
        this.userName = userName;
    }

    @Override
    public void run() {
        try {
            shareActivity.shareSuccess = ShareDeviceApi.addShare(shareActivity.token, shareActivity.deviceId, userName, "1048", shareActivity.areaCode);
            Log.i("ShareDeviceActivity", "分享设备正常" + shareActivity.shareSuccess);
            // Delayed by 50 ms. The Boolean comes from shareSuccess, which was written just
            // before.
            shareActivity.handler.sendMessageDelayed(shareActivity.handler.obtainMessage(2, shareActivity.shareSuccess), 50);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is reported as a failed share, so the handler always receives a
            // Boolean.
            shareActivity.shareSuccess = false;
            shareActivity.handler.sendMessageDelayed(shareActivity.handler.obtainMessage(2, shareActivity.shareSuccess), 50);
        }
    }
}
