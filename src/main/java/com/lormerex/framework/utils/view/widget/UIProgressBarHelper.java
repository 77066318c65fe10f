package com.lormerex.framework.utils.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lormerex.framework.R;

/**
 * 加载中对话框，同一时间只有一个
 */
public class UIProgressBarHelper {

	private static Dialog dialog;

	/**
	 * @param msg 提示文字，为空时只显示进度圈
	 * @param cancelable 返回键是否可以关闭
	 */
	public static Dialog showDialogForLoading(Activity activity, String msg, boolean cancelable) {
		hideDialogForLoading();
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.id_tv_loading_dialog_text);
		if (TextUtils.isEmpty(msg)) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(msg);
		}
		dialog = new Dialog(activity, R.style.loading_dialog_style);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭对话框，没有显示时什么也不做
	 */
	public static void hideDialogForLoading() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog = null;
	}
}
