/*
 * Bitmap helpers for scaling, saving as PNG and deleting files by base name, with the file
 * operations gated on external storage being mounted.
 */
package com.talvefen.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

	/**
	 * 
	 * @Title: scaleBitmap
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The two factors are independent, so the aspect ratio can change: 200×100 scaled to
		// 100×100 uses factors 0.5 and 1.0.
		float scaleWidth = ((float) newWidth) / w;
		float scaleHeight = ((float) newHeight) / h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// createBitmap()方法中定义的参数x+width要小于或等于bitmap.getWidth()，y+height要小于或等于bitmap.getHeight()
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
				true);
	}

	/**
	 * 保存bitmap到本地
	 * 
	 * @param bitmap
	 *            要保存的位图
	 * @param path
	 *            要保存的图片路径
	 * @param filename
	 *            要保存的图片名称（不含扩展名）
	 */
	public static void saveBitmap(Bitmap bitmap, String path, String filename) {
		if (isSdCardMounted()) {
			File filePath = new File(path);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			// The ".png" extension is added here, so callers pass the name without an extension.
			File file = new File(path, filename + ".png");

			FileOutputStream fos = null;
			try {
				// Opening the stream creates the file even when bitmap is null, which leaves an
				// empty file behind.
				fos = new FileOutputStream(file);

				// 把位图的压缩信息写入到一个指定的输出流中
				if (bitmap != null
						&& bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
					fos.flush();
				}
			} catch (FileNotFoundException e) {
				// If writing fails, the partial file is deleted.
				file.delete();
				e.printStackTrace();
			} catch (IOException e) {
				file.delete();
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 删除目录下文件名（不含扩展名）等于 delFileName 的文件
	 * 
	 * @param path
	 * @param delFileName
	 */
	public static void deleteFiles(String path, String delFileName) {
		if (isSdCardMounted()) {
			File file = new File(path);

			File[] fileList = file.listFiles();
			if (fileList == null) {
				return;
			}
			for (int i = 0; i < fileList.length; i++) {
				String fileName = fileList[i].getName();

				// The base name is the text before the first dot, so "avatar.png" and
				// "avatar.old.png" both match "avatar", and so does a file named plainly "avatar".
				String nameParts[] = fileName.split("\\.");

				// Any directory whose name matches is also passed to delete.
				if (nameParts[0].equals(delFileName)) {

					fileList[i].delete();
				}
			}
		}

	}

	public static boolean isSdCardMounted() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		return true;
	}
}
