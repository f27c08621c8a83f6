/*
 * Holds the two text views of a fault row so that a recycled view needs no fresh lookups.
 */
package com.talvefen.adapter;

import android.widget.TextView;

/*
 * 故障记录Holder
 */
final class FaultViewHolder {
	public TextView titleView;
	public TextView infoView;

	final FaultMessageAdapter adapter;

	FaultViewHolder(FaultMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
