/*
 * Posts a refusal to refusalAskWage.json carrying the sign-up number, a reason and an amount.
 * Instances come only from getInstance, which passes its arguments through unchanged.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class RefuseWageRequestTask extends CompanyTaskHandler {

	private long signNo;
	private String reason;
	private String money;
	
	private RefuseWageRequestTask(long id, String reason, String money) {
		signNo = id;
		this.reason = reason;
		this.money = money;
	}
	
	public static RefuseWageRequestTask getInstance(long id, String reason, String money) {
		return new RefuseWageRequestTask(id, reason, money);
	}
	
	@Override
	protected String getRequestUrl() {
		return "http://server.example/refusalAskWage.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		params.put("signNo", signNo);
		params.put("reason", reason);
		// The amount is sent as the string given, under the key wage rather than money.
		params.put("wage", money);
		
		return params;
	}
}
