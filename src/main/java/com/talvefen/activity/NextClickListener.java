/*
 * Moves from the registration success screen to choosing how to add a heater. It marks the user as
 * logged in and finishes this screen, so back skips it.
 */
package com.talvefen.activity;

import android.content.Intent;
import android.view.View;

/**
 * 下一步：添加热水器
 */
class NextClickListener implements View.OnClickListener {
	final RegisterSuccessActivity that;

	NextClickListener(RegisterSuccessActivity registerSuccessActivity) {
		that = registerSuccessActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(that, ChooseAddModeActivity.class);
		intent.putExtra("hasLogin", true);
		that.startActivity(intent);
		that.finish();
	}
}
