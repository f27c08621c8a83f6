/*
 * On click, hides the success and bind panels, shows the start panel, and moves the find screen to
 * the WLAN selection step.
 */
package com.talvefen.activity;

import android.view.View;

class FindShowSearchClickListener implements View.OnClickListener {
	final FindActivity that;
	FindShowSearchClickListener(FindActivity findActivity) {
		that = findActivity;
	}

	@Override
	public void onClick(View v) {
		that.findSuccessLayout.setVisibility(View.GONE);
		that.startFindLayout.setVisibility(View.VISIBLE);
		that.bindLayout.setVisibility(View.GONE);
		that.showSelectWlan();
	}
}
