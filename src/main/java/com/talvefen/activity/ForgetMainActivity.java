/*
 * Lets the user choose how to recover a password and opens the SMS-code or email screen. This
 * activity is not finished, so back returns to the choice.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.talvefen.xiaoduo.R;

/**
 * 找回密码：选择短信验证码或邮件
 */
public class ForgetMainActivity extends Activity implements OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_by_mobile:
				startActivity(new Intent(this, ForgetMobileActivity.class));
				break;
			case R.id.forget_by_email:
				startActivity(new Intent(this, ForgetEmailActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_main);
		// Back uses its own listener; the two option views share this activity's onClick.
		findViewById(R.id.btn_back).setOnClickListener(new ForgetMainCloseClickListener(this));
		findViewById(R.id.forget_by_mobile).setOnClickListener(this);
		findViewById(R.id.forget_by_email).setOnClickListener(this);
	}
}
