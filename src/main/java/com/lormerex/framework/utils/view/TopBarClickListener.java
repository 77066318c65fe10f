package com.lormerex.framework.utils.view;

/**
 * TopBar 左右按钮点击
 */
public interface TopBarClickListener {

	void leftBtnClick();

	void rightBtnClick();
}
