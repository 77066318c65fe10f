/*
 * Collects a reason and submits it with a DemensionTask for one sign-up and one user. show()
 * stores the two ids as extras. The button handler reads them back only when the reason is
 * non-empty, then passes all three values to doWeiQuan. doWeiQuan logs an analytics event, posts
 * the task and shows the server's message. On a successful status it pops the activity stack back
 * to MainActivity, and the back key does the same pop.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.manager.ActivityController;
import com.lormerex.hunting.company.net.DemensionTask;
import com.lormerex.hunting.company.utils.UmengUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiQuanActivity extends HuntBaseActivity implements View.OnClickListener {
    private FilteEditText reasonEdit;
    private Button okBtn;

    public static void show(Context ctx, long signId, long toUserId) {
        Intent intent = new Intent(ctx, WeiQuanActivity.class);
        // The key is signNo, not the parameter name, and onClick must read this same key.
        intent.putExtra("signNo", signId);
        intent.putExtra("toUserId", toUserId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weiquan);
        initViews();
    }

    private final void initViews() {
        reasonEdit = (FilteEditText) findViewById(R.id.reasonEdit);
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            String reason = reasonEdit.getText().toString();
            // Only empty text is refused; a reason made of spaces still gets through.
            if (TextUtils.isEmpty(reason)) {
                showToast("请填写维权理由!");
            } else {
                Intent intent = getIntent();
                if (intent != null) {
                    // A missing extra sends 0 for that id.
                    doWeiQuan(intent.getLongExtra("signNo", 0), intent.getLongExtra("toUserId", 0), reason);
                }
            }
        }
    }

    /**
     * 执行维权
     * 
     * @param signId 用户-工作-报名信息id
     * @param toUserId 用户id
     * @param reason 发起维权的理由(必填)
     */
    private final void doWeiQuan(long signId, long toUserId, String reason) {
        // Logged before the request, so it counts attempts whatever the outcome.
        UmengUtils.event("event_btn_startweiquan");
        new DemensionTask(signId, toUserId, reason).submitByPost(new IResponseHandler() {
            @Override
            public void callback(String content) {
                CLog.D("content:" + content);
                // An empty body is treated like a network error.
                if (TextUtils.isEmpty(content)) {
                    showToast("网络异常请稍后重试!");
                } else {
                    try {
                        JSONObject json = new JSONObject(content);
                        String status = json.optString("status");
                        // The server's message is shown for every parsed reply. optString yields
                        // an empty string for a missing key, so a reply without status shows its
                        // text and stays here.
                        showToast(json.optString("message"));
                        // Only the exact status successful leaves the screen.
                        if ("successful".equals(status)) {
                            ActivityController.pop2TargetAct(MainActivity.class);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON gets the same toast as an empty reply.
                        showToast("网络异常请稍后重试!");
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        ActivityController.pop2TargetAct(MainActivity.class);
        super.onBackPressed();
    }
}
