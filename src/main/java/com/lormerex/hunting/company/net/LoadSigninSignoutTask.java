/*
 * Queries sign-in and sign-out records for the posts the company published.
 */
package com.lormerex.hunting.company.net;

/**
 * 签出签入
 */
public class LoadSigninSignoutTask extends CompanyTaskHandler {
	public static LoadSigninSignoutTask getInstance() {
		return new LoadSigninSignoutTask();
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/queryMyPublishPostRegistercation.json";
	}

}
