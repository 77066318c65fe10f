/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush (极光推送) Android SDK, which no
 * package registry serves in a form this build can use. It keeps the SDK's documented action and
 * extra names. There is no push service: the registration id is generated once and kept on the
 * device, and init() broadcasts it to the app's receiver as the push service would after
 * registering. No messages or notifications ever arrive.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	/**
	 * Does nothing here; the SDK's setDebugMode switches its debug logging on or off.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context));
		context.sendBroadcast(intent);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
