/*
 * Logs a company in by POSTing LoginTask. On a successful status it copies the phone, the password
 * and the profile fields into Company before telling the callback. The callback gets startLogin
 * first, then exactly one of loginSuccess or loginFail. A reply that is not valid JSON and a
 * transport failure both report the network_error string.
 */
package com.lormerex.hunting.company.utils;

import android.content.Context;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.interfaces.LoginCallback;
import com.lormerex.hunting.company.net.LoginTask;
import com.lormerex.hunting.company.user.Company;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: 发送 LoginTask, 成功后把账号和企业资料存进 Company。
 * 回复: {"status":"successful","message":"..","user":{..}}, user 的键与 CompanyDictionary 相同。
 * callback 可以为 null。
 */
public class LoginUtils {

	public static void login(final Context ctx, final String phone, final String password, final LoginCallback callback) {
		if (callback != null) {
			callback.startLogin();
		}
		LoginTask.getInstance(phone, password).submitByPost(new IResponseHandler() {

			@Override
			public void callback(String responseMsg) {
				try {
					JSONObject json = new JSONObject(responseMsg);
					// Any other status, including a missing one, goes to loginFail with the
					// server's message, which is an empty string when absent.
					if ("successful".equals(json.optString("status"))) {
						// getJSONObject throws when user is missing or not an object. A successful
						// status without user therefore lands in the JSONException branch, and
						// Company is left untouched.
						saveCompany(phone, password, json.getJSONObject("user"));
						if (callback != null) {
							callback.loginSuccess(json.optString("message"));
						}
					} else if (callback != null) {
						callback.loginFail(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.loginFail(ctx.getString(R.string.network_error));
					}
				}
			}

			@Override
			public void onFail(String message) {
				super.onFail(message);
				if (callback != null) {
					callback.loginFail(ctx.getString(R.string.network_error));
				}
			}
		});
	}

	private static void saveCompany(String phone, String password, JSONObject user) {
		Company.setPhone(phone);
		Company.setLoginPassword(password);
		Company.setCompanyLogo(optString(user, "userHeadimg", ""));
		Company.setAlipayAccount(optString(user, "alipayAccount", ""));
		Company.setAlipayName(optString(user, "alipayName", ""));
		Company.setCompanyName(optString(user, "companyName", ""));
		Company.setCompanyDesc(optString(user, "companyDesc", ""));
		Company.setAddress(optString(user, "companyAddress", ""));
		// A missing cityId is stored as 0.
		Company.setCityId(user.optLong("cityId"));
		Company.setTradePassword(optString(user, "tradePassword", ""));
		// The publish count is kept as a string and falls back to "0" rather than an empty string.
		Company.setPublishCount(optString(user, "publishPostCount", "0"));
		Company.setLicenceId(optString(user, "companyLicence", ""));
		// 页面会对它做 AttestContext.valueOf, 服务端给的是枚举名
		Company.setAttestCategory(user.optString("attestCategory"));
	}

	// org.json 对 JSON null 会给出 "null", 这里缺失和 null 都当作 fallback
	private static String optString(JSONObject user, String key, String fallback) {
		return user.isNull(key) ? fallback : user.optString(key);
	}
}
