package com.lormerex.framework.utils.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormerex.framework.R;

/**
 * 自定义样式的 Toast，新的提示会取消上一个
 */
public class CustomToast {

	private static Toast toast;

	public static void showToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		View view = LayoutInflater.from(context).inflate(R.layout.framework_toast_layout, null);
		((TextView) view.findViewById(R.id.toastPromptTxt)).setText(text);
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * @param resId 字符串资源 id
	 */
	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}
}
