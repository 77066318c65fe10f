/*
 * Empties the app's internal or external cache directory by recursing depth-first and deleting
 * each entry after its contents.
 */
package com.lormerex.hunting.company.manager;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存: 删除缓存目录里的内容(目录本身保留)。
 */
public class DataCleanManager {

	public static void cleanExternalCache(Context context) {
		deleteContents(context.getExternalCacheDir());
	}

	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		// getExternalCacheDir returns null when external storage is unavailable, and a plain file
		// ends the recursion here.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			// Children go first, because File.delete only removes a directory once it is empty.
			deleteContents(file);
			file.delete();
		}
	}
}
