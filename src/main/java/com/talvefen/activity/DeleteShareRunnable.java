/*
 * Removes a share of deviceId with targetUserId in the background. It stores the outcome in the
 * activity's shareDone field and posts it to the handler as code 3.
 */
package com.talvefen.activity;

import com.talvefen.api.ShareDeviceApi;

/**
 * 删除设备分享
 * 
 */
class  DeleteShareRunnable implements Runnable{
    private final String targetUserId;
	private final String deviceId;
	final ShareDeviceActivity shareActivity;



	 DeleteShareRunnable(ShareDeviceActivity shareDeviceActivity, String deviceId,String targetUserId) {
		this.shareActivity = shareDeviceActivity;
		this.deviceId = deviceId;
		this.targetUserId = targetUserId;
	}

	@Override
	public void run() {
	    
		try {
			shareActivity.shareDone = ShareDeviceApi.deleteShare(shareActivity.token, deviceId, targetUserId);
			// Posted 150 ms later. The handler casts obj to Boolean, so the boxed result must
			// always be sent.
			shareActivity.handler.sendMessageDelayed(shareActivity.handler.obtainMessage(3, shareActivity.shareDone),150);// 删除设备消息
		} catch (Exception e) {
			e.printStackTrace();
			// An exception counts as failure, so the handler still receives code 3, with false.
			shareActivity.shareDone = false;
			shareActivity.handler.sendMessageDelayed(shareActivity.handler.obtainMessage(3, shareActivity.shareDone),150);// 删除设备消息
		}
	}
}
