/*
 * Adds or removes a device through the cloud device endpoint, with the action name appended to the
 * path. The request form-posts token, format, timestamp and device fields. addDevice and
 * deleteDevice differ only in the action and in whether title and type are supplied. Both go
 * through sendDeviceRequest, which builds the parameters, logs a masked query-style URL, executes
 * the POST and turns the status line or JSON body into a ResultBean. Transport and parse
 * exceptions leave unwrapped through rethrow.
 */
package com.talvefen.api;

import android.util.Log;

import com.talvefen.model.ResultBean;
import com.talvefen.params.BoolValues;
import com.talvefen.params.ParamKeys;
import com.talvefen.util.JsonUtils;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 设备添加、删除，接口访问逻辑
 * 
 * 
 */
public class DeviceBindApi {

	/**
	 * 设备添加或删除请求
	 */
	private static ResultBean sendDeviceRequest(String action, String deviceId,
			String title, String type, String accessToken,
			boolean debug) {
		HttpClient httpClient = new DefaultHttpClient();
		String postUrl;
		postUrl = "http://api.device-cloud.example/v1.0/devices/" + action;
		HttpPost httpPost;
		httpPost = new HttpPost(postUrl);
		List<NameValuePair> params;
		// The pairs keep this order both in the form body and in the logged URL.
		params = buildDeviceParams(deviceId, title, type, accessToken);
		// 模拟GET请求参数集合
		List<NameValuePair> getParams = new ArrayList<NameValuePair>();
		// The URL built here only feeds the log line; the request itself carries the same pairs as
		// a form body. The token value is replaced with *** before it is logged.
		StringBuffer sb = new StringBuffer(postUrl);
		sb.append("?");
		for (NameValuePair item : params) {
			getParams.add(item);
			sb.append(item.getName()).append("=")
					.append("token".equals(item.getName()) ? "***" : item.getValue());
			sb.append("&");
		}
		Log.d("123", "request url is: " + sb.toString());
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			long start = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String resultStr = httpResponse.getStatusLine().toString();
			ResultBean result = new ResultBean();
			// Any status other than 200 yields result false, the status line as the message and
			// the fixed code "440", without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				result.setResult(BoolValues.falseValue);
				result.setMessage(resultStr);
				result.setCode("440");
			} else {
				JSONObject jsonResult = JsonUtils.parseJson(httpResponse.getEntity());
				// A 200 body without the result key is treated as an error object, and its
				// description and code are copied out. getString throws JSONException if either
				// key is missing, and rethrow passes that exception to the caller.
				if (!jsonResult.has(ParamKeys.resultAltKey)) {
					result.setResult(BoolValues.falseValue);
					result.setMessage(jsonResult.getString(ParamKeys.errorDescriptionKey));
					result.setCode(jsonResult.getString(ParamKeys.errorCodeKey));
				} else {
					result.setResult(jsonResult.getString(ParamKeys.resultAltKey));
				}
			}
			return result;
		} catch (Exception e) {
			// rethrow's generic T is inferred as RuntimeException here, so checked exceptions such
			// as IOException leave unwrapped. The throw keyword only satisfies the compiler's
			// return check.
			throw rethrow(e);
		}
	}

	/**
	 * 设备添加
	 * 
	 */
	public static ResultBean addDevice(String deviceId, String title,
			String type, String accessToken, boolean debug) {
		return sendDeviceRequest("add", deviceId, title, type,
				accessToken, debug);
	}

	/**
	 * 设备删除
	 * 
	 * @param deviceId
	 * @param accessToken
	 * @param debug
	 * @return
	 */
	public static ResultBean deleteDevice(String deviceId,
			String accessToken, boolean debug) {
		// Passing null for title and type makes buildDeviceParams leave those fields out.
		return sendDeviceRequest("del", deviceId, null, null, accessToken,
				debug);
	}

	/**
	 * buildDeviceParams，构造设备请求参数
	 * 
	 * @param deviceId
	 * @param title
	 * @param type
	 * @param accessToken
	 * @return
	 */
	private static List<NameValuePair> buildDeviceParams(String deviceId,
			String title, String type, String accessToken) {
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		// token, format, timestamp and device_id are always sent; title and type only when
		// non-null. For example, addDevice with type null posts five pairs.
		params.add(new BasicNameValuePair("token", accessToken));
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("timestamp", DateFormatter
				.formatCurrentTime(8)));
		params.add(new BasicNameValuePair("device_id", deviceId));
		if (title != null) {
			params.add(new BasicNameValuePair("title", title));
		}
		if (type != null) {
			params.add(new BasicNameValuePair("type", type));
		}
		return params;
	}

	/** 原样抛出异常（包括受检异常），不做包装 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the erased type variable is unchecked, so the original Throwable is thrown
		// unchanged. The declared RuntimeException is never actually returned.
		throw (T) thrown;
	}

}
