/*
 * Adapts a list of HashMaps to fault-history rows, showing each map's "title" text and turning its
 * "info" code into a localized message. Rows are recycled through a FaultViewHolder stored as the
 * view tag.
 */
package com.talvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

import java.util.HashMap;
import java.util.List;

public class FaultMessageAdapter extends BaseAdapter {
	private List items = null;
	private LayoutInflater inflater = null;

	public FaultMessageAdapter(List items, Context context) {
		// The list is held by reference, so changes the owner makes show after
		// notifyDataSetChanged.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FaultViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise its holder is
		// read back from the tag.
		if (convertView == null) {
			holder = new FaultViewHolder(this);

			convertView = inflater.inflate(R.layout.listview_item_fault_message, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.infoView = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		} else {
			holder = (FaultViewHolder) convertView.getTag();
		}

		// Each map must hold String values under "title" and "info"; a missing key makes toString
		// throw NullPointerException.
		holder.titleView.setText(((String) ((HashMap) items.get(position)).get("title")).toString());
		
		String err = ((String) ((HashMap) items.get(position)).get("info")).toString();

		// Codes A0 to A9 map to their own strings, "--" maps to error_11, and both "00" and "0"
		// map to error_00. Anything else, such as "B2", clears the text so a recycled row shows
		// nothing stale.
		if ("A0".equals(err)) {
			holder.infoView.setText(R.string.error_a0);
		} else if ("A1".equals(err)) {
			holder.infoView.setText(R.string.error_a1);
		} else if ("A2".equals(err)) {
			holder.infoView.setText(R.string.error_a2);
		} else if ("A3".equals(err)) {
			holder.infoView.setText(R.string.error_a3);
		} else if ("A4".equals(err)) {
			holder.infoView.setText(R.string.error_a4);
		} else if ("A5".equals(err)) {
			holder.infoView.setText(R.string.error_a5);
		} else if ("A6".equals(err)) {
			holder.infoView.setText(R.string.error_a6);
		} else if ("A7".equals(err)) {
			holder.infoView.setText(R.string.error_a7);
		} else if ("A8".equals(err)) {
			holder.infoView.setText(R.string.error_a8);
		} else if ("A9".equals(err)) {
			holder.infoView.setText(R.string.error_a9);
		} else if ("--".equals(err)) {
			holder.infoView.setText(R.string.error_11);
		} else if ("00".equals(err) || "0".equals(err)) {
			holder.infoView.setText(R.string.error_00);
		} else {
			holder.infoView.setText("");
		}

		return convertView;

	}

}
