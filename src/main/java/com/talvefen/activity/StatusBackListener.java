/*
 * Finishes the SearchErrorActivity it holds when the view it listens on is clicked, closing that
 * screen.
 */
package com.talvefen.activity;

import android.view.View;

/**
 * 关闭故障列表页面
 */
class StatusBackListener implements View.OnClickListener {
	final SearchErrorActivity activity;

	StatusBackListener(SearchErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
