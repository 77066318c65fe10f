/*
 * Builds a URL for queryPostTradeRecordListMX.json that carries the post id and the page number in
 * its query string.
 */
package com.lormerex.hunting.company.net;

public class QueryTradeDetailTask extends CompanyTaskHandler {

	private long postId;
	private int currPage;

	public QueryTradeDetailTask(long postId, int currPage) {
		this.postId = postId;
		this.currPage = currPage;
	}

	@Override
	protected String getRequestUrl() {
		StringBuilder builder = new StringBuilder("http://server.example/queryPostTradeRecordListMX.json");
		builder.append("?postId=");
		builder.append(postId);
		builder.append("&currPage=");
		builder.append(currPage);
		// The page size is always 20. With postId 7 and currPage 3, the URL ends in
		// ?postId=7&currPage=3&pageSize=20.
		builder.append("&pageSize=20");
		return builder.toString();

	}

}
