/*
 * Asks for confirmation before unbinding. Clicking shows an alert whose positive button runs
 * UnbindConfirmListener with this listener as owner. The negative button has no listener, so it
 * only closes the dialog.
 */
package com.talvefen.activity;

import android.app.AlertDialog;
import android.view.View;

import com.talvefen.xiaoduo.R;

class UnbindClickListener implements View.OnClickListener {
	final UnbindDeviceActivity unbindActivity;
	UnbindClickListener(UnbindDeviceActivity unbindDeviceActivity) {
		this.unbindActivity = unbindDeviceActivity;
	}

	@Override
	public void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(unbindActivity);
		builder.setTitle(R.string.really_want_unbind)
				.setPositiveButton(R.string.unbind_yes,new UnbindConfirmListener(this))
				.setNegativeButton(R.string.unbind_no, null)//取消按钮
				.create().show();
	}

}
