/*
 * Asks the server for newer app and hardware releases. Each public check builds its form pairs
 * with a private helper, logs a query-style URL, POSTs the pairs as UTF-8 form data and turns the
 * JSON reply into a list with one UserInfo, whose fields are reused to carry release data. When
 * the reply has no release or fails to parse, that UserInfo carries the marker "the_last_version"
 * instead. Failures of the request itself are rethrown unchecked.
 */
package com.talvefen.sdk.api.request;

import android.util.Log;

import com.talvefen.time.DateFormatter;
import com.talvefen.user.UserInfo;
import com.talvefen.json.JsonResponseParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class UpdateApi {
	private static String logTag = "SNUpDateAPI";
		
	/**
	 * Device-check pairs, in order: token, format fixed to json, a timestamp from
	 * DateFormatter.formatCurrentTime(8), and device_id.
	 */
	private static List buildDeviceParams(String token, String deviceId){
		List deviceParams = new ArrayList();
		NameValuePair tokenPair = new BasicNameValuePair("token", token);
		NameValuePair formatPair = new BasicNameValuePair("format", "json");
		NameValuePair timePair = new BasicNameValuePair("timestamp", DateFormatter.formatCurrentTime(8));
		NameValuePair deviceIdPair = new BasicNameValuePair("device_id", deviceId);
        deviceParams.add(tokenPair);
        deviceParams.add(formatPair);
        deviceParams.add(timePair);
        deviceParams.add(deviceIdPair);
		return deviceParams;
	}
	
	/**
	 * App-check pairs, in order: format=json, timestamp, version, ctype holding appKey, and
	 * os=android.
	 */
	private static List buildAppParams(String token, String currentVersion, String appKey){
		List appParams = new ArrayList();
		// the token pair is built but not sent with the app update request
		new BasicNameValuePair("token", token);
		NameValuePair formatPair = new BasicNameValuePair("format", "json");
		NameValuePair timePair = new BasicNameValuePair("timestamp", DateFormatter.formatCurrentTime(8));
		NameValuePair versionPair = new BasicNameValuePair("version", currentVersion);
		NameValuePair appKeyPair = new BasicNameValuePair("ctype", appKey);
		NameValuePair osPair = new BasicNameValuePair("os", "android");
        appParams.add(formatPair);
        appParams.add(timePair);
        appParams.add(versionPair);
        appParams.add(appKeyPair);
        appParams.add(osPair);
		return appParams;
	}

	/**
	 * Returns a list holding exactly one UserInfo whenever the POST and entity retrieval succeed;
	 * otherwise it throws.
	 */
	public static List checkAppUpdate(String appKey, String currentVersion, String token, boolean logs) {
		List updateInfos = new ArrayList();
		HttpClient client = new DefaultHttpClient();
		String url = "http://api.iot-cloud.example/v1.0/app/update";
		HttpPost post = new HttpPost(url);
		
		List params = new ArrayList();
		
		
		List requestParams = buildAppParams(token, currentVersion, appKey);
		
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
        Iterator it = requestParams.iterator();  
        while(it.hasNext()) {  
        	NameValuePair pair = (NameValuePair)it.next();
        	params.add(pair);
        	sb.append(pair.getName()).append("=").append(pair.getValue());
        	sb.append("&");
        } 
    	// Nothing is masked in this log line, unlike the hardware check.
    	Log.d(logTag, "url=" + sb.toString());
		
		HttpResponse response;
        
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			response = client.execute(post);
			HttpEntity entity = response.getEntity();
			UserInfo userInfo = new UserInfo();
			try{
				JSONObject json = JsonResponseParser.parseJson(entity);
				
				// Release fields go into unrelated UserInfo slots: version to country,
				// show_version to city, ctype to intro, content to birthday, url to postcode,
				// utype to signature and os to company. Readers of the result must use the same
				// mapping.
				if(!json.isNull("version")){
					// All seven values are read before any setter runs. A missing field therefore
					// throws into the catch below, and only the city marker gets set.
					String version = json.getString("version");
					String show_version = json.getString("show_version");
					String ctype = json.getString("ctype");
					String os = json.getString("os");
					String content = json.getString("content");
					String downloadUrl = json.getString("url");
					String utype = json.getString("utype");
					
					userInfo.setCountry(version);
					userInfo.setCity(show_version);
					userInfo.setIntro(ctype);
					userInfo.setBirthday(content);
					userInfo.setPostcode(downloadUrl);
					userInfo.setSignature(utype);
					userInfo.setCompany(os);
					
					updateInfos.add(userInfo);					
				}else{
					// The marker goes in city, the same slot that holds show_version when an
					// update exists.
					userInfo.setCity("the_last_version");
					updateInfos.add(userInfo);
				}

			}catch(Exception e){
				// Any exception from parsing or field reads is reported the same way as "no
				// update".
				userInfo.setCity("the_last_version");
				updateInfos.add(userInfo);
				Log.d(logTag, "--->Exception" + e.toString());
			}
		} catch (Exception e) {
			throw rethrow(e);
		}
		return updateInfos;
		
	}

	public static List checkHardwareUpdate(String deviceId, String token, boolean logs) {
		List updateInfos = new ArrayList();
		HttpClient client = new DefaultHttpClient();
		String url = "http://api.iot-cloud.example/v1.0/hardware/update";
		HttpPost post = new HttpPost(url);
		
		List params = new ArrayList();
		
		
		List requestParams = buildDeviceParams(token, deviceId);
		
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
        Iterator it = requestParams.iterator();  
        while(it.hasNext()) {  
        	NameValuePair pair = (NameValuePair)it.next();
        	params.add(pair);
        	// The token value is masked as "***" in the log; the form body still sends it.
        	sb.append(pair.getName()).append("=").append("token".equals(pair.getName()) ? "***" : pair.getValue());
        	sb.append("&");
        } 
    	Log.d(logTag, "url=" + sb.toString());
		
		HttpResponse response;
        
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			response = client.execute(post);
			HttpEntity entity = response.getEntity();
			UserInfo userInfo = new UserInfo();
			try{
				JSONObject json = JsonResponseParser.parseJson(entity);
				
				Log.d(logTag, "jsonObject.isNull--->" + json.isNull("materials_id"));
				
				// The mapping is materials_id to token, version to name, ctype to phone, md5 to
				// nickname, content to email, url to address, utype to avatar, file_size to
				// gender, user_id to age and status to province.
				if(!json.isNull("materials_id")){
					// All ten values are read before any setter, so a missing field leaves only
					// the name marker set.
					String materials_id = json.getString("materials_id");
					String version = json.getString("version");
					String ctype = json.getString("ctype");
					String md5 = json.getString("md5");
					String content = json.getString("content");
					String downloadUrl = json.getString("url");
					String utype = json.getString("utype");
					
					String file_size = json.getString("file_size");
					String user_id = json.getString("user_id");
					String status = json.getString("status");
					
					userInfo.setToken(materials_id);
					userInfo.setName(version);
					userInfo.setPhone(ctype);
					userInfo.setNickname(md5);
					userInfo.setEmail(content);
					userInfo.setAddress(downloadUrl);
					userInfo.setAvatar(utype);
					
					userInfo.setGender(file_size);
					userInfo.setAge(user_id);
					userInfo.setProvince(status);
					
					
					updateInfos.add(userInfo);					
				}else{
					// The marker goes in name, the slot that holds version when an update exists.
					userInfo.setName("the_last_version");
					updateInfos.add(userInfo);
				}

			}catch(Exception e){
				Log.d(logTag, "--->Exception" + e.toString());
				userInfo.setName("the_last_version");
				updateInfos.add(userInfo);
			}
		} catch (Exception e) {
			throw rethrow(e);
		}
		return updateInfos;
		
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked, erased cast rethrows the original exception unchanged. The
		// RuntimeException return type lets each caller write throw rethrow(e).
		throw (T) thrown;
	}
}
