/*
 * Posts a single pluralismUserId to searchQRCode.json, sent exactly as given to the constructor;
 * each call to getPostParams builds a new parameter set.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class QrCodeTask extends CompanyTaskHandler {
	
	private String pluralismUserId;
	
	public QrCodeTask(String pluralismUserId) {
		this.pluralismUserId = pluralismUserId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://server.example/searchQRCode.json";
	}

	@Override
	public RequestParams getPostParams() {
//		pluralismUserId	String	Y	需要查询用户的关联账户ID
		RequestParams map  = new RequestParams();
		map.put("pluralismUserId", pluralismUserId);
		return map;
	}

}
