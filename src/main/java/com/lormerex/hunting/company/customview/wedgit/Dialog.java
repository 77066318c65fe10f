/*
 * Wraps AlertDialog in one static call that shows a titled list of strings with a cancel button.
 */
package com.lormerex.hunting.company.customview.wedgit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 列表选择对话框。点中一项后把该项文字交给监听器, 对话框随即关闭。
 */
public class Dialog {

	public interface DialogItemClickListener {
		void confirm(String result);
	}

	public static void showListDialog(Context ctx, String title, final String[] items, final DialogItemClickListener listener) {
		new AlertDialog.Builder(ctx).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissed first so the listener can open another dialog without this one still
				// showing.
				dialog.dismiss();
				// which is the tapped index into items, so the listener receives the text, not the
				// position; listener must be non-null.
				listener.confirm(items[which]);
			}
		}).setNegativeButton("取消", null).show();
	}
}
