/*
 * Posts a phone number, SMS code and new login password to resetLogonPassword.json.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class ResetPwdTask extends CompanyTaskHandler {
	
	private String phone;
	private String phoneCode;
	private String logonPassword;
	
	/**
	 * The code comes before the password here, unlike RegisterTask; swapping the two arguments
	 * sends each value under the other's key.
	 */
	public ResetPwdTask(String phone,String phoneCode,String logonPassword) {
		this.phone = phone;
		this.phoneCode = phoneCode;
		this.logonPassword = logonPassword;
	}

	@Override
	protected String getRequestUrl() {
		return "https://server.example/resetLogonPassword.json";
	}

	@Override
	public RequestParams getPostParams() {
//		phone Y string 注册手机号
//		phoneCode Y string 手机短信验证码
//		logonPassword Y  string 登录密码
		RequestParams map = new RequestParams();
		map.put("phone", phone);
		map.put("phoneCode", phoneCode);
		map.put("logonPassword", logonPassword);
		return map;
	}

}
