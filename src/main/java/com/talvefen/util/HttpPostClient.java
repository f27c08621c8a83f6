/*
 * Sends form-encoded POST requests with a new DefaultHttpClient for each call.
 */
package com.talvefen.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 
 * @ClassName: HttpPostClient
 * @Description:Post请求工具
 */

public class HttpPostClient {

	/**
	 * Returns the response body as a string only for HTTP 200; any other status, or an encoding,
	 * protocol or IO exception, returns null.
	 */
	public String post(String url, List<NameValuePair> params) {
		HttpClient client = new DefaultHttpClient();
		String strResult = null;
		HttpPost request = new HttpPost(url);
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(request);
			// The connection manager is shut down only after a 200 body has been read.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(response.getEntity());
				client.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strResult;
	}
}
