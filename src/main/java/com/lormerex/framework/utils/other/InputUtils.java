package com.lormerex.framework.utils.other;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.lormerex.framework.utils.base.HuntContext;

/**
 * 软键盘
 */
public class InputUtils {

	/**
	 * 隐藏软键盘（没有显示时不做任何事）
	 */
	public static void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) HuntContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && imm.isAcceptingText()) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
