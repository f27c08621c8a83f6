/*
 * Caches the three text views of a share row, with a reference back to the adapter that created
 * it.
 */
package com.talvefen.adapter;

import android.widget.TextView;

public class ShareViewHolder {
	public TextView deviceIdView;//设备ID
	public TextView mobileView;//分享者手机
	public TextView createTimeView;//创建时间
	final ShareListAdapter adapter;

	public ShareViewHolder(ShareListAdapter adapter) {
		this.adapter = adapter;
	}
}
