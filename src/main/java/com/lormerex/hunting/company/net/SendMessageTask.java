/*
 * Posts a phone number and an SMS category to sendSMS.json. The category string is passed through
 * unchanged, so the caller chooses the message type.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class SendMessageTask extends CompanyTaskHandler {
	
	private String phone;
	private String category;
	
	public SendMessageTask(String phone,String category) {
		this.phone = phone;
		this.category = category;
	}

	@Override
	protected String getRequestUrl() {
		return "http://server.example/sendSMS.json";
	}

	@Override
	public RequestParams getPostParams() {
//		phone Y 注册手机号
//		category Y 短信类型
		RequestParams map = new RequestParams();
		map.put("phone", phone);
		map.put("category", category);
		return map;
	}

}
