/*
 * Binary download handler that adds raw-body and progress callbacks, both empty by default.
 */
package com.dev.httplib.callback;

public class IBinaryResponseHandler extends IBaseResponseHandler {
	public void callbackBinary(byte[] data) {

	}

	public void onProgress(int bytesWritten, int totalSize) {
	}
}
