/*
 * Checks for an app update by sending the version and fixed client categories as a query string.
 */
package com.lormerex.hunting.company.net;

public class CheckUpdateTask extends CompanyTaskHandler {
	private String version;

	public CheckUpdateTask(String version) {
		this.version = version;
	}

	@Override
	protected String getRequestUrl() {
		// The version is concatenated into the URL as given.
		return "http://api.hunting.example/checkVersion.json" + "?version=" + version
				+ "&systemCategory=ANDROID" + "&category=MERCHANT";
	}
}
