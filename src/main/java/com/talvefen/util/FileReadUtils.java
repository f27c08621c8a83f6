/*
 * Locates files under the external storage root and reads them into memory.
 */
package com.talvefen.util;

import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** 文件读取类 */
public class FileReadUtils {
	public static byte[] readBytes(String fileName, String updateDir)
			throws IOException {
		File localFile = getExternalFile(fileName, updateDir);
		FileInputStream is = new FileInputStream(localFile);
		DataInputStream dis = new DataInputStream(is);
		// The array size comes from available(), and a single read call fills it.
		int availableBytes = dis.available();
		Log.i("FileReadUtils", "data length=" + availableBytes);
		byte[] data = new byte[availableBytes];
		dis.read(data, 0, data.length);
		dis.close();
		return data;
	}

	/**
	 * 
	 * @Title:getExternalFile
	 * @param name
	 *            文件名称
	 * @param saveDir
	 *            文件保存路径（相对外部存储根目录）
	 * @return File 外部存储不可用时返回 null
	 */
	public static File getExternalFile(String name, String saveDir) {
		File destFile = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 外部存储可用
			File saveDirFile = new File(
					Environment.getExternalStorageDirectory() + saveDir);
			if (!saveDirFile.exists()) {
				saveDirFile.mkdirs();
			}
			// For example, name "UMIND.apk" with saveDir "/SNUpdate/" resolves to the storage root
			// followed by "/SNUpdate/UMIND.apk"; the directory is created first if it is absent.
			destFile = new File(saveDirFile, name);
		}
		return destFile;
	}
}
