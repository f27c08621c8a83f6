/*
 * Shows a short toast with the given text.
 */
package com.talvefen.time;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showToast(Context c, String text) {
		Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}
}
