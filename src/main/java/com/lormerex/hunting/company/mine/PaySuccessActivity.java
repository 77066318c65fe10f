/*
 * Shows the payment-success screen with two buttons: one opens MinePublishActivity with a remotely
 * configured flag, the other opens PublishActivity with 0. Either click then calls
 * ActivityController.pop2Home and finishes this screen.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.manager.ActivityController;
import com.lormerex.hunting.company.publish.MinePublishActivity;
import com.lormerex.hunting.company.publish.PublishActivity;
import com.umeng.analytics.MobclickAgent;

public class PaySuccessActivity extends HuntBaseActivity implements View.OnClickListener {

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, PaySuccessActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysuccess);
		findViewById(R.id.btnCheckNow).setOnClickListener(this);
		findViewById(R.id.btnPostAnother).setOnClickListener(this);
	}

	/**
	 * 是否需要上传认证照
	 * 
	 * @return
	 */
	private final int getRemoteParams() {
		String configParams = MobclickAgent.getConfigParams(HuntContext.getContext(), "isNeedAttest");
		// An unset or empty parameter gives 1; otherwise the text is parsed, e.g. "0" gives 0, and
		// text that is no integer throws NumberFormatException.
		return TextUtils.isEmpty(configParams) ? 1 : Integer.parseInt(configParams);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCheckNow) {
			MinePublishActivity.show(this, getRemoteParams());
		} else if (v.getId() == R.id.btnPostAnother) {
			PublishActivity.show(this,0);
		}

		// The next screen is started before pop2Home runs and this one is finished.
		ActivityController.pop2Home();
		finish();
	}
}
