/*
 * Confirms payment of a post's wages for one order, sending the order id together with the trade
 * password.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class AttestPayPostWageTask extends CompanyTaskHandler {

	private long orderId;
	private String tradePassword;

	public AttestPayPostWageTask(long orderId, String tradePassword) {
		this.orderId = orderId;
		this.tradePassword = tradePassword;

	}

	@Override
	protected String getRequestUrl() {
		// Unlike most tasks in this package, this one uses an https URL.
		return "https://api.hunting.example/attestPayPostWage.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		map.put("orderId", orderId);
		map.put("tradePassword", tradePassword);
		return map;
	}

}
