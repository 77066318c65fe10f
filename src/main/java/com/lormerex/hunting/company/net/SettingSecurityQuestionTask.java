/*
 * Posts a trade password, an SMS code and two security question ids with their answers to
 * setUserSecure.json. Unlike ResetTradePwdTask, the ids here are strings, and the constructor
 * interleaves each id with its answer.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class SettingSecurityQuestionTask extends CompanyTaskHandler {
	
//	tradePassword  String Y 交易密码
//	phoneCode String Y 验证码
//	securityQuestionId1 String Y 安全问题id1 
//	securityQuestionAnswer1 String Y 安全问题答案1
//	securityQuestionId2 String  Y 安全问题id2 
//	securityQuestionAnswer2  String Y 安全问题答案2
	
	private String tradePassword;
	private String phoneCode;
	private String securityQuestionId1;
	private String securityQuestionId2;
	private String securityQuestionAnswer1;
	private String securityQuestionAnswer2;
	
	/**
	 * Arguments come in the order password, code, id1, answer1, id2, answer2. The assignments
	 * below run in a different order, but each value lands in its matching field, so their order
	 * has no effect.
	 */
	public SettingSecurityQuestionTask(String tradePassword, String phoneCode,
			String securityQuestionId1, String securityQuestionAnswer1,
			String securityQuestionId2, String securityQuestionAnswer2) {
		this.phoneCode = phoneCode;
		this.tradePassword = tradePassword;
		this.securityQuestionId1 = securityQuestionId1;
		this.securityQuestionId2 = securityQuestionId2;
		this.securityQuestionAnswer1 = securityQuestionAnswer1;
		this.securityQuestionAnswer2 = securityQuestionAnswer2;
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		// All six keys are put every time, with nothing optional, and each id is put just before
		// its answer.
		map.put("tradePassword", tradePassword);
		map.put("phoneCode", phoneCode);
		map.put("securityQuestionId1", securityQuestionId1);
		map.put("securityQuestionAnswer1", securityQuestionAnswer1);
		map.put("securityQuestionId2", securityQuestionId2);
		map.put("securityQuestionAnswer2", securityQuestionAnswer2);
		return map;
	}
	
	@Override
	protected String getRequestUrl() {
		return "https://server.example/setUserSecure.json";
	}
}
