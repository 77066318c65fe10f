/*
 * Runs one geocoding lookup per call on a new thread and replies through the given Handler, so the
 * message is handled on that Handler's thread.
 */
package com.lormerex.hunting.company.utils;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lormerex.framework.utils.base.HuntContext;

import java.util.List;

/**
 * 地址转经纬度。在子线程里用 Geocoder 查询, 然后给 handler 发且只发一条消息:
 * 成功 what=1, data 里 "jindu"=经度, "weidu"=纬度(字符串); 失败 what=0。
 */
public class LocationUtils {

	public static void decodeLocation(final String address, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				// what starts at 0, so every path that finds no match still sends the failure
				// message. That covers no Geocoder on the device, a null or empty result list, and
				// any exception.
				msg.what = 0;
				try {
					if (Geocoder.isPresent()) {
						// Only the single best match is requested and used.
						List<Address> addresses = new Geocoder(HuntContext.getContext()).getFromLocationName(address, 1);
						if (addresses != null && !addresses.isEmpty()) {
							Address location = addresses.get(0);
							Bundle bundle = new Bundle();
							bundle.putString("jindu", String.valueOf(location.getLongitude()));
							bundle.putString("weidu", String.valueOf(location.getLatitude()));
							msg.setData(bundle);
							msg.what = 1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
