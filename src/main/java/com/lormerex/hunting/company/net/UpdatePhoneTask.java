/*
 * Posts the login password, a new phone number and its SMS code to updatePhone.json.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class UpdatePhoneTask extends CompanyTaskHandler {

	private String logonPassword;
	private String newPhone;
	private String newPhoneCode;

	/**
	 * Each argument is stored under the same name as the key it is later sent with, so no key is
	 * renamed on the way out.
	 */
	public UpdatePhoneTask(String logonPassword, String newPhone,
			String newPhoneCode) {
		this.logonPassword = logonPassword;
		this.newPhone = newPhone;
		this.newPhoneCode = newPhoneCode;
	}

	@Override
	protected String getRequestUrl() {
		return "https://server.example/updatePhone.json";
	}

	@Override
	protected RequestParams getPostParams() {
//		logonPassword Y string 登录密码
//		newPhone Y string 新手机号
//		newPhoneCode Y string 新手机号短信验证
		RequestParams params = new RequestParams();
		params.put("logonPassword", logonPassword);
		params.put("newPhone", newPhone);
		params.put("newPhoneCode", newPhoneCode);
		
		return params;
	}

}
