/*
 * Loads one page of the company's own posts filtered by status.
 */
package com.lormerex.hunting.company.net;

public class LoadMinePublishTask extends CompanyTaskHandler {

	private String postStatus;
	/**
	 * The default of 1 is always overwritten by the constructor.
	 */
	private int currPage = 1;
	private int pageSize;

	public LoadMinePublishTask(String postStatus, int currPage, int pageSize) {
		this.postStatus = postStatus;
		this.currPage = currPage;
		this.pageSize = pageSize;
	}

	@Override
	protected String getRequestUrl() {
		// The status goes into the URL as given; for example, status "X", page 3 and size 10
		// produce ?status=X&currPage=3&pageSize=10.
		return "http://api.hunting.example/queryMePublishPost.json" + "?status=" + postStatus
				+ "&currPage=" + currPage + "&pageSize=" + pageSize;
	}

}
