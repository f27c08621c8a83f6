/*
 * Fetches two partner feeds, system messages for a given time and fault records for one device,
 * and maps each JSON array reply into a bean array. Both methods add token, format=json and a
 * fresh timestamp, then call-specific fields. They log a copy with the token masked and post
 * through HttpPostClient. An empty body or exactly "[]" returns null; any other reply gives one
 * bean per array element.
 */
package com.talvefen.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import com.talvefen.model.DeviceFaultInfoBean;
import com.talvefen.model.SystemInfoBean;
import com.talvefen.time.DateFormatter;
import com.talvefen.util.HttpPostClient;

public class SystemInfoApi {

	/**
	 * Sends time unchanged in the "time" parameter and reads id, message and create_time from each
	 * element. Callers must handle null for the "" and "[]" replies. Any other reply that parses
	 * to an empty array, such as " []" with a space, yields a zero-length array instead.
	 */
	@SneakyThrows
	public static SystemInfoBean[] getSystemInfos(String authorizeToken, String time) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("token", authorizeToken));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
		String timestamp = DateFormatter.formatCurrentTime(8);
		nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
		nameValuePairs.add(new BasicNameValuePair("time", time));

		// Built only for the log line; the token is shown as ***.
		StringBuffer sBuffer = new StringBuffer("http://api.iotcloud.example/v1.0/partner/message/");
		sBuffer.append("?");
		for (NameValuePair nParams : nameValuePairs) {
			sBuffer.append(nParams.getName()).append("=").append("token".equals(nParams.getName()) ? "***" : nParams.getValue());
			sBuffer.append("&");
		}
		Log.d("SystemInfoApi", "request url is: " + sBuffer.toString());

		HttpPostClient httpPostClient = new HttpPostClient();
		// The real request, carrying the unmasked token; the URL keeps its trailing slash.
		String result = httpPostClient.post("http://api.iotcloud.example/v1.0/partner/message/", nameValuePairs);

		Log.i("SystemInfoApi", "get system info result----->" + result);
		if (result.equals("") || result.equals("[]")) {
			return null;
		} else {
			// A body that is not a JSON array throws JSONException, which @SneakyThrows passes on
			// unchecked.
			JSONArray jArray = new JSONArray(result);
			int total = jArray.length();
			// Sized to the reply length, so every slot is filled by the loop.
			SystemInfoBean[] systemInfoBeans = new SystemInfoBean[total];
			for (int i = 0; i < total; i++) {
				systemInfoBeans[i] = new SystemInfoBean();
				// getInt and getString throw if an element lacks "id", "message" or "create_time",
				// aborting the whole result.
				systemInfoBeans[i].setId(jArray.getJSONObject(i).getInt("id"));
				systemInfoBeans[i].setMessage(jArray.getJSONObject(i).getString("message"));
				systemInfoBeans[i].setCreateTime(jArray.getJSONObject(i).getString("create_time"));
				Log.i("SystemInfoApi", "systemInfoBeans===>" + systemInfoBeans[i].toString());
			}
			return systemInfoBeans;
		}
	}

	/**
	 * Looks up fault records for deviceId, sending faultNo under the name "fault_id". Null, empty
	 * and parse behavior match getSystemInfos.
	 */
	@SneakyThrows
	public static DeviceFaultInfoBean[] getDeviceFaults(String authorizeToken, String deviceId, String faultNo) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("token", authorizeToken));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
		String timestamp = DateFormatter.formatCurrentTime(8);
		nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		nameValuePairs.add(new BasicNameValuePair("fault_id", faultNo));

		StringBuffer sBuffer = new StringBuffer("http://api.iotcloud.example/v1.0/partner/devicefault/");
		sBuffer.append("?");
		for (NameValuePair nParams : nameValuePairs) {
			sBuffer.append(nParams.getName()).append("=").append("token".equals(nParams.getName()) ? "***" : nParams.getValue());
			sBuffer.append("&");
		}
		Log.d("SystemInfoApi", "request url is: " + sBuffer.toString());

		HttpPostClient httpPostClient = new HttpPostClient();
		String result = httpPostClient.post("http://api.iotcloud.example/v1.0/partner/devicefault/", nameValuePairs);

		Log.i("SystemInfoApi", "get device fault info result----->" + result);
		if (result.equals("") || result.equals("[]")) {
			return null;
		} else {
			JSONArray jArray = new JSONArray(result);
			int total = jArray.length();
			DeviceFaultInfoBean[] deviceFaultInfoBeans = new DeviceFaultInfoBean[total];
			for (int i = 0; i < total; i++) {
				deviceFaultInfoBeans[i] = new DeviceFaultInfoBean();
				deviceFaultInfoBeans[i].setId(jArray.getJSONObject(i).getInt("id"));
				deviceFaultInfoBeans[i].setDeviceId(jArray.getJSONObject(i).getString("device_id"));
				// The reply field read here is "fault_no", not the "fault_id" name used in the
				// request.
				deviceFaultInfoBeans[i].setFaultNo(jArray.getJSONObject(i).getString("fault_no"));
				deviceFaultInfoBeans[i].setCreateTime(jArray.getJSONObject(i).getString("create_time"));
				Log.i("SystemInfoApi", "deviceFaultInfoBeans===>" + deviceFaultInfoBeans[i].toString());
			}
			return deviceFaultInfoBeans;
		}
	}

}
