/*
 * Lets the user change either the six-digit trade password or the login password on one screen,
 * chosen by the int extra "whichPwd" (1 selects trade, any other value login). onCreate reads that
 * type, from the saved state when there is one, and initView adapts the title, hints, keyboard
 * type and input caps to it. The update button routes to checkNewPwd for trade or
 * updateLoginPassword for login. Both validate the three fields locally before posting a modify
 * task, and on a "successful" status they store the new password in Company and finish. The forgot
 * link opens the reset screen that matches the type.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.interfaces.LoginCallback;
import com.lormerex.hunting.company.mine.ResetTradePwdActivity;
import com.lormerex.hunting.company.net.ModifyLoginPwdTask;
import com.lormerex.hunting.company.net.ModifyTradePwdTask;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdateTradePwdActivity extends HuntBaseActivity implements View.OnClickListener {


    /**
     * 原密码
     */
    private FilteEditText formerPwdEdt;

    /**
     * 新密码
     */
    private FilteEditText newPasswordEdt;

    /**
     * 确定新密码
     */
    private FilteEditText comfrimNewPasswordEdt;

    /**
     * 更新密码
     */
    private Button updatePasswordBtn;


    /**
     * Trimmed field text captured by updateLoginPassword; newPasswordStr is later reused as the
     * password for the automatic re-login after a successful change.
     */
    private String formerPwdStr = "";

    private String newPasswordStr = "";

    /**
     * 确定新密码
     */
    private String comfirmNewPasswordStr = "";
    /**
     * Password kind being edited: 1 means trade password and every other value means login
     * password. It is set once in onCreate and read through isUpdateTradePassword.
     */
    private int type = 0;

    /**
     * Pass 1 as type for the trade-password variant; any other number opens the login-password
     * variant.
     */
    public static void show(Context ctx, int type) {
        Intent intent = new Intent(ctx, UpdateTradePwdActivity.class);
        intent.putExtra("whichPwd", type);
        ctx.startActivity(intent);
    }

    /**
     * Falls back to 0, the login-password variant, when there is no intent or no "whichPwd" extra.
     */
    private final int getUpdateType() {
        Intent intent = this.getIntent();
        return intent != null ? intent.getIntExtra("whichPwd", 0) : 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the type so that a recreated activity comes back as the same variant through the
        // bundle branch in onCreate.
        outState.putInt("whichPwd", getUpdateType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_update_password);

        // A restored bundle takes precedence over the intent, although both carry the value that
        // show originally put there.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("whichPwd");
        } else {
            type = getUpdateType();
        }

        initView();
    }

    private void initView() {
        // 初始化View
        formerPwdEdt = (FilteEditText) findViewById(R.id.formerPwdEdt);
        formerPwdEdt.showDelIcon(true);
        newPasswordEdt = (FilteEditText) findViewById(R.id.newPasswordEdt);
        newPasswordEdt.showDelIcon(true);
        comfrimNewPasswordEdt = (FilteEditText) findViewById(R.id.comfrimNewPasswordEdt);
        comfrimNewPasswordEdt.showDelIcon(true);

        // 更新密码
        updatePasswordBtn = (Button) findViewById(R.id.updatePasswordBtn);
        updatePasswordBtn.setOnClickListener(this);

        // 忘记密码
        TopBar titlebar = (TopBar) findViewById(R.id.updatePasswordTopBar);
        View forgetView = findViewById(R.id.forgetPwdTxt);
        forgetView.setOnClickListener(this);
        // Trade passwords get a numeric password keyboard capped at 6 characters; login passwords
        // get a text password keyboard capped at 16.
        if (isUpdateTradePassword()) {
            titlebar.setTitle("修改交易密码");
            formerPwdEdt.setHint("请输入您的6位交易密码");
            newPasswordEdt.setHint("请输入新的6位交易密码");
            comfrimNewPasswordEdt.setHint("请再次输入新的6位交易密码");
            formerPwdEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            formerPwdEdt.setMaxInput(6);

            newPasswordEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            newPasswordEdt.setMaxInput(6);

            comfrimNewPasswordEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            comfrimNewPasswordEdt.setMaxInput(6);
        } else {
            titlebar.setTitle("修改登陆密码");
            formerPwdEdt.setHint("请输入您的登录密码");
            newPasswordEdt.setHint("请输入新的登录密码");
            comfrimNewPasswordEdt.setHint("请再次输入新的登录密码");
            formerPwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
            formerPwdEdt.setMaxInput(16);

            newPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
            newPasswordEdt.setMaxInput(16);

            comfrimNewPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
            comfrimNewPasswordEdt.setMaxInput(16);
        }
    }


    private boolean isUpdateTradePassword() {
        return this.type == 1;
    }


    /**
     * The checks run in order and stop at the first failure with a toast: old shorter than 6, new
     * equal to old, new shorter than 6, then confirmation differing from new. For example, old
     * "abc123" with new "abc123" passes the first check and stops at the second.
     */
    private void updateLoginPassword() {
        // trim drops surrounding spaces, so " abc123 " counts as six characters.
        formerPwdStr = formerPwdEdt.getText().toString().trim();
        newPasswordStr = newPasswordEdt.getText().toString().trim();
        comfirmNewPasswordStr = comfrimNewPasswordEdt.getText().toString().trim();

        if (formerPwdStr.length() < 6) {
            ToastUtil.show("原密码长度不够");
            return;
        }
        if (formerPwdStr.equals(newPasswordStr)) {
            ToastUtil.show("新密码和原密码一样");
            return;
        }

        if (newPasswordStr.length() < 6) {
            ToastUtil.show("新密码长度必须大于6位");
            return;
        }

        if (!comfirmNewPasswordStr.equals(newPasswordStr)) {
            ToastUtil.show("确认密码与新密码不一致");
            return;
        }
        updateLoginPwd(formerPwdStr, newPasswordStr);
    }

    private final void updateLoginPwd(final String oldPwd, final String newPwd) {
        // The dialog is hidden first thing in the callback, whatever the outcome; onDestroy also
        // hides it in case the screen closes before the reply arrives.
        UIProgressBarHelper.showDialogForLoading(this, "提交中...", true);
        ModifyLoginPwdTask.getInstance(oldPwd, newPwd).submitByPost(new IResponseHandler() {

            @Override
            public void callback(String result) {
                UIProgressBarHelper.hideDialogForLoading();
                // An empty response is reported as a network error, and so is a body that fails to
                // parse as JSON.
                if (TextUtils.isEmpty(result)) {
                    showToast(getString(R.string.network_error));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final String message = jsonObject.optString("message");
                        String status = jsonObject.optString("status");
                        // On success the app logs in again with the stored phone and the new
                        // password. The server message, the cached login password update and
                        // finish all wait for loginSuccess, so the screen closes only after that
                        // re-login reports success.
                        if (status.equals("successful")) {
                            LoginUtils.login(UpdateTradePwdActivity.this, Company.getPhone(), newPasswordStr, new LoginCallback() {

                                @Override
                                public void loginSuccess(String result) {
                                    super.loginSuccess(result);
                                    showToast(message);
                                    Company.setLoginPassword(newPwd);
                                    finish();
                                }
                            });
                        } else {
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        showToast(getString(R.string.network_error));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button is matched by reference and the forgot link by id; both branches choose the
        // trade or login path from the same type.
        if (v == updatePasswordBtn) {
            if (isUpdateTradePassword()) {
                checkNewPwd();
            } else {
                updateLoginPassword();
            }
        } else if (v.getId() == R.id.forgetPwdTxt) {
            if (isUpdateTradePassword()) {
                ResetTradePwdActivity.show(this);
            } else {
                ForgotPwdActivity.show(this);
            }
        }
    }

    /**
     * Validates in order: empty old, old shorter than 6, empty new, empty confirmation, new
     * shorter than 6, then confirmation differing from new. The first failure shows a toast and
     * nothing is sent; for example, old "12345" stops at "原密码长度不够". This path does not compare the
     * new password with the old one.
     */
    private final void checkNewPwd() {
        final Editable oldPwd = formerPwdEdt.getEditableText();
        final Editable newPwd = newPasswordEdt.getEditableText();
        final Editable newPwdConfirm = comfrimNewPasswordEdt.getEditableText();

        final String oldPassword = oldPwd.toString().trim();
        if ((oldPwd == null) || (TextUtils.isEmpty(oldPassword))) {
            showToast("请输入原密码");
        } else {
            if (oldPassword.length() < 6) {
                showToast("原密码长度不够");
            } else {
                final String newPasswrod = newPwd.toString().trim();
                if ((newPwd == null) || (TextUtils.isEmpty(newPasswrod))) {
                    showToast("请输入新密码");
                } else {
                    String confirmPassword = newPwdConfirm.toString().trim();
                    if ((newPwdConfirm == null) || (TextUtils.isEmpty(confirmPassword))) {
                        showToast("请确认新密码");
                    } else {
                        if (newPasswrod.length() < 6) {
                            showToast("新密码长度必须大于6位");
                        } else {
                            if (!newPasswrod.equals(confirmPassword)) {
                                showToast("新密码和确认密码不一致");
                            } else {

                                // callback receives the raw reply body, while onFail covers a
                                // request that did not complete; both show the network error text
                                // unless a reply parses.
                                ModifyTradePwdTask.getInstance(oldPassword, newPasswrod).submitByPost(new IResponseHandler() {

                                    @Override
                                    public void callback(String content) {
                                        if (TextUtils.isEmpty(content)) {
                                            showToast(getString(R.string.network_error));
                                        } else {
                                            try {
                                                JSONObject json = new JSONObject(content);
                                                String status = json.optString("status");
                                                // On "successful" the cached trade password is
                                                // replaced and finish is requested. The server
                                                // message is toasted for every parsed reply, whether
                                                // it succeeded or not.
                                                if ("successful".equals(status)) {
                                                    Company.setTradePassword(newPasswrod);
                                                    finish();
                                                }
                                                showToast(json.optString("message"));
                                            } catch (Exception e) {
                                                showToast(getString(R.string.network_error));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        showToast(getString(R.string.network_error));
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Hides a loading dialog still shown by updateLoginPwd so that it does not outlive the
        // activity.
        UIProgressBarHelper.hideDialogForLoading();
        super.onDestroy();
    }
}
