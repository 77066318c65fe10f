/*
 * Displays the user agreement by loading the bundled user_protocol.html asset into the layout's
 * WebView when the activity is created.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lormerex.hunting.company.R;

public class ProtocolActivity extends HuntBaseActivity {
	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, ProtocolActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		loadProtocol();
	}

	private final void loadProtocol() {
		String url = "file:///android_asset/user_protocol.html";
		WebView webView = (WebView) findViewById(R.id.protocolView);
		webView.loadUrl(url);
	}
}
