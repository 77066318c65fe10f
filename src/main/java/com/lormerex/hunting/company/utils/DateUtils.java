/*
 * Small date helpers: pattern formatting, whole-minute differences and local day numbers for
 * counting days.
 */
package com.lormerex.hunting.company.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 两个时间相差的分钟数(end - start), end 较晚时为正。
	 */
	public static long dateDiffMinute(Date start, Date end) {
		// Integer division truncates toward zero: 90 s apart gives 1, and −90 s gives −1.
		return (end.getTime() - start.getTime()) / (60 * 1000);
	}

	/**
	 * 本地时间下自 1970-01-01 起的天数, 两天相减即相差的天数(跨月、跨年也对)。
	 */
	public static int dayNumber(Calendar c) {
		// Adding the zone and DST offsets turns UTC millis into local millis before dividing. For
		// example, 23:30 on one local day and 00:30 on the next get day numbers that differ by 1.
		return (int) ((c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (24 * 60 * 60 * 1000L));
	}
}
