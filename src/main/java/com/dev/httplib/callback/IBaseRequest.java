/*
 * Declares what a request client offers: GET and POST to a given URL, submit variants that use a
 * URL the implementation builds itself, binary downloads, and cancelling by Android context.
 */
package com.dev.httplib.callback;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public interface IBaseRequest {
    // posturl
    void post(String url, RequestParams params, IResponseHandler rspHandler);

    // post
    void submitByPost(IResponseHandler rspHandler);

    // geturl
    void get(String url, IResponseHandler rspHandler);

    // get
    void submitByGet(IResponseHandler rspHandler);

    // 获取二进制信息
    void getBinary(IBinaryResponseHandler rspHandler);

    // 获取二进制数据
    void getBinary(String url, IBinaryResponseHandler rspHandler);

    // cancel
    void cancelTask(Context mContext);
}
