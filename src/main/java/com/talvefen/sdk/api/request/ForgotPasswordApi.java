/*
 * Sends a password-reset request for an email address as a UTF-8 form POST and reduces the JSON
 * reply to one string. requestPasswordReset builds the single email pair and delegates to
 * postForm. postForm logs a query-style URL, runs the request and returns the result field or the
 * error field. Request and parsing exceptions reach the caller as unchecked rethrows.
 */
package com.talvefen.sdk.api.request;

import android.util.Log;

import com.talvefen.params.ParamKeys;
import com.talvefen.json.JsonBodyParser;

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

public class ForgotPasswordApi {
	
	public static String requestPasswordReset(String email, boolean logs) {

		String url = "http://api.iot-cloud.example/v1.0/user/" + "forgotpwd";
		List params = new ArrayList();
		params.add(new BasicNameValuePair("email", email));

		return postForm(params, url, logs);
	}
	
	private static String postForm(List params, String url, boolean logs) {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		List tempParams = new ArrayList();
		// The query string exists only for the debug log and keeps a trailing "&". The pairs
		// themselves travel in the POST body.
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		Iterator it = params.iterator();
		while (it.hasNext()) {
			NameValuePair pair = (NameValuePair) it.next();
			tempParams.add(pair);
			sb.append(pair.getName()).append("=").append(pair.getValue());
			sb.append("&");
		}
		String realUrl = sb.toString();
		Log.d("SNUserConfiguration", "request url is: " + realUrl);

		HttpResponse response;
		// Stays "false" when the reply has neither the result key nor the error key's text
		// anywhere in it.
		String msg = "false";
		try {
			post.setEntity(new UrlEncodedFormEntity(tempParams, HTTP.UTF_8));
			response = client.execute(post);
			HttpEntity entity = response.getEntity();
			JSONObject json = JsonBodyParser.parseJson(entity);
			// A missing result key falls through to the error key. An exception thrown inside that
			// inner catch is caught by the outer block and rethrown.
			try {
				msg = json.getString(ParamKeys.resultKey);
			} catch (Exception e) {
				if (json.toString().indexOf(ParamKeys.errorKey) != -1) {
					msg = json.getString(ParamKeys.errorKey);
				}
			}
		} catch (Exception e) {
			throw rethrow(e);
		}
		return msg;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter is unchecked and erased at runtime, so the original
		// exception propagates unchanged. The RuntimeException return type lets callers write
		// throw rethrow(e).
		throw (T) thrown;
	}
}
