package com.lormerex.hunting.company.net;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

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

		StringBuilder loginBuilder = new StringBuilder("http://api.hunting.example/logon.json");
		loginBuilder.append("?phone=");
		loginBuilder.append(userName);
		loginBuilder.append("&logonPassword=");
		loginBuilder.append(passWord);
		loginBuilder.append("&systemCategory=ANDROID");
		loginBuilder.append("&category=MERCHANT");
		if (!TextUtils.isEmpty(Company.getRegistId())) {
			loginBuilder.append("&token=");
			loginBuilder.append(Company.getRegistId());
		} else {

			String token = JPushInterface.getRegistrationID(HuntContext
					.getContext());

			if (!TextUtils.isEmpty(token)) {
				loginBuilder.append("&token=");
				loginBuilder.append(token);
			}
		}

		return loginBuilder.toString();

	}
}
