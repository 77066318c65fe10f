/*
 * Registers out a batch of sign-ups given as one string of sign-up numbers.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class BatchRegisterOut extends CompanyTaskHandler {

	/**
	 * The string is passed to the server exactly as the caller built it.
	 */
	String signNos;

	public BatchRegisterOut(String signNos) {
		this.signNos = signNos;
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/batchRegisterOut.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		map.put("signNos", signNos);
		return map;
	}
}
