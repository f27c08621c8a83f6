/*
 * Logs in with area code, account and password. login checks for empty fields, keeps the inputs
 * and starts LoginTask on a worker thread, and LoginHandler passes the server's text back to
 * handleLoginResult on the UI thread. A successful answer stores the token in the
 * TALVEFEN_LUOGICAL preferences and in the application, saves the account and password to
 * userInfo, starts loading the user profile and opens HeaterActivity. onCreate also logs in again
 * automatically, once, when the add_success flag is set.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.mdb.chosecountry.country.CountryActivity;
import com.talvefen.api.UserInfoApi;
import com.talvefen.application.MyApp;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

/**
 * 功能：登录（区号、手机或邮箱、密码）
 */
public class LoginActivity extends Activity implements OnClickListener {
	/**
	 * The request code for the country picker; onActivityResult checks it.
	 */
	private static final int CHOSE_COUNTRY_REQUEST = 12;
	/** 打开的登录界面，HeaterActivity 退出时关闭它 */
	public static LoginActivity activity;
	private MyApp myApp;
	private TextView areaCodeTextView;
	private EditText accountEditText;
	private EditText passwordEditText;
	/**
	 * Kept so that handleLoginResult can store the exact values that led to a successful login.
	 */
	private String areaCode, account, password;
	Handler handler = new LoginHandler(this);

	/**
	 * 检查输入后在后台线程登录，结果由 handleLoginResult 处理
	 */
	private void login(String areaCode, String account, String password) {
		// Checks for empty fields only; on failure nothing is stored and no thread starts.
		if ("".equals(account)) {
			ToastHelper.show(this, getString(R.string.username_null));
			return;
		}
		if ("".equals(password)) {
			ToastHelper.show(this, getString(R.string.password_null));
			return;
		}
		this.areaCode = areaCode;
		this.account = account;
		this.password = password;
		new Thread(new LoginTask(this, areaCode, account, password)).start();
	}

	/**
	 * 解析登录结果（与 RegisterMobileActivity.handleLoginWebResult 相同的格式）
	 */
	void handleLoginResult(String rawString) {
		// Null means LoginTask caught an exception, so it is reported as no server response.
		if (rawString == null) {
			ToastHelper.show(this, getString(R.string.server_not_responding));
			return;
		}
		// Both markers only need to appear somewhere in the text; any answer lacking either one
		// counts as wrong credentials.
		if (rawString.indexOf("token") == -1 || rawString.indexOf("expires_in") == -1) {
			ToastHelper.show(this, getString(R.string.username_or_password_error));
			return;
		}
		// The token runs from just after "token:" up to the first "<br/>". For
		// "token:abc<br/>expires_in:7200" that gives "abc".
		String token = rawString.substring(rawString.indexOf("token:") + 6, rawString.indexOf("<br/>"));
		SharedPreferences preferences = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
		// The area code is saved so the automatic login in onCreate can reuse it.
		preferences.edit().putString("token", token).putString("area_code", areaCode).apply();
		SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
		editor.putString("username", account);
		editor.putString("password", password);
		editor.apply();
		// The token is set on the application before HeaterActivity starts; the profile load runs
		// asynchronously and may finish later.
		myApp.setToken(token);
		new UserInfoApi().loadUserInfoAsync(token, preferences);
		startActivity(new Intent(this, HeaterActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chose_country:
				startActivityForResult(new Intent(this, CountryActivity.class), CHOSE_COUNTRY_REQUEST);
				break;
			case R.id.btn_login:
				// substring(1) drops the first character of the area code label before it is sent.
				login(areaCodeTextView.getText().toString().substring(1),
						accountEditText.getText().toString(), passwordEditText.getText().toString());
				break;
			case R.id.register_text:
				startActivity(new Intent(this, RegisterMobileActivity.class));
				break;
			case R.id.forget_text:
				startActivity(new Intent(this, ForgetMainActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOSE_COUNTRY_REQUEST && resultCode == RESULT_OK) {
			areaCodeTextView.setText(data.getStringExtra("countryNumber"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		activity = this;
		myApp = (MyApp) getApplication();
		areaCodeTextView = (TextView) findViewById(R.id.tv_area_code);
		accountEditText = (EditText) findViewById(R.id.login_account);
		passwordEditText = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.chose_country).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.register_text).setOnClickListener(this);
		findViewById(R.id.forget_text).setOnClickListener(this);

		// 添加热水器成功后用保存的账号重新登录
		SharedPreferences preferences = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
		// The flag is cleared before logging in, so the automatic login runs once for each time
		// the flag is set.
		if (preferences.getBoolean("add_success", false)) {
			preferences.edit().putBoolean("add_success", false).apply();
			SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
			// Falls back to the label's code when none was saved. With no saved username, login
			// stops at the empty-account toast.
			login(preferences.getString("area_code", areaCodeTextView.getText().toString().substring(1)),
					sp.getString("username", ""), sp.getString("password", ""));
		}
	}

}
