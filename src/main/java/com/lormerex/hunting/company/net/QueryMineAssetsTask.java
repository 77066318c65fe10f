/*
 * Targets queryUserAccount.json with no parameters; only the endpoint URL is overridden.
 */
package com.lormerex.hunting.company.net;

public class QueryMineAssetsTask extends CompanyTaskHandler {

	@Override
	protected String getRequestUrl() {
		return "http://server.example/queryUserAccount.json";
	}

}
