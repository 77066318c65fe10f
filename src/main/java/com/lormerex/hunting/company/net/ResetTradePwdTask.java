/*
 * Posts two security question ids, their answers and a new trade password to
 * resetTradePassword.json. Each id pairs with the answer of the same number. The constructor takes
 * both ids before both answers.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class ResetTradePwdTask extends CompanyTaskHandler {

	private int keyId1;
	private int keyId2;
	private String securityQuestionAnswer1;
	private String securityQuestionAnswer2;
	private String tradePassword;

	/**
	 * Parameter order is id1, id2, answer1, answer2, password, not the interleaved id-then-answer
	 * order of SettingSecurityQuestionTask. Swapping arguments sends an answer against the wrong
	 * question.
	 */
	public ResetTradePwdTask(int keyId1, int keyId2,
			String securityQuestionAnswer1, String securityQuestionAnswer2,
			String tradePassword) {
		this.keyId1 = keyId1;
		this.keyId2 = keyId2;
		this.securityQuestionAnswer1 = securityQuestionAnswer1;
		this.securityQuestionAnswer2 = securityQuestionAnswer2;
		this.tradePassword = tradePassword;
	}

	@Override
	protected String getRequestUrl() {
		return "https://server.example/resetTradePassword.json";
	}

	@Override
	public RequestParams getPostParams() {
//		keyId1 Y 密码重置问题键值id1
//		securityQuestionAnswer1 Y 密码重置问题1 答案
//		keyId2 Y 密码重置问题键值id2
//		securityQuestionAnswer2 Y 密码重置问题2 答案
//		tradePassword Y 交易密码
		RequestParams map = new RequestParams();
		// The int keys are sent as their decimal text; each id is put just before its matching
		// answer.
		map.put("keyId1", keyId1);
		map.put("securityQuestionAnswer1", securityQuestionAnswer1);
		map.put("keyId2", keyId2);
		map.put("securityQuestionAnswer2", securityQuestionAnswer2);
		map.put("tradePassword", tradePassword);
		return map;
	}

}
