package com.lormerex.framework.utils.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 
 * @描述：获取manifest上的信息
 */
public class ManifestDataUtil {
	/**
	 * 获取 manifest 中的 meta-data 值
	 * 
	 * @param key
	 * @return
	 */
	public static String getMetaData(String key) {
		Context context = HuntContext.getContext();
		PackageManager pm = context.getPackageManager();
		try {
			// GET_META_DATA is needed, otherwise metaData is not filled in. "" is returned when the
			// app's own package cannot be found, the app has no meta-data or the key is not declared.
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				return info.metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取 manifest versionName 版本号
	 * @return
	 */
	public static String getVersionName(){
		Context context = HuntContext.getContext();
		PackageManager pM = context.getPackageManager();
		// This value is returned when the package lookup fails.
		String versionName = "1.0.0";
		try {
			PackageInfo pInfo = pM.getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
}
