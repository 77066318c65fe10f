/*
 * Sends one feedback text to the server under the key idea.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class FeedbackTask extends CompanyTaskHandler {

	private String idea;

	public FeedbackTask(String idea) {
		this.idea = idea;
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/insertIdeaReceiveMessage.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams map = new RequestParams();
		map.put("idea", idea);
		return map;
	}

}
