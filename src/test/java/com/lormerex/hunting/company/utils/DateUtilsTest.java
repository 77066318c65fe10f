/*
 * Checks that DateUtils.dateDiffMinute(start, end) gives whole minutes of end minus start:
 * positive when end is later, zero for equal dates, negative when earlier, with a partial minute
 * dropped rather than rounded up.
 */
package com.lormerex.hunting.company.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {
	private static final long MINUTE = 60 * 1000;
	private final Date start = new Date(1700000000000L);

	@Test
	public void laterEndGivesPositiveMinutes() {
		assertEquals(30, DateUtils.dateDiffMinute(start, new Date(start.getTime() + 30 * MINUTE)));
		assertEquals(0, DateUtils.dateDiffMinute(start, start));
	}

	@Test
	public void earlierEndGivesNegativeMinutes() {
		assertEquals(-90, DateUtils.dateDiffMinute(start, new Date(start.getTime() - 90 * MINUTE)));
	}

	@Test
	public void partialMinuteIsDropped() {
		// 29 分 59 秒不够 30 分钟, PublishActivity 会拒绝这样的时段
		assertEquals(29, DateUtils.dateDiffMinute(start, new Date(start.getTime() + 30 * MINUTE - 1000)));
	}
}
