/*
 * Closes the app-about screen by finishing its activity when the attached view is clicked.
 */
package com.talvefen.activity;

import android.view.View;

class AppAboutCloseListener implements View.OnClickListener {
	
	final AppAboutActivity appAboutActivity;


	AppAboutCloseListener(AppAboutActivity appAboutActivity) {
		this.appAboutActivity = appAboutActivity;
	}

	@Override
	public void onClick(View v) {
		appAboutActivity.finish();
	}  
}
