/*
 * Text response handler; subclasses must implement callback, which receives the body as a string.
 */
package com.dev.httplib.callback;

public abstract class IResponseHandler extends IBaseResponseHandler {
	public abstract void callback(String responseMsg);
}
