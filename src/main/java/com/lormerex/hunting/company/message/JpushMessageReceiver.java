/*
 * Handles JPush broadcasts. A registration intent stores the device id on Company. Custom messages
 * and notifications carry an extra JSON string, and parsePushMessage parses it in two layers. An
 * outer object holds a "json" string, and that string holds category, status and message.
 * Verification categories can trigger a fresh login or record the attest status, and each parsed
 * message is inserted through MessageDBHelper. Tapping a notification starts the app's open
 * action, except when the top activity belongs to this package.
 */
package com.lormerex.hunting.company.message;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.enums.AttestContext;
import com.lormerex.hunting.company.message.db.MessageDBHelper;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.LoginUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushMessageReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		
		// Logs every extra of each incoming intent before the action is examined.
		CLog.D(printBundle(bundle));
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Company.setRegistId(regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			
			// The same extra key is read for custom messages and for notifications, so both go
			// through one parser.
			String messageExtra = bundle.getString("cn.jpush.android.EXTRA");
			
			CLog.D("自定义通知:"+messageExtra);
			
			parsePushMessage(context, messageExtra);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			
			String messageExtra = bundle.getString("cn.jpush.android.EXTRA");
			
			parsePushMessage(context, messageExtra);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			
			String packageName = getPkgName();
			String activityName  = getTopActivityName();
			
			CLog.D("packageName:"+packageName+"   activityName:"+activityName);
			
			// Bring the app up only when it is not already in the foreground
			if( null==packageName || null==activityName || !activityName.startsWith(packageName)){
				
				Intent i = new Intent();
				i.setAction("com.mszscompany.open.ACTION");
				// Starting an activity from a receiver's context, which is not an Activity,
				// requires FLAG_ACTIVITY_NEW_TASK.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			
			}
			
		}
	}
	
	public String getTopActivityName() {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager)(HuntContext.getContext().getSystemService(android.content.Context.ACTIVITY_SERVICE )) ;
		// Asks for only the single top task; getRunningTasks is a deprecated Android API.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
		if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
		topActivityClassName=runningTaskInfos.get(0).topActivity.getClassName();
		}
		return topActivityClassName;
	}
	private String getPkgName(){
		return HuntContext.getContext().getPackageName();
	}
	
	private final void parsePushMessage(Context context, String jsonStr) {
		
		try {
			
			JSONObject jo = new JSONObject(jsonStr);
			CLog.D("jsonStr:"+jo);
			String json = null;
			try{
				// opt returns null for a missing "json" key, so toString throws and is caught
				// here, leaving json null and ending the parse below.
				json = jo.opt("json").toString();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(TextUtils.isEmpty(json) || json==null){
				return ;
			}
			
			// The inner value is itself JSON text, so it is parsed a second time.
			JSONObject jsonObj = new JSONObject(json);
			
			// optString gives "" for missing keys, so an absent category or status just fails
			// every comparison below.
			String category = jsonObj.optString("category");
			String status = jsonObj.optString("status");
			String message = jsonObj.optString("message");
			
			CLog.D("category:"+category+"   status:"+status);
			
			// The success category is matched by the enum constant's name and the failure one by a
			// literal string.
			if (PushMsgEnum.VERIFI_SUCCESSFUL.toString().equals(category) || "VERIFI_FAIL".equals(category)) {
				if (AttestContext.ENTERPRISE_COMPLETE.name().equals(status)) {
					// A completed verification logs in again with the stored phone and password,
					// passing null as the last argument.
					LoginUtils.login(context, Company.getPhone(), Company.getLoginPassword(), null);
				} else if (AttestContext.ENTERPRISE_RETREAT.name().equals(status) || AttestContext.ENTERPRISE_AUDIT.name().equals(status) || AttestContext.INIT.name().equals(status)) {
					// Retreat, audit and init statuses are only stored on Company.
					Company.setAttestCategory(status);
				}
			}
			
			Object obj = new Object();
			synchronized (obj) {
				// Runs for every message that got this far, whatever its category.
				MessageDBHelper mdh = new MessageDBHelper();
				mdh.insert(category, message);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The notification id is read as an int and all other keys as strings; the text is used only
	 * for logging.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ",   value:" + bundle.getInt(key));
			} else {
				sb.append("\nnkey:" + key + ",    value:" + bundle.getString(key));
			}

		}
		return sb.toString();
	}


}
