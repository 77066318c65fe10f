/*
 * Holds one image's file path and its selection flag. The grid adapter reads it, and it is passed
 * whole between activities.
 */
package com.lormerex.hunting.company.selectpic;

import java.io.Serializable;

/**
 * 一张图片。整个列表经 Intent 的 Serializable extra 传给 ImageGridActivity。
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imagePath;
	public boolean isSelected = false;
}
