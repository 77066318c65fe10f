/*
 * Targets queryLogonUserSecureQuestion.json; it overrides only the endpoint URL and adds no
 * parameters.
 */
package com.lormerex.hunting.company.net;

public class QueryLoginUserSecuryQuestionTask extends CompanyTaskHandler {
	@Override
	protected String getRequestUrl() {
		return "http://server.example/queryLogonUserSecureQuestion.json";
	}

}
