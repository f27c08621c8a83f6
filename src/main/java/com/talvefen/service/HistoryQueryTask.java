/*
 * Background job started by HistoryService.queryHistory. It stamps the current time, asks
 * HistoricalDataApi for one device's fault records for the requested page, and converts them
 * through the service. It posts the result to the service's handler as message 1, or as message 0
 * if any exception is thrown, and delays both posts by 500 ms.
 */
package com.talvefen.service;

import android.util.Log;

import com.talvefen.api.HistoricalDataApi;
import com.talvefen.model.UserProfileBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class HistoryQueryTask implements Runnable {
	final HistoryService service;
	private String token;
	private String deviceId;
	private int deviceType;
	private String page;

	public HistoryQueryTask(HistoryService service, String token,
			String deviceId, int deviceType, String page) {
		this.service = service;
		this.token = token;
		this.deviceId=deviceId;
		this.deviceType=deviceType;
		this.page=page;
	}

	@Override
	public void run() {
		try {
			List<UserProfileBean> list = null;
			// 格式化当前系统日期
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The timestamp is passed to the API as text in the same pattern that
			// HistoryService.formatTime produces.
			String date = df.format(new Date(System.currentTimeMillis()));
			// 查询历史数据
			list = HistoricalDataApi.queryDeviceFaults(date, deviceId, "0", "110",
					"1", "3", page, token,true);

			// An empty list has no first record to log, and is delivered as empty data.
			if (!list.isEmpty())
				Log.i("HistroyService",
						"List<SNHistoricalDataBean>---------------+>ID:"
								+ list.get(0).getAvatar() + "--DeviceID:"
								+ list.get(0).getMobile() + "--FaultNumber:"
								+ list.get(0).getEmail() + "--CreateTime:"
								+ list.get(0).getAddress());

			// 通过Handler发送给主线程，在handleMessage方法中对用户提示
			service.handler.sendMessageDelayed(
					service.handler.obtainMessage(1, service.convertToMaps(list)), 500);
		} catch (Exception e) {
			// Any failure reaches this handler and is reported to the callback as an error,
			// including a null list from the API, which throws at isEmpty.
			e.printStackTrace();
			service.handler.sendMessageDelayed(service.handler.obtainMessage(0),
					500);
		}

	}
}
