/*
 * Passes toast messages to CustomToast, either with a caller's Context or with the one HuntContext
 * returns. The int overloads pass their id through unchanged.
 */
package com.lormerex.framework.utils.other;

import android.content.Context;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.view.widget.CustomToast;

/**
 * Toast 提示工具
 */
public class ToastUtil {
	
	public static void show(String info){
		CustomToast.showToast(HuntContext.getContext(), info);
	}
	
	public static void show(int infoId){
		CustomToast.showToast(HuntContext.getContext(), infoId);
	}
	
	public static void show(Context context,String info){
		CustomToast.showToast(context, info);
	}
	
	public static void show(Context context,int infoId){
		CustomToast.showToast(context, infoId);
	}
}
