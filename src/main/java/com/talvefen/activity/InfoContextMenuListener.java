/*
 * Fills the long-press context menu with one fixed item each time the menu is built for the view.
 */
package com.talvefen.activity;

import android.view.ContextMenu;
import android.view.View;

class InfoContextMenuListener implements View.OnCreateContextMenuListener {
	final InfoActivity that;
	InfoContextMenuListener(InfoActivity infoActivity) {
		that = infoActivity;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add("删除");
	}
}
