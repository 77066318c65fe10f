/*
 * Builds a paged URL for queryPostTradeRecordList.json. For example, page 1 with size 20 gives
 * ?currPage=1&pageSize=20.
 */
package com.lormerex.hunting.company.net;

public class TradeHistoryTask extends CompanyTaskHandler {
	
	private int currPage;
	private int pageSize;
	
	public TradeHistoryTask(int currPage, int pageSize) {
		this.currPage = currPage;
		this.pageSize = pageSize;
	}

	@Override
	protected String getRequestUrl() {
		return "http://server.example/queryPostTradeRecordList.json?currPage="+currPage+"&pageSize="+pageSize;
	}

}
