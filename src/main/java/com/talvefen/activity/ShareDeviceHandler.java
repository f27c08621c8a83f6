/*
 * Applies the results of the share background tasks to the share screen. Codes 0 and 1 come from
 * loading the share list, 2 from adding a share and 3 from deleting one. A successful add or
 * delete reloads the list, which arrives again as code 0.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvefen.adapter.ShareListAdapter;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

import java.util.List;

class ShareDeviceHandler extends Handler {
	final ShareDeviceActivity shareActivity;



	ShareDeviceHandler(ShareDeviceActivity shareDeviceActivity) {
		this.shareActivity = shareDeviceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 拿到分享的设备列表
			// A new adapter is built for each loaded list rather than updating the old one.
			shareActivity.shareAdapter = new ShareListAdapter(
					shareActivity.getApplicationContext(),
					(List) msg.obj);
			shareActivity.shareList.setAdapter(shareActivity.shareAdapter);
			break;
		case 1:// 获取分享设备列表失败
			ToastHelper.show(shareActivity,
					shareActivity.getString(R.string.get_share_list_fail));
			break;
		case 2:
			// obj is the boxed result posted by the share task; a null or non-Boolean obj would
			// throw here.
			boolean successed = (Boolean) msg.obj;
			if(successed){//分享设备成功、刷新分享列表
				shareActivity.loadShareList();
				ToastHelper.show(shareActivity.getApplicationContext(), shareActivity.getString(R.string.share_device_success));
				Log.i("ShareDeviceActivity","分享设备成功" + successed);
			}else{//分享设备失败
				ToastHelper.show(shareActivity.getApplicationContext(), shareActivity.getString(R.string.share_device_fail));
				Log.i("ShareDeviceActivity","分享设备失败" + successed);
			}
			break;
		case 3:
			// Same Boolean contract as code 2, and success likewise reloads the list.
			boolean deleteSuccessed = (Boolean) msg.obj;
			if(deleteSuccessed){//删除设备成功、刷新分享列表
				
				shareActivity.loadShareList();
				ToastHelper.show(shareActivity,
						shareActivity.getString(R.string.delete_device_success));
				Log.i("ShareDeviceActivity","删除设备成功" + deleteSuccessed);
			}else{//删除设备失败
				ToastHelper.show(shareActivity,
						shareActivity.getString(R.string.delete_device_fail));
				Log.i("ShareDeviceActivity","删除设备失败" + deleteSuccessed);
			}
			break;
		default:
			break;
		}
	}
}
