/*
 * Shows a static page from its layout; show builds the explicit Intent, so callers need only a
 * Context.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lormerex.hunting.company.R;

/**
 * 当前城市。目前只开通杭州, 页面显示当前城市和其他城市暂未开通的说明。
 */
public class ChooseCityActivity extends HuntBaseActivity {

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, ChooseCityActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
	}
}
