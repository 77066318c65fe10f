package com.lormerex.framework.utils.other;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json 转 java 对象（Gson），解析失败返回 null
 */
public class JsonUtil {

	public static <T> T jsonArray2Java(String json, Type type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T json2JavaBean(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
