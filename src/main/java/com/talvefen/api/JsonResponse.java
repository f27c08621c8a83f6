/*
 * Turns an HTTP entity into text, a JSONObject or a JSONArray, logging the raw body before each
 * parse. readEntity joins the body's lines without separators, using the platform default charset.
 * Both parse methods build on it and throw JSONException when the text has the wrong shape.
 */
package com.talvefen.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse {

	public static String readEntity(HttpEntity entity) {
		String result = "";
		try {
			InputStream stream = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					stream));
			String value = "";
			while ((value = reader.readLine()) != null) {
				result += value;
			}
		} catch (Exception e) {
			// Any read failure, checked or not, is thrown as is through rethrow rather than
			// returning partial text.
			throw rethrow(e);
		}
		return result;
	}

	public static JSONObject parseJsonObject(HttpEntity entity)
			throws JSONException {
		String result = readEntity(entity);
		Log.d("GetJOSN", "JSON:" + result);
		return new JSONObject(result);
	}

	public static JSONArray parseJsonArray(HttpEntity entity)
			throws JSONException {
		String result = readEntity(entity);
		Log.i("GetJOSN","request result====>" + result);
		return new JSONArray(result);
	}

	/** 原样抛出异常（包括受检异常），不做包装 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
