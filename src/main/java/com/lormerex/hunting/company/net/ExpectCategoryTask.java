/*
 * Queries the expected categories from a fixed URL with no parameters.
 */
package com.lormerex.hunting.company.net;

/**
 * 查询期望类别
 */
public class ExpectCategoryTask extends CompanyTaskHandler {

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/queryExpectCategory.json";
	}

}
