/*
 * Loads the users who signed up for posts, from a fixed URL with no parameters.
 */
package com.lormerex.hunting.company.net;

public class LoadJobListTask extends CompanyTaskHandler {

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/querySignUpPostUser.json";
	}

}
