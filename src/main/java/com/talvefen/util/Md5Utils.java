/*
 * Returns the MD5 digest of a string as lowercase hex, or an empty string if MD5 is unavailable.
 */
package com.talvefen.util;

import java.security.MessageDigest;

public class Md5Utils {
	public static String md5(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] inChar = str.toCharArray();
		byte[] inData = new byte[inChar.length];
		for (int i = 0; i < inChar.length; i++) {
			// Each char is cut to its low 8 bits, so characters above 255 hash differently than
			// they would in UTF-8.
			inData[i] = (byte) inChar[i];
		}
		byte[] out = messageDigest.digest(inData);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < out.length; i++) {
			int unsignedByte = out[i] & 0xff;
			// Values below 16 get a leading zero, for example 0x0a becomes "0a", so the result is
			// always 32 characters long.
			if (unsignedByte < 16) {
				stringBuffer.append("0");
			}
			/* 以%02x的风格格式化每个字节 */
			stringBuffer.append(Integer.toHexString(unsignedByte));
		}
		return stringBuffer.toString();
	}
}
