/*
 * Keeps one chosen image path in a static field, reached through a lazily created singleton. reset
 * clears both the path and the instance, so the next getInstance builds a new one with no path.
 */
package com.lormerex.hunting.company.selectpic;

/**
 * 类似全局环境变量，用于存储用户选择的图片
 */
public class SelectPicController {

	private static SelectPicController instance;

	// 存储选择的图片路径，只存储一个
	private static String selectedImgPath;

	private SelectPicController() {
	}

	public static SelectPicController getInstance() {
		if (null == instance) {
			instance = new SelectPicController();
		}
		return instance;
	}

	public final void setContent(String path) {
		selectedImgPath = path;
	}

	public final void reset() {
		selectedImgPath = null;
		instance = null;
	}

	public final String getSelectImgPath() {
		return selectedImgPath;
	}
}
