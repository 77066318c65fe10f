/*
 * Stand-in for com.umeng.analytics.MobclickAgent of the Umeng (友盟) analytics SDK, whose old
 * version with online parameters no package registry serves. It records nothing and has no online
 * parameters: getConfigParams answers "" (the callers then use their defaults).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public static void onKillProcess(Context context) {
	}
}
