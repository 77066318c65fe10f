/*
 * Lazy singleton that reads image paths and album names from MediaStore, newest modified first,
 * and groups them into ImageBucket objects in the order each album is first seen. init must be
 * called with a Context before getImagesBucketList, which uses that Context for the query.
 */
package com.lormerex.hunting.company.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从 MediaStore 读出手机里的图片, 按所在相册分组。
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	/**
	 * Set by init; getImagesBucketList needs it to be non-null.
	 */
	private Context context;

	private AlbumHelper() {
	}

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * 按相册分组的图片, 新图在前。没有图片(或读不到)时为空列表。
	 */
	public List<ImageBucket> getImagesBucketList() {
		// LinkedHashMap keeps albums in first-seen order; since rows come newest first, the album
		// holding the newest image is first, and images inside each album stay newest first.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA (the file path) and column 1 is BUCKET_DISPLAY_NAME, matching
				// the order of the projection.
				String path = cursor.getString(0);
				String bucketName = cursor.getString(1);
				// A null album name is a valid LinkedHashMap key, so such images still group
				// together.
				ImageBucket bucket = buckets.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketName, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = path;
				bucket.imageList.add(item);
				// count tracks the size of imageList as images are added.
				bucket.count++;
			}
			cursor.close();
		}
		// A copy of the map's values, so callers can change the list without touching the map; it
		// is empty when the query returned null or no rows.
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
