package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastHelper;

/**
 * Toasts the offline (104) and error (201) texts and passes status (200) to the fault list.
 */
class SearchErrorHandler extends Handler {
	final SearchErrorActivity activity;

	SearchErrorHandler(SearchErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 104:
		case 201:
			// 104 and 201 need a non-null obj, or toString throws.
			ToastHelper.show(activity, msg.obj.toString());
			break;
		case 200:
			activity.handleStatusMessage(msg);
			break;
		default:
			break;
		}
	}
}
