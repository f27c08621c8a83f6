/*
 * Downloads manager.url into the external file named by manager.fileName under manager.savePath.
 * It reads 64 bytes at a time and reports progress by writing manager.progress and then sending
 * message 2. The end of the stream sends 4 after one second, a cancel sends 5, and URL or IO
 * errors send 3 with the exception message, all through manager.handler so UpdateHandler can call
 * the listener.
 */
package com.talvefen.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
	final UpdateManager manager;

	DownloadThread(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			// 创建URL对象
			URL url = new URL(this.manager.url);
			// 打开连接
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.connect();
			// 获取文件大小
			int length = connection.getContentLength();
			InputStream is = connection.getInputStream();
			// 创建保存文件
			File saveFile = FileReadUtils.getExternalFile(
					this.manager.fileName, this.manager.savePath);
			if (saveFile == null) {
				throw new IOException("external storage is not mounted");
			}
			// Removing the old file first means a shorter new download cannot leave trailing bytes
			// from the previous one.
			if (saveFile.exists()) {
				saveFile.delete();
			}
			FileOutputStream fos = new FileOutputStream(saveFile);
			// 设置缓冲区大小
			int bufferSize = 64;
			byte[] buf = new byte[bufferSize];
			int read_len = 0;
			int downloadedBytes = 0;
			do {
				// 从流中读取数据
				read_len = is.read(buf);
				// At end of stream, read returns -1 and this count drops by one before the loop
				// exits.
				downloadedBytes += read_len;

				// For example, 640 bytes of a 6400-byte file gives (640 / 6400) × 100 = 10.
				this.manager.progress = (int) (((float) downloadedBytes / length) * 100);

				// 发送进度通知信息
				this.manager.handler.sendMessage(this.manager.handler
						.obtainMessage(2));
				// The completion message waits one second so the final progress message is handled
				// first.
				if (read_len <= 0) {
					this.manager.handler.sendEmptyMessageDelayed(4, 1000);
					break;
				}
				fos.write(buf, 0, read_len);

			} while (!this.manager.cancelled);
			// The cancel check runs only between reads, so a cancel takes effect after the current
			// 64-byte chunk has been written.
			if (this.manager.cancelled) {
				this.manager.handler.sendEmptyMessage(5);
			}
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// 发送更新失败通知信息
			this.manager.handler.sendMessage(this.manager.handler
					.obtainMessage(3, e.getMessage()));
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(this.manager.tag, "---->IOException");
			// 发送更新失败通知信息
			this.manager.handler.sendMessage(this.manager.handler
					.obtainMessage(3, e.getMessage()));
		}
	}
}
