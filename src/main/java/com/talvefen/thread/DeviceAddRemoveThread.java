/*
 * Worker thread that binds a device to an account or removes it through the API classes, then
 * reports the outcome to a Handler. Message what 1 means success, 22 means the bind reply carried
 * code "20002", and 0 means failure or timeout; obj holds the ResultBean, or null. A failed bind
 * sleeps one second and calls addDevice again until 45 seconds have passed since the thread was
 * constructed. Setting cancelled stops the retries without posting anything.
 */
package com.talvefen.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvefen.api.DeviceBindApi;
import com.talvefen.api.DeviceDeleteApi;
import com.talvefen.model.ResultBean;

public class DeviceAddRemoveThread extends Thread {
	final public String threadName = "DeviceAddRemoveThread";
	public boolean isAdd = true;
	public Handler handler;
	public String title;
	public String deviceId;
	public String token;
	public volatile boolean cancelled = false;
	private long lastTime = 0;
	/**
	 * 45 × 1000 = 45000 ms, which allows roughly 45 bind attempts at one-second spacing, fewer if
	 * each API call is slow.
	 */
	private final long timeoutMillis = 45 * 1000;
	public boolean debug = false;

	public DeviceAddRemoveThread(Handler handler, String deviceId, String title,
			String token, boolean isAdd) {
		this.handler = handler;
		this.deviceId = deviceId;
		this.title = title;
		this.token = token;
		this.isAdd = isAdd;
		// The timeout is measured from construction time, not from when run() starts.
		this.lastTime = System.currentTimeMillis();
	}

	public void postResult(int what, ResultBean result) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = result;
		this.handler.sendMessage(msg);
	}

	public void addDevice() {
		ResultBean result = null;
		try {
			result = DeviceBindApi.addDevice(deviceId, title, "10048",
					token, debug);
			String ret = result.getResult();
			String code = result.getCode();
			// A successful bind also moves lastTime forward, although no retry follows a success.
			if (ret != null && "true".equals(ret)) {
				lastTime = System.currentTimeMillis();
				postResult(1, result);
				Log.e(threadName, "1---->add----" + ret);
			} else if (code != null && "20002".equals(code)) {
				postResult(22, result);
				Log.e(threadName, "22---->add----" + ret);
			} else {
				retryIfNeeded(result);
			}
		} catch (Exception e) {
			if (this.debug) {
				e.printStackTrace();
			}
			// Exceptions, including the one from reading a null ResultBean, lead to a retry;
			// result is still null here if the API call itself threw.
			retryIfNeeded(result);

		}
	}

	public void retryIfNeeded(ResultBean result) {
		if (!cancelled) {
			// 超时前每秒重试一次
			long currentTime = System.currentTimeMillis();
			// For example, with lastTime 0 and the current time 44999, the thread sleeps and
			// retries; at 45000 it posts 0 instead.
			if (currentTime - lastTime < timeoutMillis) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					if (this.debug) {
						e1.printStackTrace();
					}
				}
				addDevice();
			} else {
				// The last reply, or null, is posted with what 0.
				postResult(0, result);
			}
		}
	}

	public void removeDevice() {
		try {
			ResultBean result = DeviceDeleteApi.deleteDevice(deviceId,
					token, debug);
			Log.i(threadName, "result------>" + result.getResult());
			postResult(1, result);
		} catch (Exception e) {
			if (this.debug) {
				e.printStackTrace();
			}
			// A removal is tried once only: any exception posts what 0 with a null result.
			postResult(0, null);
		}
	}

	@Override
	public void run() {
		if (isAdd) {
			addDevice();
		} else {
			removeDevice();
		}
	}
}
