/*
 * Posts a login password, a payment account, the account holder's name and an SMS code to
 * bindingAlipayAccount.json.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class UpdateAlipayTask extends CompanyTaskHandler {

	private String loginPwd;
	private String alipayAccount;
	private String alipayName;
	private String phoneCode;

	@Override
	protected String getRequestUrl() {
		return "https://server.example/bindingAlipayAccount.json";
	}

	/**
	 * Arguments map in order onto the four fields; all four are sent on every request, with
	 * nothing optional.
	 */
	public UpdateAlipayTask(String loginPwd, String alipayAccount,
			String alipayName, String phoneCode) {
		this.loginPwd = loginPwd;
		this.alipayAccount = alipayAccount;
		this.alipayName = alipayName;
		this.phoneCode = phoneCode;
	}

	@Override
	public RequestParams getPostParams() {
		// logonPassword Y string 登录密码
		// alipayAccount Y string 支付宝账号
		// alipayName Y string 支付宝账号姓名
		// phoneCode Y string 验证码

		RequestParams map = new RequestParams();
		// The loginPwd field is sent under the key logonPassword, the same key the other tasks
		// here use for the login password.
		map.put("logonPassword", loginPwd);
		map.put("alipayAccount", alipayAccount);
		map.put("alipayName", alipayName);
		map.put("phoneCode", phoneCode);
		return map;
	}

}
