/*
 * Lets the logged-in company bind an Alipay account by entering its login password, the account,
 * the real name on it and an SMS code. The code button requests a RESET_ALIPAY_ACCOUNT code for
 * the phone stored in Company and starts TimeCount, which keeps the button unclickable and shows
 * the seconds left. The bind button checks the fields in order and posts UpdateAlipayTask only
 * when every check passes. On a successful status the account and name are saved into Company and
 * the screen finishes. onDestroy hides any loading dialog and cancels the timer.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.other.VerificationUtils;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.SendMessageType;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.net.SendMessageTask;
import com.lormerex.hunting.company.net.UpdateAlipayTask;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.UmengUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定支付宝帐号
 *
 */
public class BindAlipayActivity extends HuntBaseActivity implements View.OnClickListener{

    private FilteEditText loginPwdEdit;//登陆密码
    private FilteEditText accountEdit;//支付宝账号
    private FilteEditText accountNameEdit;//支付宝真实姓名
    private FilteEditText vercodeEdit;//验证码

    private Button sendMsg;
    private TimeCount timer;
    private RoundCornerImageView headImg;

    public static void show(Context ctx){
        Intent intent = new Intent(ctx, BindAlipayActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_alipay);
        // The countdown lasts 60000 ms and ticks once every 1000 ms, so the code button stays
        // locked for about a minute.
        timer = new TimeCount(60000, 1000);
        initViews();
    }

    private final void initViews() {
        TextView userName = (TextView) findViewById(R.id.loginPhoneTxt);
        userName.setText(Company.getPhone());
        loginPwdEdit = (FilteEditText) findViewById(R.id.loginPwdTxt);
        loginPwdEdit.showDelIcon(true);//show delete icon
        accountEdit= (FilteEditText) findViewById(R.id.alipayAccountTxt);
        accountEdit.showDelIcon(true);//show delete icon
        accountNameEdit= (FilteEditText) findViewById(R.id.alipayNameTxt);
        accountNameEdit.showDelIcon(true);//show delete icon
        vercodeEdit = (FilteEditText) findViewById(R.id.verCodeTxt);

        //get secrity code
        sendMsg = (Button) findViewById(R.id.regGetSecrityCodeBtn);
        sendMsg.setOnClickListener(this);

        //set user head icon
        headImg = (RoundCornerImageView) findViewById(R.id.userHeadImg);
        String savedImg = Company.getCompanyLogo();
        // With no stored logo the default drawable is shown; otherwise the stored value is
        // appended to the static image host as a path.
        if(TextUtils.isEmpty(savedImg))
            headImg.setDefaultImageView(R.drawable.default_img);
        else
            headImg.setRoundImageView("http://static.images.example" + savedImg);

        //--touch the bound btn
        View bindBtn = findViewById(R.id.bindBtn);
        bindBtn.setOnClickListener(this);
    }

    /**
     * Checks run in the order password, account, name, code, and only the first one that fails
     * shows its toast. The first three fields are trimmed; the code is taken as typed.
     */
    private void updateAlipyBound() {
        String loginPwd = loginPwdEdit.getEditableText().toString().trim();
        String account = accountEdit.getEditableText().toString().trim();
        String accountName = accountNameEdit.getEditableText().toString().trim();
        String verCode = vercodeEdit.getEditableText().toString();

        if (!VerificationUtils.isPassword(loginPwd)) {
            ToastUtil.show("请输入6-16位密码");
        } else if (TextUtils.isEmpty(account)) {
            ToastUtil.show("请输入支付宝账号");
        }else if (TextUtils.isEmpty(accountName)) {
            ToastUtil.show("请输入支付宝中的真实姓名");
        }else if (!VerificationUtils.isNum(verCode)) {
            ToastUtil.show("请输入6位数字的验证码");
        }else{
            modifyAlipayBount(loginPwd,account,accountName,verCode);
        }
    }

    /**
     * 修改支付宝账号
     * @param alipayAcc  支付宝账号
     * @param alipayName 支付宝真实姓名
     * @param phoneCode 验证码
     */
    private final void modifyAlipayBount(String loginPwd,final String alipayAcc, final String alipayName, String phoneCode) {
        // The analytics event is recorded before the request, so it counts taps that passed
        // validation, not successful binds.
        UmengUtils.event("event_btn_bindalipay");

        // This dialog is hidden at the start of the callback, whatever the reply is, and again in
        // onDestroy.
        UIProgressBarHelper.showDialogForLoading(BindAlipayActivity.this, "绑定中...", true);
        new UpdateAlipayTask(loginPwd,alipayAcc, alipayName, phoneCode).submitByPost(new IResponseHandler() {
            @Override
            public void callback(String content) {
                UIProgressBarHelper.hideDialogForLoading();
                // An empty reply is treated as a network failure.
                if (TextUtils.isEmpty(content))
                    showToast("网络异常,请稍后重试!");
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String message = jsonObject.optString("message");
                        // Only the status "successful" updates Company and closes the screen. The
                        // server's message is toasted whenever the JSON parses, success included;
                        // a JSONException is only printed.
                        if (jsonObject.optString("status").equals("successful")) {
                            Company.setAlipayAccount(alipayAcc);
                            Company.setAlipayName(alipayName);
                            finish();
                        }
                        ToastUtil.show(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The code always goes to the phone stored in Company, not to a number typed here; any reply's
     * message is toasted.
     */
    private void sendMsg(String phone) {
        new SendMessageTask(phone, SendMessageType.RESET_ALIPAY_ACCOUNT.name())
                .submitByPost(new IResponseHandler() {
                    @Override
                    public void callback(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                showToast(jsonObject.optString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            showToast("验证码发送失败");
                        }
                    }

                    @Override
                    public void onStartLoad() {
                        super.onStartLoad();
                        if (timer != null)
                            timer.start();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.regGetSecrityCodeBtn){
            sendMsg(Company.getPhone());
        }else if(v.getId() == R.id.bindBtn){
            updateAlipyBound();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog so it does not outlive the activity if the screen closes
        // mid-request, and stops the countdown so no tick touches the button afterwards.
        UIProgressBarHelper.hideDialogForLoading();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the code button. Each tick disables the button and shows the whole seconds left, and
     * onFinish restores the label and makes the button clickable again.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendMsg.setText("获取验证码");
            sendMsg.setClickable(true);
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendMsg.setClickable(false);
            // Integer division truncates, so 42500 ms left is shown as 42(s).
            sendMsg.setText(millisUntilFinished / 1000 + "(s)");
        }
    }
}
