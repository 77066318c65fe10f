package com.lormerex.framework.utils;

/**
 * 日志处理类
 */
public class CLog {

	/**
	 * info级别日志入口（当前不输出任何内容）
	 *
	 * @param message 日志内容
	 */
	public static void I(String message) {
	}

	/**
	 * Debug级别日志入口（当前不输出任何内容）
	 *
	 * @param message 日志内容
	 */
	public static void D(String message) {
	}

}
