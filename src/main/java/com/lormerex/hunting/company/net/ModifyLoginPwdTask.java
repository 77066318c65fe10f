/*
 * Changes the login password over https, sending the old and new passwords under separate keys.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class ModifyLoginPwdTask extends CompanyTaskHandler {
	private String oldPwd;
	private String newPwd;

	private ModifyLoginPwdTask(String oldPwd, String newPwd) {
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
	}

	/**
	 * The constructor is private, so instances come only from here.
	 */
	public static ModifyLoginPwdTask getInstance(String oPwd, String nPwd) {
		return new ModifyLoginPwdTask(oPwd, nPwd);
	}

	@Override
	protected String getRequestUrl() {
		return "https://api.hunting.example/updateLogonPassword.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		// The server receives the old password to check it before applying the new one.
		map.put("oldLogonPassword", oldPwd);
		map.put("newLogonPassword", newPwd);
		return map;
	}

}
