package com.lormerex.framework.utils.download;

/**
 * 下载进度回调（在下载线程中回调）
 */
public interface DownloadCallback {

	void onStart(int length);

	void onDownloadIng(int current, int total, int percent);

	void onCompleted(String savePath);

	void onCancle();
}
