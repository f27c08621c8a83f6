/*
 * Reads an HTTP entity body into one string with the line breaks removed, and can parse that
 * string as a JSON array. The body is decoded with the platform default charset, and I/O errors
 * are rethrown unwrapped.
 */
package com.talvefen.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;

public class JsonHttpReader {

	public static String TAG = "GetJOSN";

	public static String readString(HttpEntity entity) {
		return readContent(entity);
	}

	public static JSONArray parseJsonArray(HttpEntity entity)
			throws JSONException {
		String result = readContent(entity);
		// Throws JSONException when the text is not a JSON array, including when the body is
		// empty.
		return new JSONArray(result);
	}

	private static String readContent(HttpEntity entity) {
		try {
			String result = "";
			InputStream stream = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					stream));
			String value = "";
			// readLine strips line terminators, so a body with the lines "[1," and "2]" becomes
			// "[1,2]".
			while ((value = reader.readLine()) != null) {
				result += value;
			}
			return result;
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	/** 原样抛出异常（包括受检异常），不做包装 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
