/*
 * Posts a post id to signUpPost.json; the id is held as a String and sent exactly as the caller
 * gives it.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class SignUpPostTask extends CompanyTaskHandler {

	private String postId;
	
	public SignUpPostTask(String postId) {
		this.postId = postId;
	}
	
	@Override
	public RequestParams getPostParams() {
//		postId Y Number 职位ID
		RequestParams map = new RequestParams();
		map.put("postId", postId);
		return map;
	}
	
	@Override
	protected String getRequestUrl() {
		return "http://server.example/signUpPost.json";
	}

}
