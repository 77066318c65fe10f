/*
 * Posts a phone number, login password and SMS code to register.json.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class RegisterTask extends CompanyTaskHandler {
	
	private String phone;
	private String logonPassword;
	private String phoneCode;
	
	/**
	 * Arguments come in the order phone, password, code, which differs from ResetPwdTask's order
	 * of phone, code, password.
	 */
	public RegisterTask(String phone,String logonPassword,String phoneCode) {
		this.phone = phone;
		this.logonPassword = logonPassword;
		this.phoneCode = phoneCode;
	}

	@Override
	protected String getRequestUrl() {
		return "https://server.example/register.json"; 
	}

	@Override
	protected RequestParams getPostParams() {
//		phone Y 注册手机号
//		logonPassword Y 登录密码
//		phoneCode Y 手机短信验证码
//		category 用户类别 MERCHANT
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("logonPassword", logonPassword);
		params.put("phoneCode", phoneCode);
		// category is fixed here rather than taken from the caller, so every registration made
		// through this task sends MERCHANT.
		params.put("category", "MERCHANT");
		return params;
	}

}
