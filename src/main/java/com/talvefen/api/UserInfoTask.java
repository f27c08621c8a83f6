/*
 * Runs requestUserInfo on its own thread and stores the outcome on the owning UserInfoApi. A
 * successful reply is copied into its fields and committed to preferences under user_name and
 * user_nickname, while a null reply falls back to those cached values. On an exception it also
 * reads the cache, with a default nickname that depends on whether the cached token equals the one
 * requested.
 */
package com.talvefen.api;

import android.content.SharedPreferences;
import android.util.Log;

class UserInfoTask extends Thread {
	final UserInfoApi api;
	private final String token;
	private final SharedPreferences preferences;

	UserInfoTask(UserInfoApi api, String authorizeToken, SharedPreferences preferences) {
		this.api = api;
		this.token = authorizeToken;
		this.preferences = preferences;
	}

	@Override
	public void run() {
		try {
			String[] userInfo = api.requestUserInfo(token);
			Log.d("UserInfoAPi", "userInfo=" + userInfo);

			if (userInfo != null) {

				api.userName = userInfo[0];
				api.userNickname = userInfo[1];
				// Relies on editor having been set by loadUserInfoAsync before this thread
				// started.
				api.editor.putString("user_name", api.userName);
				api.editor.putString("user_nickname", api.userNickname);
				// commit writes synchronously, which is acceptable here because this runs off the
				// caller's thread.
				api.editor.commit();
			} else {
				// With no reply, cached values are used and empty strings stand in when nothing is
				// cached.
				api.userName = preferences.getString("user_name", "");
				api.userNickname = preferences.getString("user_nickname", "");
			}
		} catch (Exception e) {
			// 请求失败时从本地缓存读取
			String cachedToken = preferences.getString("token", "0");
			// Cached token defaults to "0". A match gives nickname default "user", otherwise
			// "invalid users"; user_name defaults to "0" either way.
			if (token.equals(cachedToken)) {
				api.userName = preferences.getString("user_name", "0");
				api.userNickname = preferences.getString("user_nickname", "user");
			} else {
				api.userName = preferences.getString("user_name", "0");
				api.userNickname = preferences.getString("user_nickname", "invalid users");
			}
			Log.d("UserInfoAPi", e.toString());
			e.printStackTrace();
		}
	}
}
