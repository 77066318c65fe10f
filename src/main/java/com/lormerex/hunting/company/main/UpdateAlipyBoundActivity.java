/*
 * Lets the logged-in company change its bound Alipay account, with an SMS code sent to its current
 * login phone. Tapping the code button posts a send-message request, and that request's start also
 * starts a 60-second countdown which locks the button. Tapping the submit button checks the
 * password and code, then posts the update with a loading dialog. On a "successful" reply it
 * writes the new account and name into Company and closes the screen. The countdown and the dialog
 * are both shut down in onDestroy.
 */
package com.lormerex.hunting.company.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.other.VerificationUtils;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.SendMessageType;
import com.lormerex.hunting.company.net.SendMessageTask;
import com.lormerex.hunting.company.net.UpdateAlipayTask;
import com.lormerex.hunting.company.user.Company;

import org.json.JSONException;
import org.json.JSONObject;

//绑定支付宝账号
public class UpdateAlipyBoundActivity extends HuntBaseActivity implements
		View.OnClickListener {

	private TextView currentLoginAccountTxt;
	private Button updateAlipyGetSecrityCodeBtn;
	private Button updateAplipyBtn;
	private FilteEditText updateAlipyLoginPwd;
	private FilteEditText newAlipyAccountEdt;
	private FilteEditText newAlipyNameEdt;
	private FilteEditText updateAlipySecrityCodeEdt;

	/**
	 * Shared by sendMsg, which starts it, and by onFinish and onDestroy, which cancel it; built in
	 * onCreate, so it is non-null once the screen is shown.
	 */
	private TimeCount timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_update_alipybounds);
		initView();
		timer = new TimeCount(60000, 1000);
	}

	private void initView() {
		updateAlipyGetSecrityCodeBtn = (Button) findViewById(R.id.updateAlipyGetSecrityCodeBtn);
		currentLoginAccountTxt = (TextView) findViewById(R.id.currentLoginAccountTxt);
		updateAplipyBtn = (Button) findViewById(R.id.updateAplipyBtn);
		updateAlipyLoginPwd = (FilteEditText) findViewById(R.id.updateAlipyLoginPwd);
		updateAlipyLoginPwd.showDelIcon(true);
		newAlipyAccountEdt = (FilteEditText) findViewById(R.id.newAlipyAccountEdt);
		newAlipyNameEdt = (FilteEditText) findViewById(R.id.newAlipyNameEdt);
		updateAlipySecrityCodeEdt = (FilteEditText) findViewById(R.id.updateAlipySecrityCodeEdt);

		currentLoginAccountTxt.setText("您当前登陆的账号为：" + Company.getPhone());

		updateAlipyGetSecrityCodeBtn.setOnClickListener(this);
		updateAplipyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Matches by reference against the two button fields; a click from any other view does
		// nothing.
		if (v == updateAlipyGetSecrityCodeBtn) {
			sendMsg();
		} else if (v == updateAplipyBtn) {
			updateAlipyBound();
		}
	}

	private void updateAlipyBound() {
		String updateAlipyLoginPwdStr = updateAlipyLoginPwd.getText()
				.toString().trim();
		String newAlipyAccountStr = newAlipyAccountEdt.getText().toString()
				.trim();
		String newAlipyNameStr = newAlipyNameEdt.getText().toString().trim();
		String updateAlipySecrityCodeStr = updateAlipySecrityCodeEdt.getText()
				.toString();
		// Only the first failing check shows its toast. The account and name are sent as entered,
		// with no check of their own.
		if (updateAlipyLoginPwdStr.length() < 6) {
			ToastUtil.show("登陆密码输入有误");
		} else if (!VerificationUtils.isNum(updateAlipySecrityCodeStr)) {
			ToastUtil.show("请输入6位数字的验证码");
		} else {
			modifyAlipayBount(updateAlipyLoginPwdStr, newAlipyAccountStr,
					newAlipyNameStr, updateAlipySecrityCodeStr);
		}
	}

	/**
	 * The account and name are final because the anonymous callback copies them into Company after
	 * the reply arrives.
	 */
	private final void modifyAlipayBount(String loginPwd, final String alipayAcc,
			final String alipayName, String phoneCode) {
		UIProgressBarHelper.showDialogForLoading(UpdateAlipyBoundActivity.this,
				"绑定中...", true);
		new UpdateAlipayTask(loginPwd, alipayAcc, alipayName, phoneCode)
				.submitByPost(new IResponseHandler() {

					@Override
					public void callback(String content) {
						CLog.D("update alipay:" + content);
						// The dialog is hidden before any branch, so it also closes on an empty
						// reply or one that fails to parse.
						UIProgressBarHelper.hideDialogForLoading();
						if (TextUtils.isEmpty(content)) {
							showToast("网络异常,请稍后重试!");
						} else {
							try {
								JSONObject jsonObject = new JSONObject(content);
								String message = jsonObject.optString("message");
								// Only the exact status "successful" updates the cached account
								// and closes the screen. The server message is shown after either
								// outcome, while a non-JSON reply only prints a stack trace.
								if (jsonObject.optString("status").equals(
										"successful")) {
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

	private void sendMsg() {
		// The code goes to the phone number of the current login, not to any entered number, with
		// the enum constant's name as the message type.
		new SendMessageTask(Company.getPhone(), 
				SendMessageType.RESET_ALIPAY_ACCOUNT.name()).
			submitByPost(new IResponseHandler() {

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
					// The countdown starts when the request begins, so the button locks whether or
					// not the code is then sent.
					if (timer != null) {
						timer.start();
					}
				}

			});
	}

	/**
	 * Inner class, so its callbacks can reach the button field of the enclosing activity.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 60秒到0秒时间,每秒的间隔
		}

		@Override
		public void onFinish() {
			// Restores the button's label and clickability after the full 60 seconds.
			updateAlipyGetSecrityCodeBtn.setText("获取验证码");
			updateAlipyGetSecrityCodeBtn.setClickable(true);
			if (timer != null) {
				timer.cancel();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			updateAlipyGetSecrityCodeBtn.setClickable(false);// 防止重复点击获取验证码
			// Integer division drops the remainder: for example, 45300 ms left shows "45(s)".
			updateAlipyGetSecrityCodeBtn.setText(millisUntilFinished / 1000
					+ "(s)");// 获取验证码变成60之后
		}

	}

	@Override
	protected void onDestroy() {
		// Closes a loading dialog that may still be open if the screen goes away mid-request, and
		// stops the countdown so no tick touches the button after the activity is destroyed.
		UIProgressBarHelper.hideDialogForLoading();
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
