package com.lormerex.framework.utils.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class ImageUtils {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 以 JPEG 保存到 path（覆盖原文件），返回 path；保存失败时返回空串
	 */
	public static String saveImageByPath(Bitmap bmp, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 读取图片并按比例缩小到 maxW x maxH 以内
	 */
	public static Bitmap getCompressedBmp(String path, int maxW, int maxH) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= maxW && opts.outHeight / (sample * 2) >= maxH) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			return null;
		}
		float scale = Math.min((float) maxW / bmp.getWidth(), (float) maxH / bmp.getHeight());
		if (scale >= 1) {
			return bmp;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
				Math.max(1, Math.round(bmp.getHeight() * scale)), true);
		if (scaled != bmp) {
			bmp.recycle();
		}
		return scaled;
	}
}
