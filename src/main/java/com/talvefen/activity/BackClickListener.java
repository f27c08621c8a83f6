/*
 * Closes the message detail screen when its back button is clicked, by finishing the activity it
 * was built with.
 */
package com.talvefen.activity;

import android.view.View;

/**
 * 返回按钮，关闭消息详情
 */
class BackClickListener implements View.OnClickListener {
	final InfoContentActivity that;

	BackClickListener(InfoContentActivity infoContentActivity) {
		that = infoContentActivity;
	}

	@Override
	public void onClick(View v) {
		that.finish();
	}
}
