/*
 * Plain holder for one request's method, URL, handler and POST params. AsyncRequest fills it with
 * setters when a response carries code 500 and hands it to notLogin. GET entries leave postParams
 * null. Fields start null and are not checked. toString lists all four fields.
 */
package com.dev.httplib.core;

import com.dev.httplib.callback.IResponseHandler;
import com.loopj.android.http.RequestParams;

public class RequestEntry {
	// 请求类型
	private MethodType requestType;
	// 请求URL
	private String requestUrl;
	// 回调
	private IResponseHandler responseHandler;
	// postparams
	private RequestParams postParams;

	public String getRequestUrl() {
		return requestUrl;
	}

	public IResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public MethodType getRequestType() {
		return requestType;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setResponseHandler(IResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void setRequestType(MethodType requestType) {
		this.requestType = requestType;
	}

	public RequestParams getPostParams() {
		return postParams;
	}

	public void setPostParams(RequestParams postParams) {
		this.postParams = postParams;
	}

	@Override
	public String toString() {
		return "RequestEntry [requestUrl=" + requestUrl + ", responseHandler=" + responseHandler + ", postParams=" + postParams + ", requestType=" + requestType + "]";
	}

}
