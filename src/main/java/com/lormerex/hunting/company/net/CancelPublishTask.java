/*
 * Cancels publication of one post, identified by its id.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class CancelPublishTask extends CompanyTaskHandler {

	private long postId;

	public CancelPublishTask(long postId) {
		this.postId = postId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/cancelPublishPost.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		// The id is sent as a long under postId.
		params.put("postId", postId);
		return params;
	}

}
