/*
 * Sends free-text feedback with FeedbackTask and closes the screen once the server reports
 * success. The text field is bound in onCreate, and the OK button triggers validation and the
 * post.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.net.FeedbackTask;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends HuntBaseActivity implements View.OnClickListener{

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, FeedBackActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}
	
	private FilteEditText content;
	private final void initViews() {
		content = (FilteEditText) findViewById(R.id.edit_suggestion);
		content.setMaxInput(200);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// The text is trimmed, so input of only spaces counts as empty and is rejected with a
			// toast.
			String idea = content.getEditableText().toString().trim();
			if (TextUtils.isEmpty(idea)) {
				showToast("请输入反馈内容");
			}else {
				FeedbackTask task = new FeedbackTask(idea);
				task.submitByPost(new IResponseHandler() {
					
					@Override
					public void callback(String content) {
						if (!TextUtils.isEmpty(content)) {
							JSONObject json = null;
							// An unparsable reply shows the failure toast and leaves json null,
							// which skips the status check. An empty reply shows the same toast.
							try {
								json = new JSONObject(content);
							} catch (Exception e) {
								showToast("提交失败,请稍后再试!");
							}
							if (json != null) {
								String status = json.optString("status");
								// On "successful" the screen finishes, and the server's message is
								// toasted whether or not the status matched.
								if ("successful".equals(status)) {
									finish();
								}
								showToast(json.optString("message"));
							}
						}else {
							showToast("提交失败,请稍后再试!");
						}
					}
				
				});
			}
		}
	}

}
