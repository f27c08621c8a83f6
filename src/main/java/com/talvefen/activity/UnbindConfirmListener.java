/*
 * Positive button of the unbind dialog: asks the unbind activity, reached through the owning click
 * listener, to delete the device identified by its deviceMac.
 */
package com.talvefen.activity;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener {
	final UnbindClickListener owner;
	UnbindConfirmListener(UnbindClickListener unbindClickListener) {
		this.owner = unbindClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.unbindActivity.requestDeleteDevice(owner.unbindActivity.deviceMac);
	}

}
