/*
 * Thin static wrappers that send a named analytics event through MobclickAgent.
 */
package com.lormerex.hunting.company.utils;

import com.lormerex.framework.utils.base.HuntContext;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件。调用处多为没有 Context 的 adapter, 所以用应用的 Context。
 */
public class UmengUtils {

	public static void event(String eventId) {
		MobclickAgent.onEvent(HuntContext.getContext(), eventId);
	}

	// 首页分类格子的点击, 事件名带格子的位置
	public static void StatisticsGridEvenEvent(int position) {
		// For example, position 3 is sent as event_grid_3.
		event("event_grid_" + position);
	}
}
