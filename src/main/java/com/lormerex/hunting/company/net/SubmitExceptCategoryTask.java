/*
 * Posts one categoryId to changeExpectCategory.json. The id is taken and sent as a String, exactly
 * as the caller gives it, with no parsing or check.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class SubmitExceptCategoryTask extends CompanyTaskHandler {

	private String categoryId;

	public SubmitExceptCategoryTask(String categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://server.example/changeExpectCategory.json";
	}

	@Override
	public RequestParams getPostParams() {
		// categoryId Y Number 职位分类id
		RequestParams map = new RequestParams();
		map.put("categoryId", categoryId);

		return map;
	}

}
