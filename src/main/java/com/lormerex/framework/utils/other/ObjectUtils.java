/*
 * Parses bracketed, comma-separated integer text into an int array, printing each value it parses
 * to standard output.
 */
package com.lormerex.framework.utils.other;

public class ObjectUtils {

	/**
	 * 取出类似"[3,4,5,6]"格式的数据
	 * @param str 字符串
	 * @return 整型数组
	 */
	public static int [] stringToIntArray(String str) {
		try {
			if(null != str) {
				String[] tagidStr = str.replace("[", "")
						.replace("]", "").split(",");
				int[] tagids = new int[tagidStr.length];
				for(int j=0;j<tagidStr.length;j++) {
					// Parsing has no trimming, so "[3, 4]" fails on " 4", and "[]" fails on "".
					// The exception is caught and null is returned.
					tagids[j] = Integer.parseInt(tagidStr[j]);
					System.out.println(tagids[j]);
				}
				return tagids;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
