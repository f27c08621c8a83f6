/*
 * Delete button for one entry of the share list: reads the SceneBean at itemIndex in the
 * activity's shareUsers and passes its title and content to deleteShare. itemIndex is fixed when
 * the dialog is built, so it must still be a valid position when the button is clicked.
 */
package com.talvefen.activity;

import android.content.DialogInterface;

import com.talvefen.model.SceneBean;

class ShareItemClickListener implements DialogInterface.OnClickListener {
	private final int itemIndex;// 选中item位置
	final ShareDeviceActivity shareActivity;


	ShareItemClickListener(ShareDeviceActivity shareDeviceActivity, int item) {
		this.shareActivity = shareDeviceActivity;
		this.itemIndex = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shareActivity.deleteShare(((SceneBean) shareActivity.shareUsers.get(itemIndex)).getTitle(),
				((SceneBean) shareActivity.shareUsers.get(itemIndex)).getContent());

	}

}
