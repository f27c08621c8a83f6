/*
 * Routes clicks on the about screen by view id: closing the screen, opening the help,
 * error-message and app-about screens, opening the company page, starting an app version check,
 * and toggling sound.
 */
package com.talvefen.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvefen.config.Config;
import com.talvefen.xiaoduo.R;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity that;
	AboutClickListener(AboutActivity aboutActivity) {
		that = aboutActivity;
	}
	
	@Override	
	public void onClick(View v) {
		// Ids without a case fall through the switch and are ignored, so a new button needs its
		// own case here.
		switch (v.getId()) {
		case R.id.btn_back:
			that.finish();
			break;
		case R.id.use_help:
			Intent intent_help = new Intent(that, UserHelpActivity.class);
			that.startActivity(intent_help);
			break;
		case R.id.error_msg:
			Intent intent_msg = new Intent(that, ErrorMessageActivity.class);
			that.startActivity(intent_msg);
			break;
		case R.id.about_app:
			Intent intent_about = new Intent(that, AppAboutActivity.class);
			that.startActivity(intent_about);
			break;
		case R.id.about_company:
			Uri uri = Uri
					.parse("http://www.heater-vendor.example/");
			// ACTION_VIEW on a web address lets the system pick an app, usually a browser, to open
			// it.
			Intent intent_company = new Intent(Intent.ACTION_VIEW, uri);
			that.startActivity(intent_company);
			break;
		case R.id.app_version:
			that.startCheckThread(Config.CODE_APP_VERSION);
			break;
		case R.id.sound_set:
			that.toggleSound();
			break;
		}
	}
}
