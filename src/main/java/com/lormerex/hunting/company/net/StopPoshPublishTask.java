/*
 * Posts a post id to stopPublishPost.json. The long id is sent as its decimal text, so postId 42
 * goes out as 42.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class StopPoshPublishTask extends CompanyTaskHandler {
	
	private long postId;
	
	public StopPoshPublishTask(long postId) {
		this.postId = postId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://server.example/stopPublishPost.json";
	}

	@Override
	public RequestParams getPostParams() {
//		postId Y Number 职位ID
		RequestParams params = new RequestParams();
		params.put("postId", postId);
		
		return params;
	}

}
