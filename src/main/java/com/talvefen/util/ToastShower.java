/*
 * Shows a short toast as soon as the object is constructed.
 */
package com.talvefen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastShower {
	public ToastShower(Context context, String toastText) {
		Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
	}
}
