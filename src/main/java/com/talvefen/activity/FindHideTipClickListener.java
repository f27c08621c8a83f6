/*
 * On click, hides the bind panel and puts the find screen back into its searching state.
 */
package com.talvefen.activity;

import android.view.View;

class FindHideTipClickListener implements View.OnClickListener {
	final FindActivity that;
	FindHideTipClickListener(FindActivity findActivity) {
		that = findActivity;
	}
	
	@Override
	public void onClick(View v) {
		that.bindLayout.setVisibility(View.GONE);
		that.showSearching();
	}
}
