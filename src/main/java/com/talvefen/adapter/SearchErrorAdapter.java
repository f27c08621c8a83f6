/*
 * Adapts an ArrayList of HashMaps to search-result rows, each showing an "error_time" string and
 * an "error_infos" string. Inflated rows are reused through SearchErrorViewHolder tags.
 */
package com.talvefen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvefen.activity.SearchErrorActivity;
import com.talvefen.xiaoduo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchErrorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList data;
	private Context context;
	private String[] keys;
	private int[] values;
	private int resource;

	/**
	 * The resource argument is stored, but getView always inflates search_error_list_item.
	 */
	public SearchErrorAdapter(SearchErrorActivity context, ArrayList data, int resource, String[] keys, int[] values) {
		this.context = context;
		this.data = data;
		this.keys = keys;
		this.values = values;
		this.resource = resource;

		// The inflater is taken from the activity passed in.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchErrorViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			holder = new SearchErrorViewHolder();
			convertView = inflater.inflate(R.layout.search_error_list_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.error_time);
			holder.infosView = (TextView) convertView.findViewById(R.id.error_infos);
			convertView.setTag(holder);
		} else {
			holder = (SearchErrorViewHolder) convertView.getTag();
		}
		
		
		// Values must be Strings; any other type throws ClassCastException.
		holder.timeView.setText((String)((HashMap)data.get(position)).get("error_time"));
    holder.infosView.setText((String)((HashMap)data.get(position)).get("error_infos"));
    convertView.setBackgroundResource(R.drawable.touming_bg);
    // setBackgroundColor replaces the drawable set on the previous line, so every row ends up
    // light grey.
    convertView.setBackgroundColor(Color.LTGRAY);
		
		
		return convertView;
	}

}
