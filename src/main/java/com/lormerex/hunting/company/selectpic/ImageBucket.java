/*
 * Plain holder for one image folder: its name, its images, and a count that starts at zero.
 */
package com.lormerex.hunting.company.selectpic;

import java.util.List;

/**
 * 封装图片文件夹信息的实体类
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
