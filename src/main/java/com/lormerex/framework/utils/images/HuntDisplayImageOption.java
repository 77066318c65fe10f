package com.lormerex.framework.utils.images;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示参数：加载中、地址为空、加载失败时都显示默认图片，并缓存到内存和磁盘
 */
public class HuntDisplayImageOption {

	private final DisplayImageOptions options;

	public HuntDisplayImageOption(int defaultImgRes) {
		options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImgRes).showImageForEmptyUri(defaultImgRes)
				.showImageOnFail(defaultImgRes).cacheInMemory(true).cacheOnDisk(true).build();
	}

	DisplayImageOptions getOptions() {
		return options;
	}
}
