/*
 * Requests the user's name and nickname from the user-info endpoint, either directly through
 * requestUserInfo or on a UserInfoTask thread. That task writes the result into this object's
 * fields and into SharedPreferences. One DefaultHttpClient with 4000 ms timeouts is made per
 * instance and reused by every request. loadUserInfoAsync sets editor before starting the task
 * because the task writes through it.
 */
package com.talvefen.api;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

import com.talvefen.time.DateFormatter;

public class UserInfoApi {
	/**
	 * Created once in the constructor and shared by all requests from this instance.
	 */
	private HttpClient httpClient;
	/**
	 * Replaced by each requestUserInfo call.
	 */
	private HttpPost postRequest;
	/**
	 * Filled by UserInfoTask from the reply or the preference cache; null until that task has run.
	 */
	String userName;
	String userNickname;
	/**
	 * Set by loadUserInfoAsync and used by UserInfoTask to save a fresh reply.
	 */
	SharedPreferences.Editor editor;

	public UserInfoApi() {
		super();
		httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 4000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 4000);
	}

	@SneakyThrows
	public String[] requestUserInfo(String authorizeToken) {

		String postString = "http://api.iotcloud.example/v1.0/user/info";
		postRequest = new HttpPost(postString);
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		List<NameValuePair> params = buildUserInfoParams(authorizeToken);

		StringBuffer sBuffer = new StringBuffer("http://api.iotcloud.example/v1.0/user/info");
		sBuffer.append("?");

		for (NameValuePair nParams : params) {
			postParams.add(nParams);
			sBuffer.append(nParams.getName()).append("=").append("token".equals(nParams.getName()) ? "***" : nParams.getValue());
			sBuffer.append("&");
		}

		Log.d("UserInfoAPi", "request url is: " + sBuffer.toString());

		UrlEncodedFormEntity entity;
		entity = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
		postRequest.setEntity(entity);
		// Re-applies the same 4000 ms values the constructor set.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 4000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 4000);
		long time_start = System.currentTimeMillis();
		HttpResponse response = httpClient.execute(postRequest);
		if (!response.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
		{
			Log.d("UserInfoAPi", "Error response status : " + response.getStatusLine());
		}
		JSONObject jsonObject = JsonResponse.parseJsonObject(response.getEntity());
		Log.d("UserInfoAPi", "UserInfo=" + jsonObject);
		// Stays null when there is no parsed object, which tells the task to use the cache.
		String[] userInfo = null;
		if (jsonObject != null) {
			userInfo = new String[2];

			// getString throws if either key is missing, so a partial reply never returns a
			// half-filled array.
			userInfo[0] = jsonObject.getString("user_name");
			userInfo[1] = jsonObject.getString("user_nickname");
		}
		return userInfo;

	}

	/**
	 * Only token, format=json and a fresh timestamp; the token identifies the user.
	 */
	private List buildUserInfoParams(String authorizeToken) {
		String string_time = DateFormatter.formatCurrentTime(8);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", authorizeToken));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
		nameValuePairs.add(new BasicNameValuePair("timestamp", string_time));
		return nameValuePairs;
	}

	/**
	 * Returns at once; userName and userNickname change later on the task thread, so reading them
	 * right after this call may give old values.
	 */
	public void loadUserInfoAsync(String authorizeToken, final SharedPreferences preferences) {
		editor = preferences.edit();
		new UserInfoTask(this, authorizeToken, preferences).start();
	}

}
