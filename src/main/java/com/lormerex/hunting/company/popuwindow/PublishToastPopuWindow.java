/*
 * Shows a help popup below a given anchor view; each call creates a new PopupWindow and keeps no
 * reference to it.
 */
package com.lormerex.hunting.company.popuwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lormerex.hunting.company.R;

/**
 * 发布页"回复时间"旁问号的说明气泡, 点外面即消失。
 */
public class PublishToastPopuWindow {

	public static void show(View anchor) {
		View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pop_publish_replaytime, null);
		// The true argument makes the popup focusable, so it receives touches and the back key.
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点外面才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}
}
