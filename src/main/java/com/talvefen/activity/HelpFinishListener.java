/*
 * Finishes the user help screen when the attached view is clicked.
 */
package com.talvefen.activity;

import android.view.View;

/**
 * 关闭当前活动
 */
class HelpFinishListener implements View.OnClickListener {
	final UserHelpActivity helpActivity;
	HelpFinishListener(UserHelpActivity userHelpActivity) {
		this.helpActivity = userHelpActivity;
	}
	
    @Override
    public void onClick(View v) {
    	helpActivity.finish();
    }

}
