/*
 * Logs the current user out, using a fixed URL with no parameters.
 */
package com.lormerex.hunting.company.net;

/**
 * 退出登录
 */
public class LogoutTask extends CompanyTaskHandler {
	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/logonOut.json";
	}
}
