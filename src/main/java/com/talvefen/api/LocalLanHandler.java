/*
 * Handles LocalLanClient messages on the handler's thread. what=0 delivers the list of found
 * devices and what=1 reports a failed or timed-out search; both close the UDP socket first. Codes
 * 10, 11 and 12 call the TCP listener's start, data and finish callbacks, and 12 also closes the
 * TCP socket. Other codes are ignored.
 */
package com.talvefen.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvefen.params.LanDeviceInfo;

import java.util.List;

class LocalLanHandler extends Handler {
	final LocalLanClient client;
	LocalLanHandler(LocalLanClient localLanClient) {
		client = localLanClient;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: // 搜索到的设备列表
			@SuppressWarnings("unchecked")
			List<LanDeviceInfo> deviceList = (List<LanDeviceInfo>) msg.obj;
			client.closeUdpSocket();
			client.listener.onLoaded(deviceList);
			break;
		case 1: // 搜索超时或失败
			client.closeUdpSocket();
			client.listener.onRefresh();
			break;
		case 11:
			client.tcpListener.onSuccess((String) msg.obj);
			break;
		case 10: // tcp连接成功
			client.tcpListener.onStart();
			Log.i("TalvefenLocalLanAPI", " 创建tcp连接成功...");
			break;
		case 12:
			client.closeTcpSocket();
			client.tcpListener.onFinish();
			break;
		}
	}
}
