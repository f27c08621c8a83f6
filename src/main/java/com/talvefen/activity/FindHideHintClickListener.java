/*
 * On click, hides the not-found panel and puts the find screen back into its searching state.
 */
package com.talvefen.activity;

import android.view.View;

class FindHideHintClickListener implements View.OnClickListener {
	final FindActivity that;
	FindHideHintClickListener(FindActivity findActivity) {
		that = findActivity;
	}
	
	@Override
	public void onClick(View v) {
		that.notFindLayout.setVisibility(View.GONE);
		that.showSearching();
	}
}
