package com.talvefen.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Called by NetworkChangeReceiver after it has updated connected and networkType.
 */
public interface NetworkChangeListener {
	/**
	 * 
	 * @Title: onNetworkChanged
	 * @Description: 当网络改变时的回调事件
	 * @param context
	 * @param intent
	 * @return: void
	 */
	public void onNetworkChanged(Context context, Intent intent);
}
