/*
 * Loads one page of wage-payment records; the page size is fixed at 5.
 */
package com.lormerex.hunting.company.net;

public class LoadAskWageListTask extends CompanyTaskHandler {
	private int pageSize = 5;
	private int currPage;

	private LoadAskWageListTask() {
	}

	private LoadAskWageListTask(int currPage) {
		this.currPage = currPage;
	}

	public static LoadAskWageListTask instance(int currPage) {

		return new LoadAskWageListTask(currPage);
	}

	@Override
	protected String getRequestUrl() {
		// instance(2) produces the query ?currPage=2&pageSize=5.
		return "http://api.hunting.example/queryGiveWagePage.json" + "?currPage=" + currPage
				+ "&pageSize=" + pageSize;
	}

}
