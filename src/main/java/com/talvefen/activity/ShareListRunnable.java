/*
 * Loads the device's share list in the background, stores it in shareUsers and posts it as code 0
 * after 20 ms. An exception posts code 1 instead and leaves shareUsers unchanged.
 */
package com.talvefen.activity;

import com.talvefen.api.ShareDeviceApi;

class ShareListRunnable implements Runnable {
	final ShareDeviceActivity shareActivity;



	ShareListRunnable(ShareDeviceActivity shareDeviceActivity)  {
		this.shareActivity = shareDeviceActivity;
	}
	
	@Override
	public void run() {
		try {

			shareActivity.shareUsers = ShareDeviceApi.getShareList(shareActivity.token,
					shareActivity.deviceId);
			shareActivity.handler.sendMessageDelayed(
					shareActivity.handler.obtainMessage(0, shareActivity.shareUsers),
					20);// 获取分享列表消息
		} catch (Exception e) {
			e.printStackTrace();
			shareActivity.handler.sendEmptyMessage(1);// 获取分享列表失败
		}
	}
}
