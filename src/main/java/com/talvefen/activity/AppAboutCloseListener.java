package com.talvefen.activity;

import android.view.View;

class AppAboutCloseListener implements View.OnClickListener {
	
	final AppAboutActivity appAboutActivity;


	AppAboutCloseListener(AppAboutActivity appInformationActivity) {
		this.appAboutActivity = appInformationActivity;
	}

	@Override
	public void onClick(View arg0) {
		appAboutActivity.finish();
	}  
}
