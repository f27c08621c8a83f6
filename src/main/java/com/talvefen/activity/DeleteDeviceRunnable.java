package com.talvefen.activity;

import com.talvefen.api.ShareDeviceApi;

/**
 * 删除设备
 * 
 */
class  DeleteDeviceRunnable implements Runnable{
    private final String targetAccount;
	private final String ownerAccount;
	final ShareDeviceActivity shareActivity;



	 DeleteDeviceRunnable(ShareDeviceActivity shareDeviceActivity, String ownerAccount,String targetAccount) {
		this.shareActivity = shareDeviceActivity;
		this.ownerAccount = ownerAccount;
		this.targetAccount = targetAccount;
	}

	@Override
	public void run() {
	    
		try {
			shareActivity.shareDone = ShareDeviceApi.deleteShare(shareActivity.token, ownerAccount, targetAccount);
			shareActivity.handler.sendMessageDelayed(shareActivity.handler.obtainMessage(3, shareActivity.shareDone),150);// 删除设备消息
		} catch (Exception e) {
			e.printStackTrace();
			shareActivity.shareDone = false;
			shareActivity.handler.sendMessageDelayed(shareActivity.handler.obtainMessage(3, shareActivity.shareDone),150);// 删除设备消息
		}
	}
}
