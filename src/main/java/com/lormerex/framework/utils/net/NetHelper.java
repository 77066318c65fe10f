package com.lormerex.framework.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lormerex.framework.utils.base.HuntContext;

/**
 * 网络状态
 */
public class NetHelper {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) HuntContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
