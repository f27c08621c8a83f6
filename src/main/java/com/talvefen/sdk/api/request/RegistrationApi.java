/*
 * Registers a user by POSTing email, hashed password and type as a UTF-8 form, then maps the JSON
 * reply into a RegistrationResult. register passes null for the QQ openid and user name, so
 * buildRegisterParams leaves those pairs out. A reply with the user digit key fills the digit;
 * otherwise the error fields are filled if the error key appears. Request and parse exceptions are
 * rethrown unchecked.
 */
package com.talvefen.sdk.api.request;

import android.util.Log;

import com.talvefen.params.ParamKeys;
import com.talvefen.user.RegistrationResult;
import com.talvefen.json.JsonBodyParser;
import com.talvefen.util.Md5Utils;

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

public class RegistrationApi {

	public static RegistrationResult register(String email, String password,
			String type, boolean logs) {
		String url = "http://api.iot-cloud.example/v1.0/user/" + "register";
		List params = buildRegisterParams(email, password, type, null, null);
		return postForm(params, url, logs);
	}

	private static RegistrationResult postForm(List params, String url, boolean logs) {

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		
		List tempParams = new ArrayList();
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		Iterator it = params.iterator();
		while (it.hasNext()) {
			NameValuePair pair = (NameValuePair) it.next();
			tempParams.add(pair);
			// The logged URL masks the password as "***", for example
			// "...register?email=<email>&password=***&type=<type>&". The form body still carries
			// the hashed value.
			sb.append(pair.getName()).append("=").append("password".equals(pair.getName()) ? "***" : pair.getValue());
			sb.append("&");
		}
		String realUrl = sb.toString();
		Log.d("SNUserRegistration", "request url is: " + realUrl);

		HttpResponse response;
		try {
			post.setEntity(new UrlEncodedFormEntity(tempParams, HTTP.UTF_8));
			
			response = client.execute(post);
			HttpEntity entity = response.getEntity();
			JSONObject json = JsonBodyParser.parseJson(entity);
			RegistrationResult registrationResult = new RegistrationResult();
			// When the digit key is missing, the error text, code and description are copied. If
			// the error key is present but either alternate key is absent, getString throws and
			// the outer catch rethrows it.
			try {
				registrationResult.setDigit(json.getString(ParamKeys.userDigitKey));
			} catch (Exception e) {
				if (json != null) {
					if (json.toString().indexOf(ParamKeys.errorKey) != -1) {
						String error = json.getString(ParamKeys.errorKey);
						String errorCode = json.getString(ParamKeys.errorCodeAltKey);
						String errorDescription = json.getString(ParamKeys.errorDescriptionAltKey);
						registrationResult.setError(error);
						registrationResult.setErrorCode(errorCode);
						registrationResult.setErrorDescription(errorDescription);
					}
				}
			}

			Log.i("SNUserRegistration", "set_digit:"	+ registrationResult.getDigit());
			// The success and error paths both return a RegistrationResult; only the set of filled
			// fields differs. A reply with neither key leaves all of them unset.
			return registrationResult;
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	/**
	 * 组织注册所需的数据
	 */
	private static List buildRegisterParams(String email, String password,
			String type, String qqOpenid, String userName) {
		
		// Pairs are added in the order email, password, type, qq_openid, user_name, skipping each
		// null optional value. That order also sets the order of the logged URL.
		List userParams = new ArrayList();
		
		if(email != null){
			NameValuePair emailPair = new BasicNameValuePair("email", email);
			userParams.add(emailPair);
		}
		// The password is hashed with Md5Utils before it goes into a pair, so the plain text is
		// not placed in the request.
		String encPwd = Md5Utils.md5(password);
		
		NameValuePair passwdPair = new BasicNameValuePair("password", encPwd);
		NameValuePair typePair = new BasicNameValuePair("type", type);
		
		userParams.add(passwdPair);
		userParams.add(typePair);
		
		if(qqOpenid != null){
			NameValuePair qqIdPair = new BasicNameValuePair("qq_openid", qqOpenid);
			userParams.add(qqIdPair);
		}
		
		if(userName != null){
			NameValuePair userNamePair = new BasicNameValuePair("user_name", userName);
			userParams.add(userNamePair);
		}
		
		return userParams;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
