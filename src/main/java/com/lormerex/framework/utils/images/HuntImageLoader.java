package com.lormerex.framework.utils.images;

import android.content.Context;
import android.widget.ImageView;

import com.lormerex.framework.utils.file.FileCacheHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 图片加载（Universal-Image-Loader），第一次使用时初始化
 */
public class HuntImageLoader {

	private static HuntImageLoader instance;

	private final Context context;
	private final File cacheDir;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions cacheOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

	private HuntImageLoader(Context context) {
		this.context = context;
		cacheDir = new File(context.getCacheDir(), "hunt_images");
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(new ImageLoaderConfiguration.Builder(context).diskCache(new UnlimitedDiskCache(cacheDir)).build());
	}

	public static synchronized HuntImageLoader shareLoader(Context context) {
		if (instance == null) {
			instance = new HuntImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	public void displayImage(String uri, ImageView imageView, HuntDisplayImageOption option) {
		imageLoader.displayImage(uri, imageView, option.getOptions());
	}

	/**
	 * 显示带边框的（圆角）图片
	 * @param borderColorRes 边框颜色的资源 id
	 */
	public void displayRoundImage(String uri, ImageView imageView, int defaultImgRes, int radius, float borderWidth, int borderColorRes) {
		int borderColor = context.getResources().getColor(borderColorRes);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImgRes)
				.showImageForEmptyUri(defaultImgRes).showImageOnFail(defaultImgRes).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius, 0, borderWidth, borderColor)).build();
		imageLoader.displayImage(uri, imageView, options);
	}

	/**
	 * 只加载图片，不绑定到控件，结果在主线程回调
	 */
	public void loadImageAsync(String uri, ImageLoadingListener listener) {
		imageLoader.loadImage(uri, cacheOptions, listener);
	}

	/**
	 * 图片磁盘缓存的字节数
	 */
	public long getCacheCount() {
		return FileCacheHelper.getFolderSize(cacheDir);
	}

	public void clearCache() {
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
}
