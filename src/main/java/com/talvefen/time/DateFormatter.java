/*
 * Returns the current time as "yyyy-MM-dd HH:mm:ss" in a time zone chosen by an integer code.
 */
package com.talvefen.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {
	public static String formatCurrentTime(int timeZone) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Code 8 gives GMT+8 and code 1 gives GMT+1; any other value keeps the formatter's default
		// zone, which is the device's zone.
		switch (timeZone) {
		case 8: {
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		}
			break;
		case 1: {
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+1"));
		}
			break;
		}
		return formatter.format(new Date());
	}
}
