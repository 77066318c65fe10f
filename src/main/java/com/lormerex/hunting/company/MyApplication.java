/*
 * On process start, stores the application context in a static holder, then sets up push and then
 * analytics, in that order. The low-memory and terminate callbacks only request a garbage
 * collection.
 */
package com.lormerex.hunting.company;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.lormerex.framework.utils.base.HuntContext;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		HuntContext.context = getApplicationContext();
		initJPush();
		initUmeng();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		System.gc();
	}
	
	private final void initJPush(){
		JPushInterface.setDebugMode(true);      
		JPushInterface.init(this);  			// 初始化 JPush
	}
	
	private final void initUmeng() {
		/* umeng */
		MobclickAgent.setSessionContinueMillis(600000);//设置session时长
		MobclickAgent.updateOnlineConfig(getApplicationContext());//设置在线参数
	}
}
