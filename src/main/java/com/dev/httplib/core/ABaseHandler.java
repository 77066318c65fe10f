/*
 * Hooks for AsyncRequest subclasses: the URL to request, optional POST params (null unless
 * overridden) and a not-logged-in handler.
 */
package com.dev.httplib.core;

import com.loopj.android.http.RequestParams;

abstract class ABaseHandler {
	// 拼接Url
	protected abstract String getRequestUrl();

	// 获取Post Params
	protected RequestParams getPostParams() {
		return null;
	}

	// 未登录 handler
	protected void notLogin(RequestEntry requestEntry) {
	}

	// 无网络
	protected void onNoNetWork() {
	}

}
