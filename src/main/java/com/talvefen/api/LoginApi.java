/*
 * Logs a user in by form-posting OAuth-style parameters to the authorize endpoint and returns the
 * raw response body. login sets one-second connect and read timeouts and logs a query-style URL
 * with the password masked. It returns the body text on HTTP 200 and null on any other status.
 * Checked exceptions from the request leave unwrapped through rethrow.
 */
package com.talvefen.api;

import android.util.Log;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * 接受用户的账号密码，请求登录接口，
 * 
 * 
 */
public class LoginApi {
	private static String TAG = "SNLoginAPI";

	/**
	 * 获得登录结果
	 * 
	 * @param areaCode
	 * @param emailOrMobile
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static String login(String areaCode, String emailOrMobile,
			String password) {

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 1000);// 响应超时
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 1000); // 读取超时

		HttpPost httpPost;
		httpPost = new HttpPost("http://api.device-cloud.example/oauth2/authorize");

		List<NameValuePair> params = null;
		params = buildLoginParams(areaCode, emailOrMobile, password);

		//*************************************模拟GET***************************************************//
		// GET- 请求参数集合
		StringBuffer sb = new StringBuffer("http://api.device-cloud.example/oauth2/authorize");
		sb.append("?");
		// This URL is only used for the log, and only the passwd value is masked.
		for (NameValuePair item : params) {
			sb.append(item.getName()).append("=")
					.append("passwd".equals(item.getName()) ? "***" : item.getValue());
			sb.append("&");
		}
		Log.i(TAG, "Login url===>" + sb.toString());
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only a 200 status returns the body. Callers must treat null as a failed login and
			// parse the body themselves.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return JsonResponse
						.readEntity(httpResponse.getEntity());
			}
			return null;
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	/**
	 * 构造登录请求参数
	 * 
	 * @param areaCode
	 * @param emailOrMobile
	 * @param password
	 * @return
	 */
	public static List<NameValuePair> buildLoginParams(String areaCode,
			String emailOrMobile, String password) {
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		// client_id, response_type, userId, passwd and redirect_uri are always sent, in that
		// order.
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("response_type", "token"));
		params.add(new BasicNameValuePair("userId", emailOrMobile));
		params.add(new BasicNameValuePair("passwd", password));
		params.add(new BasicNameValuePair("redirect_uri", "http://localhost.com:8080/testCallBack.action"));
		if (!areaCode.equals("86")) {
			if (emailOrMobile.indexOf("@") != -1) { // Email
				params.add(new BasicNameValuePair("area_code", ""));
			} else { // Mobile
				params.add(new BasicNameValuePair("area_code", areaCode));
			}
		}
		return params;
	}

	/** 原样抛出异常（包括受检异常），不做包装 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets the original exception pass through without wrapping.
		throw (T) thrown;
	}

}
