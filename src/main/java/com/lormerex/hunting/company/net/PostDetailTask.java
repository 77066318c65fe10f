/*
 * Fetches one post's details, putting the post id into the query string.
 */
package com.lormerex.hunting.company.net;

public class PostDetailTask extends CompanyTaskHandler {

	private String postId;

	private PostDetailTask(String postId) {
		this.postId = postId;
	}

	public static PostDetailTask instance(String pId) {

		return new PostDetailTask(pId);
	}

	@Override
	protected String getRequestUrl() {
		// The id is appended as given, so "7" yields ?postId=7.
		return "http://api.hunting.example/queryPostInfoById.json" + "?postId=" + postId;
	}
}
