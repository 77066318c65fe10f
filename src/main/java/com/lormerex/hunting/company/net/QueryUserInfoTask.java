/*
 * Builds a queryPersonalById.json URL whose query string carries a person id, paging values and an
 * experience value. Instances come only from getInstance, because the constructor is private.
 */
package com.lormerex.hunting.company.net;

public class QueryUserInfoTask extends CompanyTaskHandler {

	/**
	 * The factory takes primitive ints, which are boxed into the Integer fields, so tasks made
	 * here never hold null paging or experience values.
	 */
	public static QueryUserInfoTask getInstance(long personalId,
			int currPage, int pageSize, int experience) {
		return new QueryUserInfoTask(personalId, currPage, pageSize, experience);
	}
	private long personalId;
	private Integer currPage;
	private Integer pageSize;
	private Integer experience;

	private QueryUserInfoTask(long personalId, 
			Integer currPage, Integer pageSize, Integer experience) {
		super();
		this.personalId = personalId; 
		this.currPage = currPage;
		this.pageSize = pageSize;
		this.experience = experience;
	}

	@Override
	protected String getRequestUrl() {
		StringBuilder builder = new StringBuilder("http://server.example/queryPersonalById.json");
		builder.append("?personalId=");
		builder.append(personalId);
		// For instances from getInstance these null checks always pass, so both paging keys are
		// appended. For example, getInstance(5, 1, 10, 2) yields
		// ?personalId=5&currPage=1&pageSize=10&experience=2.
		if (currPage != null) {
			builder.append("&currPage=");
			builder.append(currPage);
		}
		if (pageSize != null) {
			builder.append("&pageSize=");
			builder.append(pageSize);
		}
		builder.append("&experience=");
		builder.append(experience);

		return builder.toString();
	}

}
