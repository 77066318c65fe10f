/*
 * Logs the merchant in over https with phone and password. It also attaches a push registration
 * token when one is available.
 */
package com.lormerex.hunting.company.net;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.user.Company;

public class LoginTask extends CompanyTaskHandler {

	private String userName;
	private String passWord;

	private LoginTask(String userName, String passWord) {
		this.userName = userName;
		this.passWord = passWord;
	}

	public static LoginTask getInstance(String userName, String passWord) {

		return new LoginTask(userName, passWord);
	}

	@Override
	protected String getRequestUrl() {

		return "https://api.hunting.example/logon.json";

	}

	@Override
	protected RequestParams getPostParams() {

		RequestParams params = new RequestParams();
		params.put("phone", userName);
		params.put("logonPassword", passWord);
		params.put("systemCategory", "ANDROID");
		params.put("category", "MERCHANT");
		// The stored registration id takes priority. Otherwise the live JPush registration id is
		// used, and if that is empty too, no token is sent.
		if (!TextUtils.isEmpty(Company.getRegistId())) {
			params.put("token", Company.getRegistId());
		} else {

			String token = JPushInterface.getRegistrationID(HuntContext
					.getContext());

			if (!TextUtils.isEmpty(token)) {
				params.put("token", token);
			}
		}

		return params;

	}
}
