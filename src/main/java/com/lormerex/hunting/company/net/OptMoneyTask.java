/*
 * Requests a withdrawal of the given amount over https, authorized by the trade password.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class OptMoneyTask extends CompanyTaskHandler {
	private float money;
	private String tradePassword;

	public OptMoneyTask(float money, String tradePassword) {
		this.money = money;
		this.tradePassword = tradePassword;
	}

	@Override
	protected String getRequestUrl() {
		return "https://api.hunting.example/extractAmount.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		// The amount is passed as a float under amount.
		map.put("amount", money);
		map.put("tradePassword", tradePassword);
		return map;
	}

}
