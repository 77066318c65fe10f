/*
 * Files a rights claim from the company side against a user for one sign-up, with a reason.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;
import com.lormerex.framework.utils.CLog;

public class DemensionTask extends CompanyTaskHandler {

	private long signNo;
	private String reason;
	private long toUserId;

	public DemensionTask(long signNo, long toUserId, String reason) {
		this.signNo = signNo;
		this.reason = reason;
		this.toUserId = toUserId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/insertDemension.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		params.put("signNo", signNo);
		// The type is always EnterpriseDemension; WeiQuanAdapter titles records of this type as
		// claims the company raised.
		params.put("type", "EnterpriseDemension");
		params.put("reason", reason);
		params.put("toUserId", toUserId);
		// The full params, including the reason, are written to the debug log.
		CLog.D("维权信息:" + params);
		return params;
	}

}
