/*
 * Sends HTTP requests through one static async client and forwards the library callbacks to the
 * simpler handler callbacks. Subclasses supply the URL and POST params through the ABaseHandler
 * hooks and call submitByGet, submitByPost or getBinary, or call get, post or getBinary with an
 * explicit URL. Text responses are parsed as JSON. A "code" of 500 builds a RequestEntry and sends
 * it to notLogin instead of the caller's callback. All instances share the client, its headers and
 * its timeouts.
 */
package com.dev.httplib.core;

import android.content.Context;

import com.dev.httplib.callback.IBaseRequest;
import com.dev.httplib.callback.IBinaryResponseHandler;
import com.dev.httplib.callback.IResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public abstract class AsyncRequest extends ABaseHandler implements IBaseRequest {
	/**
	 * Static, so every subclass instance shares one client and one set of headers and timeouts; a
	 * change here affects all requests.
	 */
	private static AsyncHttpClient asyncClient = new AsyncHttpClient() {
		// Each request runs in its own context over the shared one. In the shared one, a request could read
		// the connection of another request that has just ended, and fail ("No wrapped connection").
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		// Each timeout is 15 * 1000 = 15000 ms; setTimeout covers both, and the next two lines set
		// each one again explicitly.
		asyncClient.setTimeout(15 * 1000);// 设置链接超时
		asyncClient.setConnectTimeout(15 * 1000);
		asyncClient.setResponseTimeout(15 * 1000);
		// These are default headers, so they go out on every request from every subclass.
		asyncClient.addHeader("Accept-Language", "zh-CN");
		asyncClient.addHeader("Accept-Charset", "UTF-8");
		// Lets a redirect chain come back to a URL it already visited instead of failing as
		// circular.
		asyncClient.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
	}

	// ===================POST======================
	// post
	public void post(final String url, final RequestParams params, final IResponseHandler rspHandler) {
		// With a null handler the library gets no handler and the result is dropped; otherwise
		// every library callback is forwarded to rspHandler.
		asyncClient.post(url, params, rspHandler == null ? null : new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				rspHandler.onStartLoad();
			}

			@Override
			public void onCancel() {
				super.onCancel();
				rspHandler.onCancel();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				rspHandler.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// An error body, when present, wins over the exception text; for example, a 404
				// page is delivered as its own text.
				if (responseBody != null) {
					rspHandler.onFail(new String(responseBody));
				} else {
					rspHandler.onFail(error.getMessage());
				}
			}

			@Override
			public void onSuccess(int statuCode, Header[] headers, byte[] responseBody) {
				// A success with no body is reported as a failure with the fixed message "nodata".
				if (responseBody == null) {
					rspHandler.onFail("nodata");
				} else {
					try {
						String resultStr = new String(responseBody);
						// A body that is not a JSON object throws here and ends in onFail with the
						// parse message, so callback only receives JSON object text.
						JSONObject obj = new JSONObject(resultStr);
						// optInt gives 0 when "code" is missing or not numeric, so {"code":500}
						// goes to notLogin while {"code":0} or {"data":1} goes to callback.
						if (obj.optInt("code") == 500) {// 未登陆，交由 notLogin 处理
							RequestEntry requestEntry = new RequestEntry();
							requestEntry.setRequestUrl(url);
							requestEntry.setRequestType(MethodType.POST);
							requestEntry.setResponseHandler(rspHandler);
							// The params are stored with the URL, method and handler, so a
							// notLogin override gets everything that described the original
							// request.
							requestEntry.setPostParams(params);
							// The caller's callback is not called on this path; the response
							// reaches only notLogin.
							notLogin(requestEntry);
						} else {
							rspHandler.callback(resultStr);
						}
					} catch (Exception e) {
						rspHandler.onFail(e.getMessage());
					}
				}
			}
		});
	}

	// get
	public void get(final String url, final IResponseHandler rspHandler) {
		// Same flow as post but with no params, so an entry built for a 500 code keeps postParams
		// null.
		asyncClient.get(url, rspHandler == null ? null : new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				rspHandler.onStartLoad();
			}

			@Override
			public void onCancel() {
				super.onCancel();
				rspHandler.onCancel();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				rspHandler.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					rspHandler.onFail(new String(responseBody));
				} else {
					rspHandler.onFail(error.getMessage());
				}
			}

			@Override
			public void onSuccess(int statuCode, Header[] headers, byte[] responseBody) {
				if (responseBody == null) {
					rspHandler.onFail("nodata");
				} else {
					try {
						String resultStr = new String(responseBody);
						JSONObject obj = new JSONObject(resultStr);
						if (obj.optInt("code") == 500) {// 未登陆，交由 notLogin 处理
							RequestEntry requestEntry = new RequestEntry();
							requestEntry.setRequestUrl(url);
							requestEntry.setRequestType(MethodType.GET);
							requestEntry.setResponseHandler(rspHandler);
							notLogin(requestEntry);
						} else {
							rspHandler.callback(resultStr);
						}
					} catch (Exception e) {
						rspHandler.onFail(e.getMessage());
					}
				}
			}
		});
	}

	// 加载二进制文件
	public void getBinary(String url, final IBinaryResponseHandler rspHandler) {
		// Binary downloads skip JSON parsing and hand the raw bytes straight to callbackBinary.
		asyncClient.get(url, rspHandler == null ? null : new BinaryHttpResponseHandler() {

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				rspHandler.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				rspHandler.onCancel();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				rspHandler.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
				rspHandler.onStartLoad();
			}

			@Override
			public void onSuccess(int statuCode, Header[] headers, byte[] binaryData) {
				if (binaryData == null) {
					rspHandler.onFail("nodata");
				} else {
					rspHandler.callbackBinary(binaryData);
				}
			}

			// On this path rspHandler.onFail is not called, so the caller sees onFinish with
			// neither callbackBinary nor onFail.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				// 下载失败时不回调
			}

		});
	}

	@Override
	public void submitByPost(IResponseHandler rspHandler) {
		// The URL and params come from the subclass hooks at call time, so each submit uses their
		// current values; with the default getPostParams the POST carries null params.
		post(getRequestUrl(), getPostParams(), rspHandler);
	}

	@Override
	public void submitByGet(IResponseHandler rspHandler) {
		get(getRequestUrl(), rspHandler);
	}

	@Override
	public void getBinary(IBinaryResponseHandler rspHandler) {
		// The download URL comes from the same getRequestUrl hook as the text requests.
		getBinary(getRequestUrl(), rspHandler);
	}

	// 结束任务
	public void cancelTask(Context mContext) {
		// Passing true lets requests that are already running be interrupted, not only queued
		// ones.
		if (asyncClient != null) {
			asyncClient.cancelRequests(mContext, true);
		}
	}

}
