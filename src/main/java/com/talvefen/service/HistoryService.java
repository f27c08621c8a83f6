/*
 * Loads a device's fault history. queryHistory starts a HistoryQueryTask on a new thread, the task
 * calls convertToMaps, and the result returns through handler to listener. The handler is created
 * together with the service, so it is bound to the looper of the constructing thread, and that
 * thread must have one.
 */
package com.talvefen.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talvefen.model.UserProfileBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HistoryService {

	HistoryCallback listener;
	public Handler handler = new HistoryHandler(this);
	private Context context;
	private int deviceType;
	private String[] faultMessages = {"出水探头故障","水温探头故障","外机探头故障","排气探头故障","环境探头故障","低压警告","高压警告","排气温度过高","冷凝水口堵塞警告","回气探头故障","和外机板连线中断","故障解除"};

	public HistoryService(HistoryCallback listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@SuppressLint("SimpleDateFormat")
	public String formatTime(String time) {
		Log.i("HistroyService", "time--->" + time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The time string must be epoch milliseconds in decimal. A non-numeric value throws
		// NumberFormatException, which convertToMaps catches.
		Date curDate = new Date(Long.parseLong(time));
		return formatter.format(curDate);
	}

	/**
	 * Produces one map per record: title is the formatted getAddress time and info is the getEmail
	 * value. Any failure drops the partial list and returns null.
	 */
	public List convertToMaps(List list) {
		try {
			List result = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				Log.e("HistroyService",
						"list_value----------------------->"
								+ ((UserProfileBean) list.get(i)).getAvatar());
				HashMap map = new HashMap();
				String value=((UserProfileBean) list.get(i)).getEmail();
			
				map.put("title", formatTime(((UserProfileBean) list.get(i))
						.getAddress()));
				map.put("info",value);
			
				result.add(map);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public void queryHistory(String token, String deviceId, int deviceType,
			int page) {
		this.deviceType = deviceType;
		new Thread(new HistoryQueryTask(this, token, deviceId, deviceType, page + "")).start();

	}

}
