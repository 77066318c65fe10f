/*
 * Asks the server to calculate the payable amount for one order, sending only the order id.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class CalculatePostAmountTask extends CompanyTaskHandler {

	private long orderId;

	public CalculatePostAmountTask(long oId) {
		orderId = oId;
	}

	@Override
	protected String getRequestUrl() {
		// This is the same endpoint as ComputePostPayAmountTask, which also sends an attestPay
		// flag.
		return "http://api.hunting.example/calculatePostPayAmount.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		return params;
	}

}
