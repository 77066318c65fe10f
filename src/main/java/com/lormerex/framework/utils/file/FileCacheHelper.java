package com.lormerex.framework.utils.file;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小计算
 */
public class FileCacheHelper {

	/**
	 * 文件夹（含子文件夹）中所有文件的字节数，不存在时为 0
	 */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * 字节数格式化，如 0.0K、1.5K、3.0M、1.2G
	 */
	public static String getFormatSize(double size) {
		double kb = size / 1024;
		if (kb < 1024) {
			return String.format(Locale.US, "%.1fK", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.1fM", mb);
		}
		return String.format(Locale.US, "%.1fG", mb / 1024);
	}
}
