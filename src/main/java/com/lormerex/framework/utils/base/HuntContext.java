package com.lormerex.framework.utils.base;

import android.content.Context;

/**
 * 全局的 application context，由 Application.onCreate 写入
 */
public class HuntContext {

	public static Context context;

	public static Context getContext() {
		return context;
	}
}
