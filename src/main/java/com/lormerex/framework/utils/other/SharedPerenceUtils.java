package com.lormerex.framework.utils.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormerex.framework.utils.base.HuntContext;

/**
 * SharedPreferences 存取，第一次使用时才打开
 */
public class SharedPerenceUtils {

	private static final String FILE_NAME = "hunt_shared_prefs";
	private static final SharedPerenceUtils instance = new SharedPerenceUtils();

	private SharedPerenceUtils() {
	}

	public static SharedPerenceUtils getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return HuntContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return sp().getString(key, "");
	}

	public void setString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public long getLong(String key) {
		return sp().getLong(key, 0);
	}

	public void setLong(String key, long value) {
		sp().edit().putLong(key, value).commit();
	}

	/**
	 * 清除所有数据
	 */
	public void clean() {
		sp().edit().clear().commit();
	}
}
