/*
 * Asks the server to compute the payable amount for an order. It sends the order id and the
 * attestPay flag.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class ComputePostPayAmountTask extends CompanyTaskHandler {
	private long orderId;
	private boolean attestPay;

	public ComputePostPayAmountTask(long orderId,boolean attestPay) {
		this.orderId = orderId;
		this.attestPay = attestPay;
	}

	@Override
	protected String getRequestUrl() {
		// This is the same endpoint as CalculatePostAmountTask, with the extra flag.
		return "http://api.hunting.example/calculatePostPayAmount.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("attestPay", attestPay);
		return params;
	}

}
