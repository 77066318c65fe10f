/*
 * Lifecycle callbacks with empty defaults, so subclasses override only the ones they need.
 */
package com.dev.httplib.callback;

public abstract class IBaseResponseHandler {

	public void onFail(String message) {
	}

	public void onStartLoad() {

	}

	public void onFinish() {

	}

	public void onCancel() {

	}

	public void onNoNet() {
	}

}
