/*
 * Targets getSecurityQuestion.json with no parameters; only the endpoint URL is overridden.
 */
package com.lormerex.hunting.company.net;

public class QuerySafeQuestionsTask extends CompanyTaskHandler {

	@Override
	protected String getRequestUrl() {
		return "http://server.example/getSecurityQuestion.json";
	}

}
