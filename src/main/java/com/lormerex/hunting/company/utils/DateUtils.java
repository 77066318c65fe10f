package com.lormerex.hunting.company.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 两个时间相差的分钟数(end - start), end 较晚时为正。
	 */
	public static long dateDiffMinute(Date start, Date end) {
		return (end.getTime() - start.getTime()) / (60 * 1000);
	}
}
