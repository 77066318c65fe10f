/*
 * Base class for the company's network tasks. Each constructor registers the task with
 * TaskManager. Subclasses supply the URL and, where needed, the POST params. When the server
 * reports that the user is not logged in, the task logs in again with the stored phone and
 * password and then replays the request that failed.
 */
package com.lormerex.hunting.company.net;

import android.text.TextUtils;

import com.dev.httplib.core.AsyncRequest;
import com.dev.httplib.core.MethodType;
import com.dev.httplib.core.RequestEntry;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.interfaces.LoginCallback;
import com.lormerex.hunting.company.manager.TaskManager;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.LoginUtils;

/**
 * 网络请求操作的基类
 */
public abstract class CompanyTaskHandler extends AsyncRequest {
	public CompanyTaskHandler() {
		// Runs for every subclass, so every task instance is registered with TaskManager when it
		// is constructed.
		TaskManager.getInstance().addTaskHandler(this);

	}

	@Override
	protected void onNoNetWork() {
		ToastUtil.show(R.string.network_error);
		// Also closes any loading dialog, so the user isn't left waiting on a request that never
		// started.
		UIProgressBarHelper.hideDialogForLoading();

	}

	@Override
	protected void notLogin(final RequestEntry entry) {
		super.notLogin(entry);
		// +++ 当自动登录完成后执行之前的任务
		final String userName = Company.getPhone();
		final String passWord = Company.getLoginPassword();
		// The automatic login is tried only when both stored credentials are non-empty; otherwise
		// only the base handling runs.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {

			if (!NetHelper.isNetworkAvailable()) {
				onNoNetWork();

			} else {
				LoginUtils.login(HuntContext.getContext(), userName, passWord,
						new LoginCallback() {
							@Override
							public void loginSuccess(String result) {
								super.loginSuccess(result);
								CLog.D("entry:" + entry);
								if (entry != null) {
									MethodType requestMethod = entry
											.getRequestType();
									// Any method other than GET is replayed as a POST. The
									// original URL, params and response handler are reused, so the
									// caller's handler still receives the result.
									if (requestMethod == MethodType.GET) {
										CompanyTaskHandler.this.get(entry.getRequestUrl(),
												entry.getResponseHandler());
									} else {
										CompanyTaskHandler.this.post(entry.getRequestUrl(),
												entry.getPostParams(),
												entry.getResponseHandler());
									}
								}
							}
						});
			}
		}
	}
}
