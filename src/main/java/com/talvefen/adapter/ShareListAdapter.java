/*
 * Adapts a list of SceneBean records to share rows that show a device id, a mobile number and a
 * creation date. Rows are recycled through ShareViewHolder tags.
 */
package com.talvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvefen.model.SceneBean;
import com.talvefen.xiaoduo.R;

import java.util.List;

public class ShareListAdapter extends BaseAdapter{
	private List items;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Context context;
	public ShareListAdapter(Context context,List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.share_list_item, null);
			holder = new ShareViewHolder(this);
			holder.deviceIdView = (TextView)convertView.findViewById(R.id.text_device_id);
			holder.mobileView = (TextView)convertView.findViewById(R.id.text_mobile);
			holder.createTimeView = (TextView)convertView.findViewById(R.id.text_create_time);
			convertView.setTag(holder);
		}else{
			holder = (ShareViewHolder)convertView.getTag();
		}
		
		// The title must have at least 10 characters. Its first 10 are dropped and "XIAODUO" is
		// prepended, so a 14-character title shows "XIAODUO" plus its last 4. A shorter title
		// throws StringIndexOutOfBoundsException.
		holder.deviceIdView.setText("XIAODUO" + ((SceneBean)this.items.get(position)).getTitle().substring(10));
		// The bean's time value fills the mobile column.
		holder.mobileView.setText(((SceneBean)this.items.get(position)).getTime());
		// The remark must have at least 10 characters, and only the first 10 are shown; a
		// 19-character remark, for example, loses its last 9.
		holder.createTimeView.setText(((SceneBean)this.items.get(position)).getRemark().substring(0,10));//时间
		
		return convertView;
	}
	

}
