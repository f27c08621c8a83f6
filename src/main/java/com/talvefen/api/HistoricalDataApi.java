/*
 * Queries device fault records from the cloud and turns the JSON array reply into UserProfileBean
 * items, reusing that bean's generic fields to carry record data. queryDeviceFaults is the public
 * entry and calls fetchRecords with no data type and the fault path. fetchRecords builds the form
 * parameters, posts them and parses each array element. In a finally block it appends an extra
 * bean describing the error when the reply text contains error_description. Network failures leave
 * through rethrow, while parse failures are only logged, and the items collected so far are
 * returned.
 */
package com.talvefen.api;

import android.util.Log;

import com.talvefen.model.UserProfileBean;
import com.talvefen.params.ParamKeys;
import com.talvefen.time.DateFormatter;

import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录数据
 * 
 */
public class HistoricalDataApi {

	private static String TAG = "SNHistoticalDataAPi";

	public static List<UserProfileBean> queryDeviceFaults(String userId,
			String deviceId, String faultNo, String sensorId, String sensorType,
			String fType, String page, String accessToken,
			boolean debug) {
		// Passing false selects the device-fault path, and null keeps data_type out of the
		// request.
		return fetchRecords(userId, deviceId, faultNo, sensorId, sensorType,
				null, fType, page, accessToken, debug, false);
	}

	private static List<UserProfileBean> fetchRecords(String userId,
			String deviceId, String faultNo, String sensorId, String sensorType,
			String dataType, String fType, String page, String accessToken,
			boolean debug, boolean isHistoricalData) {
		String url;
		List<UserProfileBean> resultDeviceFaultInfos = new ArrayList<UserProfileBean>();
		// isHistoricalData only picks the path below /v1.0/: data/ when true, vendor/devicefault/
		// when false.
		if (isHistoricalData) {
			url = "data/";
		} else {
			url = "vendor/devicefault/";
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost;
		httpPost = new HttpPost("http://api.device-cloud.example/v1.0/" + url);
		String resultStr = null;
		JSONArray jsonArray;
		List<NameValuePair> params = null;
		List<NameValuePair> getParams = new ArrayList<NameValuePair>();
		StringBuffer sb = null;
		params = buildHistoryParams(deviceId, sensorId, sensorType, dataType, fType, page,
				accessToken);
		// The query-style string is only logged, only when debug is set, and with the token
		// masked.
		sb = new StringBuffer("http://api.device-cloud.example/v1.0/" + url);
		sb.append("?");
		for (NameValuePair item : params) {
			getParams.add(item);
			sb.append(item.getName()).append("=")
					.append("token".equals(item.getName()) ? "***" : item.getValue());
			sb.append("&");
		}
		if (debug) {
			Log.d(TAG, "request url is: " + sb.toString());
		}
		HttpResponse httpResponse;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// Only building and executing the POST rethrows. The status line is not checked, so a
			// non-200 body is still parsed below.
			httpResponse = httpClient.execute(httpPost);
		} catch (Exception e) {
			throw rethrow(e);
		}
		resultStr = httpResponse.getStatusLine().toString();
		if (resultStr.equals("HTTP/1.1 200 OK")) {
		}
		HttpEntity entity = httpResponse.getEntity();
		try {
			jsonArray = JsonHttpReader.parseJsonArray(entity);
			if (jsonArray.equals(null)) {
				Log.d(TAG, "array is null");
			}
			if (jsonArray.length() == 0) {
				Log.d(TAG, "array is null");
			}
			// Each element must be an object with the id, device_id, fault_no and create_time
			// keys. A missing key throws and stops the loop, keeping the items added before it.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				String recordId = jsonObject.getString(ParamKeys.recordIdKey);
				String recordDeviceId = jsonObject.getString(ParamKeys.deviceIdKey);
				String recordFaultNo = jsonObject.getString(ParamKeys.faultNoKey);
				String createTime = jsonObject
						.getString(ParamKeys.createTimeKey);
				UserProfileBean faultItem = new UserProfileBean();
				// Field mapping: avatar gets the record ID, mobile the device ID, email the fault
				// number and address the creation time.
				faultItem.setAvatar(recordId); // avatar :ID
				faultItem.setMobile(recordDeviceId); // mobile:设备ID
				faultItem.setEmail(recordFaultNo); // fault_no:故障
				faultItem.setAddress(createTime);
				// Records whose fault number is A10 are logged but left out of the result.
				if (!"A10".equals(recordFaultNo)) {
					resultDeviceFaultInfos.add(faultItem);
				}
				Log.i(TAG, "id:" + recordId + ",device_id:" + recordDeviceId
						+ ",fault_no" + recordFaultNo + ",create_time:" + createTime);
			}
		} catch (Exception e) {
			Log.i("此处抛出异常===>", e.toString());
		} finally {
			try {
				// This runs after parsing whether parsing succeeded or not, and reads the entity
				// text a second time.
				String resultStrTmp = JsonHttpReader.readString(entity);
				if (resultStrTmp != null
						&& resultStrTmp.indexOf("error_description") != -1) {
					// Callers tell an error entry apart from records by its fields: token holds
					// error, nickname the error code and userId the description. It is appended
					// after any records.
					UserProfileBean errInfo = new UserProfileBean();
					JSONObject jsonResult = new JSONObject(resultStrTmp);
					String errorCode = jsonResult
							.getString(ParamKeys.errorCodeAltKey);
					String error = jsonResult.getString(ParamKeys.errorKey);
					String errorDescription = jsonResult
							.getString(ParamKeys.errorDescriptionAltKey);
					errInfo.setToken(error);
					errInfo.setNickname(errorCode);
					errInfo.setUserId(errorDescription);
					resultDeviceFaultInfos.add(errInfo);
				}
			} catch (Exception e) {
				// Failures while reading or parsing the error text are printed and ignored, so the
				// list is still returned.
				e.printStackTrace();
			}
		}
		return resultDeviceFaultInfos;
	}

	private static List<NameValuePair> buildHistoryParams(String deviceId,
			String sensorId, String sensorType, String dataType, String fType,
			String page, String accessToken) {
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		// token, format, timestamp, device_id, sensor_id, sensor_type and f_type are always added,
		// even when their value is null. data_type and page are added only when non-null.
		params.add(new BasicNameValuePair("token", accessToken));
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("timestamp", DateFormatter
				.formatCurrentTime(8)));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("sensor_id", sensorId));
		params.add(new BasicNameValuePair("sensor_type", sensorType));
		if (dataType != null) {
			params.add(new BasicNameValuePair("data_type", dataType));
		}
		params.add(new BasicNameValuePair("f_type", fType));
		if (page != null) {
			params.add(new BasicNameValuePair("page", page));
		}
		return params;
	}

	/** 原样抛出异常（包括受检异常），不做包装 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions pass through unwrapped.
		throw (T) thrown;
	}

}
