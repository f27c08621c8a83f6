/*
 * Reads an HTTP entity's body into a string and parses it as a JSON object. IO failures are
 * rethrown unchanged through a generic cast rather than wrapped.
 */
package com.talvefen.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: JsonUtils
 */
public class JsonUtils {
	public static String TAG = "GetJOSN";

	public static JSONObject parseJson(HttpEntity entity) throws JSONException {
		return new JSONObject(readEntity(entity));
	}

	private static String readEntity(HttpEntity entity) {
		String jsonStr = "";
		try {
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			String line = null;
			// Lines are joined with their line breaks removed, which still parses as JSON but
			// changes newlines inside string values.
			while ((line = reader.readLine()) != null) {
				jsonStr += line;
			}
		} catch (IOException e) {
			// 读取异常原样抛给调用者
			throw rethrow(e);
		}
		return jsonStr;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		// Because of erasure, the cast does nothing at run time, so the original IOException is
		// thrown even though no method declares it; the RuntimeException return type lets callers
		// write "throw rethrow(e)".
		throw (T) thrown;
	}
}
