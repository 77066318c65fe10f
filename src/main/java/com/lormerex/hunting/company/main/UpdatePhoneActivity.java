/*
 * Changes the company's phone number in two steps: request an SMS code for the new number, then
 * submit that code with the login password. The new number is checked and stored when the code is
 * requested, and that stored value is what the update sends. A 60-second countdown starts when the
 * code request begins and locks the code button until it ends. After a reply whose status is not
 * "fail", the app logs in again with the new number and the entered password.
 */
package com.lormerex.hunting.company.main;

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
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.SendMessageType;
import com.lormerex.hunting.company.interfaces.LoginCallback;
import com.lormerex.hunting.company.net.SendMessageTask;
import com.lormerex.hunting.company.net.UpdatePhoneTask;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneActivity extends HuntBaseActivity implements
		View.OnClickListener {

	private FilteEditText loginPwdEdt;
	/**
	 * Kept between the two steps; newsPhoneStr stays empty until a code request passes the
	 * mobile-number check.
	 */
	private String loginPwdStr = "";
	private String newsPhoneStr = "";
	private String updatePhoneCode = "";
	private FilteEditText updatePhoneCodeEdt;
	private FilteEditText newsPhoneEdt;
	private TextView originalPhone;
	private Button updatePhoneGetSecrityCodeBtn;
	private Button updatePhoneBtn;

	private TimeCount timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_update_phone);
		// Created before initView and before any click can reach sendMsg, so the null check in
		// onStartLoad always finds it set.
		timer = new TimeCount(60000, 1000);
		initView();
	}

	private void initView() {
		originalPhone = (TextView) findViewById(R.id.originalPhone);
		loginPwdEdt = (FilteEditText) findViewById(R.id.loginPwdEdt);
		loginPwdEdt.showDelIcon(true);
		newsPhoneEdt = (FilteEditText) findViewById(R.id.newsPhoneEdt);
		updatePhoneCodeEdt = (FilteEditText) findViewById(R.id.updatePhoneCodeEdt);
		updatePhoneGetSecrityCodeBtn = (Button) findViewById(R.id.updatePhoneGetSecrityCodeBtn);
		updatePhoneBtn = (Button) findViewById(R.id.updatePhoneBtn);

		originalPhone.setText("您原来的手机号码为" + Company.getPhone());
		updatePhoneGetSecrityCodeBtn.setOnClickListener(this);
		updatePhoneBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == updatePhoneGetSecrityCodeBtn) {
			getPhoneCode();
		} else if (v == updatePhoneBtn) {
			updatePhone();
		}
	}

	private void getPhoneCode() {
		String phone = newsPhoneEdt.getText().toString().trim();
		// If the check fails, nothing is stored, no request is sent and the countdown does not
		// start.
		if (!VerificationUtils.verificationMobile(phone)) {
			ToastUtil.show("请输入正确的手机号码");
			return;
		}
		newsPhoneStr = phone;
		sendMsg(newsPhoneStr);
	}

	private void updatePhone() {
		loginPwdStr = loginPwdEdt.getText().toString().trim();
		updatePhoneCode = updatePhoneCodeEdt.getText().toString().trim();
		if (!VerificationUtils.isNum(updatePhoneCode)) {
			ToastUtil.show("请输入6位数字的验证码");
			return;
		}
		if (loginPwdStr.length() < 6) {
			ToastUtil.show("密码长度必须大于6位");
			return;
		}
		// Sends the number saved at code-request time, not the field's current text. If no code
		// was ever requested, it sends an empty string.
		doUpdatePhone(loginPwdStr, newsPhoneStr, updatePhoneCode);
	}

	private void sendMsg(String newsPhoneStr) {
		// The code is sent to the new number, not to the current one.
		new SendMessageTask(newsPhoneStr, 
				SendMessageType.UPDATE_PHONE.name()).submitByPost(new IResponseHandler() {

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
					if (timer != null) {
						timer.start();
					}
				}
				
			});		
	}

	private final void doUpdatePhone(String logonPassWord,
			String newPhone, String newPhoneCode) {
		new UpdatePhoneTask(logonPassWord, newPhone, newPhoneCode).submitByPost(new IResponseHandler() {
			
			@Override
			public void callback(String result) {
				// A null or empty reply ends here with no message to the user.
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// get and getString throw JSONException when the key is absent, and that
						// is caught below. Any status other than "fail" is treated as success.
						String message = (String) jsonObject.get("message");
						if (jsonObject.getString("status").equals("fail")) {
							ToastUtil.show(message);
						} else {
							// Logs in again with the new number and the password just entered; of
							// the callback's overrides, only loginSuccess adds anything, showing
							// its result as a toast.
							LoginUtils.login(UpdatePhoneActivity.this,
									newsPhoneStr, loginPwdStr,
									new LoginCallback() {
										@Override
										public void startLogin() {
											super.startLogin();
										}
										@Override
										public void loginSuccess(
												String result) {
											super.loginSuccess(result);
											ToastUtil.show(result);
										}

										@Override
										public void loginFail(
												String reason) {
											super.loginFail(reason);
										}
									});
						}
					} catch (JSONException e) {
						e.printStackTrace();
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

	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 60秒到0秒时间,每秒的间隔
		}

		@Override
		public void onFinish() {
			// Restores the code button once the 60 seconds run out.
			updatePhoneGetSecrityCodeBtn.setText("获取验证码");
			updatePhoneGetSecrityCodeBtn.setClickable(true);
			if (timer != null) {
				timer.cancel();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			updatePhoneGetSecrityCodeBtn.setClickable(false);// 防止重复点击获取验证码
			// For example, 12999 ms left shows "12(s)", because integer division drops the
			// remainder.
			updatePhoneGetSecrityCodeBtn.setText(millisUntilFinished / 1000
					+ "(s)");// 获取验证码变成60之后
		}
	}

}
