/*
 * Asks the server to verify the given sign-up numbers, sending them as one string under signNos.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class AgreeApplyTask extends CompanyTaskHandler {
	private String signUpIds;

	private AgreeApplyTask(String signUpIds) {
		this.signUpIds = signUpIds;
	}

	/**
	 * The constructor is private, so instances come only from here.
	 */
	public static AgreeApplyTask getInstance(String signUpIds) {
		return new AgreeApplyTask(signUpIds);
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/verificationSignUp.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		map.put("signNos", signUpIds);
		return map;
	}

}
