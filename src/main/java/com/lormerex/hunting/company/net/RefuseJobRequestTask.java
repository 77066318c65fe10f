/*
 * Posts one signNo to refuseSignUp.json. Instances come only from getInstance, because the
 * constructor is private.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class RefuseJobRequestTask extends CompanyTaskHandler {

	private long signNo;
	
	private RefuseJobRequestTask(long id) {
		signNo = id;
	}
	
	public static RefuseJobRequestTask getInstance(long id) {
		return new RefuseJobRequestTask(id);
	}
	
	@Override
	protected String getRequestUrl() {
		return "http://server.example/refuseSignUp.json";
	}

	@Override
	public RequestParams getPostParams() {
		
		RequestParams params = new RequestParams();
		// The id given to getInstance is sent under the key signNo as its decimal text.
		params.put("signNo", signNo);
		
		return params;
	}
}
