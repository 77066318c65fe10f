/*
 * Confirms wage payment for one or more sign-ups, which are sent as a comma-joined list under
 * signNos.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class ComfirmPayrollTask extends CompanyTaskHandler {

	private String singId;

	/**
	 * The ids are joined with commas and the trailing comma is removed: 12, 34 gives "12,34", 5
	 * gives "5", and no arguments gives an empty string.
	 */
	public static ComfirmPayrollTask getInstance(long... signNos) {
		StringBuilder builder = new StringBuilder();
		for (long nos : signNos) {
			builder.append(nos);
			builder.append(",");
		}
		if (builder.length() > 1) {
			builder.deleteCharAt(builder.lastIndexOf(","));
		}

		return new ComfirmPayrollTask(builder.toString());
	}

	/**
	 * The caller supplies the string already joined.
	 */
	public static ComfirmPayrollTask getInstance(String singIds) {
		return new ComfirmPayrollTask(singIds);
	}

	private ComfirmPayrollTask(String singId) {
		this.singId = singId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/confirmGiveWage.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		map.put("signNos", singId);
		return map;
	}

}
