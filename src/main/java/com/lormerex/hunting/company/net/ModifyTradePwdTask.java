/*
 * Changes the trade password over https, sending the old and new passwords under separate keys.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class ModifyTradePwdTask extends CompanyTaskHandler {
	private String oldPwd;
	private String newPwd;

	private ModifyTradePwdTask(String oldPwd, String newPwd) {
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
	}

	/**
	 * The constructor is private, so instances come only from here.
	 */
	public static ModifyTradePwdTask getInstance(String oPwd, String nPwd) {
		return new ModifyTradePwdTask(oPwd, nPwd);
	}

	@Override
	protected String getRequestUrl() {
		return "https://api.hunting.example/updateTradePassword.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		// The parameter keys differ from ModifyLoginPwdTask only in the word Trade.
		map.put("oldTradePassword", oldPwd);
		map.put("newTradePassword", newPwd);
		return map;
	}

}
