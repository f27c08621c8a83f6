/*
 * Opens the detail screen for a tapped system message. It copies the message's title, message and
 * create_time from items into a bundle passed as the systemInfo extra.
 */
package com.talvefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
	final InfoActivity that;
	InfoItemClickListener(InfoActivity infoActivity) {
		that = infoActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View itemView,
			int position, long id) {
		Bundle bundle = new Bundle();

		// The list position indexes items directly, so items must be in the order shown; a value
		// that is not a String fails the cast.
		bundle.putString("title", (String) that.items.get(position).get("title"));
		bundle.putString("message", (String) that.items.get(position).get("message"));
		bundle.putString("create_time", (String) that.items.get(position).get("create_time"));

		Intent intent = new Intent(that,InfoContentActivity.class);
		intent.putExtra("systemInfo", bundle);
		that.startActivity(intent);		
	}
}
