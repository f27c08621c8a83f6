/*
 * Sends a message with what and obj to the handler, which Message.obtain sets as the target.
 */
package com.talvefen.util;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * @ClassName: HandlerUtils
 */
public class HandlerUtils {
	public static void sendMessage(Handler handler, int what, Object obj) {
		Message message = Message.obtain(handler);
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}
}
