/*
 * Posts a device edit to the cloud devices endpoint, with the action as the last path segment, and
 * maps the reply onto an AccountBean. In that bean, key holds the result string or "false", value
 * holds the error code, and remark holds the error description or the HTTP status line. The
 * three-argument editDevice fills title and type with the class placeholders, so buildEditParams
 * leaves them out. Requests use a 500 ms connect timeout and an 800 ms read timeout, and any
 * exception leaves unwrapped through rethrow.
 */
package com.talvefen.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.talvefen.model.AccountBean;
import com.talvefen.time.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 根据用户提交的参数编辑设备信息，请求接口返回是否编辑成功
 */
public class EditDeviceApi {

	private static String TAG = "EditDeviceAPi";
	/**
	 * defaultType and emptyValue are the sentinels that buildEditParams compares against; a title
	 * or type equal to them is not sent.
	 */
	private static String defaultType = "";
	private static String emptyValue = "";

	/**
	 * 编辑设置 （不变量）
	 * 
	 * @param accessToken
	 * @param action the path segment after /devices/: "add" or "del"
	 * @param deviceId
	 * @return
	 */
	public static AccountBean editDevice(String accessToken, String action,
			String deviceId) {
		// Passing the placeholders means only token, format, timestamp, device_id and mstype are
		// posted.
		return editDevice(accessToken, action, deviceId,
				emptyValue, defaultType);
	}

	/** 编辑设备 */
	public static AccountBean editDevice(String accessToken, String action,
			String deviceId, String newTitle, String newType) {
		String url;
		HttpClient httpClient;
		HttpPost httpPost;
		url = "http://api.device-cloud.example/v1.0/devices/" + action;
		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(url);
		List<NameValuePair> params = null;
		List<NameValuePair> getParams = new ArrayList<NameValuePair>();
		StringBuffer sb = null;
		params = buildEditParams(accessToken, deviceId,
				newTitle, newType);
		// This query-style string only feeds the log line, with the token masked as ***.
		sb = new StringBuffer(url);
		sb.append("?");
		for (NameValuePair item : params) {
			getParams.add(item);
			sb.append(item.getName()).append("=")
					.append("token".equals(item.getName()) ? "***" : item.getValue());
			sb.append("&");
		}
		Log.i(TAG, "request url is: " + sb.toString());
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 500);// 响应超时
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 800); // 读取超时
		try {
			// getParams holds the same pairs, in the same order, as params, so the body matches
			// the logged URL.
			httpPost.setEntity(new UrlEncodedFormEntity(getParams, HTTP.UTF_8));
			long start = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			AccountBean result = new AccountBean();
			// On a non-200 status only key and remark are set; value keeps the AccountBean
			// default.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.i(TAG,
						"response status : " + httpResponse.getStatusLine());
				result.setKey("false");
				result.setRemark(httpResponse.getStatusLine().toString());
			} else {
				long t1 = System.currentTimeMillis();
				Log.i(TAG, "request time is : " + (t1 - start));
				JSONObject httpResult = JsonResponse.parseJsonObject(httpResponse
						.getEntity());
				// A 200 body carrying result is copied as is. Otherwise key becomes "false", and
				// both error_code and error_description must be present, because getString throws
				// JSONException, which rethrow passes on.
				if (httpResult.has("result")) {
					result.setKey(httpResult.getString("result"));
				} else { // 解析JSON错误描述
					Log.i(TAG, "1......");
					result.setKey("false");
					Log.i(TAG, result.getKey());
					Log.i(TAG, "2......");
					result.setValue(httpResult.getString("error_code"));
					Log.i(TAG, result.getValue());
					Log.i(TAG, "3......");
					result.setRemark(httpResult.getString("error_description"));
					Log.i(TAG, result.getRemark());
					Log.i(TAG, "4......");
				}
			}

			return result;
		} catch (Exception e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * buildEditParams: 构造编辑param
	 * 
	 * @param accessToken
	 * @param deviceId
	 * @param newTitle
	 * @param newType
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private static List<NameValuePair> buildEditParams(String accessToken,
			String deviceId, String newTitle, String newType) {
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", accessToken));
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("timestamp", DateFormatter
				.formatCurrentTime(8)));
		params.add(new BasicNameValuePair("device_id", deviceId));
		// A null title is skipped, but newType is dereferenced directly, so a null newType throws
		// NullPointerException here.
		if (newTitle != null && !newTitle.equals(emptyValue)) {
			params.add(new BasicNameValuePair("title", newTitle));
		}
		if (!newType.equals(defaultType)) {
			params.add(new BasicNameValuePair("type", newType));
		}
		// mstype is always sent as "0" and is the last pair.
		params.add(new BasicNameValuePair("mstype", "0"));
		return params;
	}

	/** 原样抛出异常（包括受检异常），不做包装 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to an erased type variable throws the caller's exception as is. The
		// return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
