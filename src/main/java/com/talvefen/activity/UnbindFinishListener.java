/*
 * Finishes the unbind device screen when the attached view is clicked, without sending any unbind
 * request.
 */
package com.talvefen.activity;

import android.view.View;

class UnbindFinishListener implements View.OnClickListener {
	final UnbindDeviceActivity unbindActivity;
	UnbindFinishListener(UnbindDeviceActivity unbindDeviceActivity) {
		this.unbindActivity = unbindDeviceActivity;
	}

	@Override
	public void onClick(View v) {
		unbindActivity.finish();
		
	}

}
