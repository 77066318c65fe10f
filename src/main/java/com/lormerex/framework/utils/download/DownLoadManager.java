package com.lormerex.framework.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件，需在子线程调用
 */
public class DownLoadManager {

	private volatile boolean cancle;

	public void setCancle(boolean cancle) {
		this.cancle = cancle;
	}

	/**
	 * 下载 url 到 savePath；取消时回调 onCancle 并返回 null
	 */
	public File getFileFromServer(String url, String savePath, DownloadCallback callback) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		File file = new File(savePath);
		file.getParentFile().mkdirs();
		try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
			int total = conn.getContentLength();
			callback.onStart(total);
			byte[] buffer = new byte[8192];
			int current = 0;
			int len;
			while (!cancle && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				current += len;
				callback.onDownloadIng(current, total, total > 0 ? (int) (current * 100L / total) : 0);
			}
		} finally {
			conn.disconnect();
		}
		if (cancle) {
			file.delete();
			callback.onCancle();
			return null;
		}
		callback.onCompleted(savePath);
		return file;
	}
}
