/*
 * Builds and shows a two-button AlertDialog. One overload takes string resource ids and resolves
 * them to text, then passes them to the overload that takes text, which creates the builder
 * through createBuilder. The listeners passed in are attached directly to the positive and
 * negative buttons.
 */
package com.talvefen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	private static AlertDialog.Builder createBuilder(Context context,
			CharSequence title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null title gives a dialog with no title; the message is always set.
		if (title != null) {
			builder.setTitle(title);
		}
		return builder;
	}

	public static void showDialog(Context context, int title, int message,
			int positiveStringId,
			DialogInterface.OnClickListener positiveOnClickListener,
			int negativeStringId,
			DialogInterface.OnClickListener negativeOnClickListener) {
		// Every id, the title included, must be a valid string resource here, because each one is
		// resolved before the dialog is built.
		CharSequence titleString = context.getText(title);
		CharSequence messageString = context.getText(message);
		CharSequence positiveString = context.getText(positiveStringId);
		CharSequence negativeString = context.getText(negativeStringId);
		DialogUtils.showDialog(context, titleString, messageString,
				positiveString, positiveOnClickListener, negativeString,
				negativeOnClickListener);
	}

	/**
	 * 
	 * @Title: showDialog
	 * @Description: 对话框
	 * @param context
	 *            Context
	 * @param positiveString
	 *            确定 按钮文字
	 * @param positiveOnClickListener
	 *            确定 点击事件
	 * @param negativeString
	 *            取消 按钮文字
	 * @param negativeOnClickListener
	 *            取消 点击事件
	 * @return: void
	 */
	public static void showDialog(Context context, CharSequence title,
			CharSequence message, CharSequence positiveString,
			DialogInterface.OnClickListener positiveOnClickListener,
			CharSequence negativeString,
			DialogInterface.OnClickListener negativeOnClickListener) {
		// The dialog is created and shown at once, so the context must be able to host a window
		// when this is called.
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setPositiveButton(positiveString, positiveOnClickListener);
		builder.setNegativeButton(negativeString, negativeOnClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
