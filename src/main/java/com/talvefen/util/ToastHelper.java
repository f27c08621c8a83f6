/*
 * Reuses one shared Toast so that a new message replaces the one on screen instead of queueing
 * behind it.
 */
package com.talvefen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	/**
	 * Created once with the application context, so it does not keep a reference to an activity.
	 */
	private static Toast toast = null;

	public static void show(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public static void show(Context context, String msg, int gravity, int xOffset,
			int yOffset) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			// The gravity stays on the shared toast, so later calls to the two-argument show keep
			// this position.
			toast.setGravity(gravity, xOffset, yOffset);
		} else {
			toast.setText(msg);
			toast.setGravity(gravity, xOffset, yOffset);
		}
		toast.show();
	}
}
