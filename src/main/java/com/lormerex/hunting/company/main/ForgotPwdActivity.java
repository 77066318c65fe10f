/*
 * Resets a forgotten password by phone. The code button validates the phone number, starts a
 * 60-second countdown and requests a code. The submit button checks the code and new password and
 * posts the reset. On any status other than "fail" it logs in with the phone and new password,
 * stores the password, and opens the profile editor or the main screen depending on the attest
 * category. The countdown keeps the code button disabled while it runs.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.other.VerificationUtils;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.TopBarClickListener;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.AttestContext;
import com.lormerex.hunting.company.enums.SendMessageType;
import com.lormerex.hunting.company.interfaces.LoginCallback;
import com.lormerex.hunting.company.mine.EditInfoActivity;
import com.lormerex.hunting.company.net.ResetPwdTask;
import com.lormerex.hunting.company.net.SendMessageTask;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPwdActivity extends HuntBaseActivity implements
		View.OnClickListener {
	private FilteEditText findPwdNameEdt;
	private FilteEditText findPwdSecuritiCodeEdt;
	private FilteEditText newPwdEdt;
	private Button submitBtn;

	private Button findPwdGetSecrityCodeBtn;
	private TimeCount timer;
	private TopBar forgotPwdTopbar;

	/**
	 * Phone number read at the last button press; the login callback in resetLoginPwd reads it
	 * together with newPwdStr, so resetPwd must set both before the request goes out.
	 */
	private String finPwdNameStr = "";
	private String newPwdStr;

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, ForgotPwdActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_forgetpassword);
		initView();
	}

	// 获取验证码
	private void getSecurityCode() {
		this.finPwdNameStr = findPwdNameEdt.getText().toString().trim();
		if (!VerificationUtils.verificationMobile(finPwdNameStr)) {
			ToastUtil.show("请输入正确的手机号码");
		} else {
			// The countdown starts before the request is sent, so the button is locked even if
			// sending fails.
			timer.start();
			sendMessage(finPwdNameStr);
		}
	}

	//发送验证码
	private final void sendMessage(String phone) {
		new SendMessageTask(phone,SendMessageType.FORGOT_PASSWORD.name()).submitByPost(new IResponseHandler() {
			
			@Override
			public void callback(String content) {
				if(!TextUtils.isEmpty(content)){
					// Focus moves to the code field whenever any reply arrives, and the server's
					// own message is shown rather than a fixed success text.
					findPwdSecuritiCodeEdt.requestFocus();
					try {
						JSONObject jsonObject = new JSONObject(content);
						showToast(jsonObject.optString("message"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showToast("验证码发送失败");
				}
			}
		});
	}
	
	private void resetPwd(){
		this.finPwdNameStr = findPwdNameEdt.getText().toString().trim();
		String securityCodeStr = findPwdSecuritiCodeEdt.getText().toString().trim();
		this.newPwdStr = newPwdEdt.getText().toString().trim();
		// VerificationUtils.isNum decides the code check; the password is rejected only when it is
		// shorter than six characters.
		if (!VerificationUtils.isNum(securityCodeStr)) {
			ToastUtil.show("请输入6位数字的验证码");
		} else if (newPwdStr.length() < 6) {
			ToastUtil.show("请输入6-16位密码");
		} else {
			resetLoginPwd(finPwdNameStr, securityCodeStr,newPwdStr);
		}
	}
	
	private void initView() {
		forgotPwdTopbar = (TopBar) findViewById(R.id.forgotPwdTopbar);
		findPwdNameEdt = (FilteEditText) findViewById(R.id.findPwdNameEdt);
		findPwdSecuritiCodeEdt = (FilteEditText) findViewById(R.id.findPwdSecuritiCodeEdt);
		newPwdEdt = (FilteEditText) findViewById(R.id.newPwdEdt);
		newPwdEdt.showDelIcon(true);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		findPwdGetSecrityCodeBtn = (Button) findViewById(R.id.findPwdGetSecrityCodeBtn);
		submitBtn.setOnClickListener(this);
		findPwdGetSecrityCodeBtn.setOnClickListener(this);
		forgotPwdTopbar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				ForgotPwdActivity.this.finish();
			}
		});
		// 60 000 ms in steps of 1 000 ms: the button label counts down about once per second until
		// onFinish re-enables it.
		timer = new TimeCount(60 * 1000, 1000);
	}

	@Override
	public void onClick(View v) {
		if (v == findPwdGetSecrityCodeBtn) {
			getSecurityCode();
		} else if (v == submitBtn) {
			resetPwd();
		}
	}
	
	// 重设登录密码
	private final void resetLoginPwd( String phone,
			String phoneCode, final String logonPassword) {
	     new ResetPwdTask(phone, phoneCode, logonPassword).submitByPost(new IResponseHandler() {
			
			@Override
			public void callback(String result) {
				if(TextUtils.isEmpty(result)) {
					showToast("网络异常,请稍后再试~");
				}else{
					try {
						JSONObject jsonObject = new JSONObject(result);
						String message = jsonObject.optString("message");
						// Only an explicit "fail" status stops here; a missing status yields ""
						// from optString and is treated as success.
						if(jsonObject.optString("status").equals("fail")){
							ToastUtil.show(message);
						}else{
							 // Logs in with the stored fields rather than the method's arguments,
							 // while the logonPassword argument is the value saved after success.
							 LoginUtils.login(ForgotPwdActivity.this, finPwdNameStr, newPwdStr, new LoginCallback() {
								 @Override
							    public void startLogin() {
									super.startLogin();
								}
								 @Override
							    public void loginSuccess(String result) {
									 super.loginSuccess(result);
									 ToastUtil.show(result);
									 Company.setLoginPassword(logonPassword);
									 // INIT and ENTERPRISE_RETREAT accounts go to EditInfoActivity
									 // and every other category goes to MainActivity; the activity
									 // is closed either way.
									 if (AttestContext.INIT.name().equals(Company.getAttestCategory())
											 || AttestContext.ENTERPRISE_RETREAT.name().equals(Company.getAttestCategory())) {
										 EditInfoActivity.show(ForgotPwdActivity.this);
									 } else {
										 MainActivity.show(ForgotPwdActivity.this);
									 }
									 ForgotPwdActivity.this.finish();
							    }
							});
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no tick touches the button after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	// 请求验证码倒计时
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			findPwdGetSecrityCodeBtn.setText("获取验证码");
			findPwdGetSecrityCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			findPwdGetSecrityCodeBtn.setClickable(false);
			// Whole seconds left, truncated: 59 400 ms shows "59(s)".
			findPwdGetSecrityCodeBtn.setText(millisUntilFinished / 1000
					+ "(s)");
		}
	}
}
