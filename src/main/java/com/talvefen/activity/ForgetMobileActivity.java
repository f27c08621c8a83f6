/*
 * Resets a password by SMS code in two steps. The validate button sends the area code and mobile
 * number on a worker thread, and the reset button then sends the new password and the code on
 * another. Results come back on handler. The area code comes from a country picker opened for a
 * result, and empty inputs are stopped with a toast before any thread starts.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.mdb.chosecountry.country.CountryActivity;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

/**
 * 找回密码：短信验证码
 */
public class ForgetMobileActivity extends Activity implements OnClickListener {
	/**
	 * The request code for the country picker; onActivityResult ignores any other code.
	 */
	private static final int CHOSE_COUNTRY_REQUEST = 12;
	private TextView areaCodeTextView;
	private EditText mobileEditText;
	private EditText codeEditText;
	private EditText passwordEditText;
	/** 验证码请求返回的 valid_token，重置密码时使用 */
	String validToken;
	Handler handler = new ForgetMobileHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chose_country:
				startActivityForResult(new Intent(this, CountryActivity.class), CHOSE_COUNTRY_REQUEST);
				break;
			case R.id.btn_validate:
				String mobile = mobileEditText.getText().toString();
				// Only an empty number is rejected; its format is not checked.
				if ("".equals(mobile)) {
					ToastHelper.show(this, getString(R.string.mobile_number_not_null));
					break;
				}
				// substring(1) drops the first character of the displayed area code, so "+44" is
				// sent as "44". An empty label throws here.
				new ForgetMobileValidateThread(this, mobile, areaCodeTextView.getText().toString().substring(1)).start();
				break;
			case R.id.btn_reset:
				String code = codeEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				// The code is checked before the password, so only the first missing field is
				// reported.
				if ("".equals(code)) {
					ToastHelper.show(this, getString(R.string.acc_code_null));
				} else if ("".equals(password)) {
					ToastHelper.show(this, getString(R.string.password_null));
				} else {
					new ForgetMobileResetThread(this, password, code).start();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick updates the label; a cancelled picker leaves the previous area
		// code.
		if (requestCode == CHOSE_COUNTRY_REQUEST && resultCode == RESULT_OK) {
			areaCodeTextView.setText(data.getStringExtra("countryNumber"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_mobile);
		areaCodeTextView = (TextView) findViewById(R.id.tv_area_code);
		mobileEditText = (EditText) findViewById(R.id.mobile_number);
		codeEditText = (EditText) findViewById(R.id.validate_message);
		passwordEditText = (EditText) findViewById(R.id.new_password);
		findViewById(R.id.chose_country).setOnClickListener(this);
		findViewById(R.id.btn_validate).setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
	}
}
