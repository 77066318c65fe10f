/*
 * Builds a paged URL for queryDemensionListByPage.json with category always MERCHANT. For example,
 * page 2 with size 10 gives ?currPage=2&pageSize=10&category=MERCHANT.
 */
package com.lormerex.hunting.company.net;

public class QueryWeiquanTask extends CompanyTaskHandler {
	
	private int currPage;
	private int pageSize;
	
	public QueryWeiquanTask(int currPage,int pageSize) {
		this.currPage = currPage;
		this.pageSize = pageSize;
	}

	@Override
	protected String getRequestUrl() {
		return "http://server.example/queryDemensionListByPage.json?currPage="+ currPage + "&"+"pageSize="+pageSize + "&category=MERCHANT";
	}
}
