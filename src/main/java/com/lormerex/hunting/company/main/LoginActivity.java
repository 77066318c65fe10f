/*
 * Signs a company user in by phone number and password. The form is prefilled from the stored
 * Company values, and login() validates the input locally before LoginUtils.login reports back
 * through a LoginCallback. On success the stored attest category decides the next screen, and only
 * the MainActivity route closes this screen. The register and forgot-password links simply start
 * their own activities.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.other.VerificationUtils;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.AttestContext;
import com.lormerex.hunting.company.interfaces.LoginCallback;
import com.lormerex.hunting.company.mine.EditInfoActivity;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.LoginUtils;

public class LoginActivity extends HuntBaseActivity implements View.OnClickListener {
	private FilteEditText usernameEdt;
	private FilteEditText passwordEdt;
	private Button loginBtn;
	private TextView registerTxt;
	private TextView forgetPwdTxt;
	/**
	 * Holds the trimmed password from the latest login attempt and is overwritten on every call to
	 * login().
	 */
	private String pwdStr = "";


	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, LoginActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_login);
		initView();
	}

	private void initView() {
		usernameEdt = (FilteEditText) findViewById(R.id.usernameEdt);
		usernameEdt.showDelIcon(true);
		passwordEdt = (FilteEditText) findViewById(R.id.passwordEdt);
		passwordEdt.showDelIcon(true);
		String userPhone = Company.getPhone();
		String userPassword = Company.getLoginPassword();
		// Both stored values must be non-empty for the form to be prefilled; if either is missing,
		// both fields stay blank.
		if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(userPassword)) {
			usernameEdt.setText(userPhone);
			passwordEdt.setText(userPassword);
			usernameEdt.setSelection(usernameEdt.getEditableText().length());// 光标移到最后
		}
		loginBtn = (Button) findViewById(R.id.loginBtn);
		registerTxt = (TextView) findViewById(R.id.registerTxt);
		forgetPwdTxt = (TextView) findViewById(R.id.forgetPwdTxt);
		loginBtn.setOnClickListener(this);
		registerTxt.setOnClickListener(this);
		forgetPwdTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == registerTxt) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		} else if (view == forgetPwdTxt) {
			Intent intent = new Intent(this, ForgotPwdActivity.class);
			startActivity(intent);
		} else if (view == loginBtn) {
			login();
		}
	}

	private void login() {
		String userNameStr = usernameEdt.getText().toString().trim();
		pwdStr = passwordEdt.getText().toString().trim();
		// Checks run in order and stop at the first failure: the length must be exactly 11, then
		// the VerificationUtils pattern must match, then the trimmed password needs at least 6
		// characters. For example, a 10-digit number is rejected before the pattern check runs.
		if (userNameStr.length() != 11) {
			ToastUtil.show("请输入11位手机号码");
			return;
		} else if (!VerificationUtils.verificationMobile(userNameStr)) {
			ToastUtil.show("请输入正确的手机号码");
			return;
		}
		if (pwdStr.length() < 6) {
			ToastUtil.show("密码输入错误");
			return;
		}
		if (NetHelper.isNetworkAvailable()) {
			UIProgressBarHelper.showDialogForLoading(this, "登录中...", true);
			LoginUtils.login(this, userNameStr, pwdStr, new LoginCallback() {

				@Override
				public void loginSuccess(String msg) {
					UIProgressBarHelper.hideDialogForLoading();
					// A category of INIT or ENTERPRISE_RETREAT sends the user to EditInfoActivity
					// and leaves this screen on the back stack. Any other value, including null,
					// goes to MainActivity.
					String attestCategory = Company.getAttestCategory();
					if (AttestContext.INIT.name().equals(attestCategory)
							|| AttestContext.ENTERPRISE_RETREAT.name().equals(attestCategory)) {
						EditInfoActivity.show(LoginActivity.this);
					} else {
						MainActivity.show(LoginActivity.this);
						finish();
					}

				}

				@Override
				public void loginFail(String msg) {
					// The loading dialog is hidden on both outcomes before any feedback is shown,
					// and the failure text comes from LoginUtils unchanged.
					UIProgressBarHelper.hideDialogForLoading();
					showToast(msg);
				}
			});
		} else {
			showToast(getString(R.string.network_error));
		}
	}

}
