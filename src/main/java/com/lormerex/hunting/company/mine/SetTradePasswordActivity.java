/*
 * Collects a six-character trade password, its confirmation, an SMS verification code and answers
 * to two security questions, then posts them all in one request. The "get code" button sends an
 * SMS to the company's stored phone number and starts a 60-second countdown that disables the
 * button; onDestroy cancels that countdown. Each question picker opens a dialog, and the chosen
 * ids are kept in firstQuestionId and secondQuestionId, where -1 means nothing has been chosen
 * yet. Each picker's list depends on the other picker's id. When the server status is
 * "successful", the password is stored in Company, a result is set if the screen was opened for
 * one, and the activity finishes.
 */
package com.lormerex.hunting.company.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.VerificationUtils;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.SecuryBean;
import com.lormerex.hunting.company.dialog.SecuityQuestionDialog;
import com.lormerex.hunting.company.enums.SendMessageType;
import com.lormerex.hunting.company.interfaces.SecuityInterface;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.mine.adapter.SecurityQuestionAdapter;
import com.lormerex.hunting.company.net.SendMessageTask;
import com.lormerex.hunting.company.net.SettingSecurityQuestionTask;
import com.lormerex.hunting.company.publish.ConfirmPublishActivity;
import com.lormerex.hunting.company.user.Company;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置交易密码
 */
public class SetTradePasswordActivity extends HuntBaseActivity implements View.OnClickListener {

	/**
	 * Opens the screen without asking for a result, so needBack returns false and no result is set
	 * on success.
	 */
	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, SetTradePasswordActivity.class);
		ctx.startActivity(intent);
	}

	public static void show(Activity ctx, int requestCode) {
		Intent intent = new Intent(ctx, SetTradePasswordActivity.class);
		// The request code is also stored as an extra so that needBack can read it back; a
		// requestCode of 0 makes needBack return false.
		intent.putExtra(REQUEST_CODE, requestCode);
		ctx.startActivityForResult(intent, requestCode);
	}

	private FilteEditText tradePwd;
	private FilteEditText confirmTradePwd;
	private Button sendMsgBtn;
	/**
	 * Created on the first tap of the send button and set back to null in onFinish, so each
	 * instance covers one 60-second countdown.
	 */
	private TimeCount time; // 计时器
	private TextView promptTxt;
	private FilteEditText returnCode; // 验证码
	private FilteEditText question1Edit, question2Edit;
	/**
	 * -1 means no question has been picked yet; onClick checks this value to decide which list the
	 * other picker's dialog gets.
	 */
	private int firstQuestionId = -1, secondQuestionId = -1;
	private Button confirmBtn;
	private SecurityQuestionAdapter adapter1;
	private SecurityQuestionAdapter adapter2;
	private Spinner securityQuestionSp1, securityQuestionSp2;
	// 标记位,第一次默认表示为不选中状态
	boolean firstSpinnerSelected = false, secondSpinnerSelected = false;
	private TextView spinnerFrame1;
	private TextView spinnerFrame2;
	/**
	 * The extra key under which show(Activity, int) stores the request code and needBack reads it.
	 */
	private final static String REQUEST_CODE = "requestCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting_trade_pwd);
		initView();

	}

	private final void initView() {
		confirmBtn = (Button) findViewById(R.id.submitTradePwdBtn);
		confirmBtn.setOnClickListener(this);

		tradePwd = (FilteEditText) findViewById(R.id.newpwdEdit);
		// Both password fields are capped at six characters; together with the length check in
		// onClick, only exactly six characters are accepted.
		tradePwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		confirmTradePwd = (FilteEditText) findViewById(R.id.confirmPwdEdit);
		confirmTradePwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		sendMsgBtn = (Button) findViewById(R.id.getVercodeBtn);
		sendMsgBtn.setOnClickListener(this);

		returnCode = (FilteEditText) findViewById(R.id.verCodeEdit);

		question1Edit = (FilteEditText) findViewById(R.id.inputSaveQuestionEdit1);
		question2Edit = (FilteEditText) findViewById(R.id.inputSaveQuestionEdit2);

		promptTxt = (TextView) findViewById(R.id.promptTxt);
		// The same Company.getPhone number is the one sendMsg sends the code to.
		promptTxt.setText("请输入" + Company.getPhone() + "收到的短信验证码");

		spinnerFrame1 = (TextView) findViewById(R.id.spinner1Txt);
		spinnerFrame1.setOnClickListener(this);
		spinnerFrame2 = (TextView) findViewById(R.id.spinner2Txt);
		spinnerFrame2.setOnClickListener(this);

		// Tapping the whole row does the same as tapping its text frame: onClick matches both ids
		// and opens the same dialog.
		findViewById(R.id.question1Layout).setOnClickListener(this);
		findViewById(R.id.question2Layout).setOnClickListener(this);
		initQuestionItem();
	}

	private final void initQuestionItem() {
		securityQuestionSp1 = (Spinner) findViewById(R.id.safeQuestionTxt1Drop1);
		securityQuestionSp2 = (Spinner) findViewById(R.id.safeQuestionTxt1Drop2);
		// Both adapters are built from this one list instance.
		ArrayList<SecuryBean> securityBean = SecuryBean.parseBean();
		adapter1 = new SecurityQuestionAdapter(securityBean);
		adapter2 = new SecurityQuestionAdapter(securityBean);
		securityQuestionSp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The id is recorded on every selection callback, including the first one.
				firstQuestionId = adapter1.getItem(position).getId();
				CLog.D("firstQuestionId:" + firstQuestionId + "   firstQuestionId:" + firstQuestionId);
				// The first callback only records the id and sets the flag; only later callbacks
				// show the item name in black in the frame.
				if (firstSpinnerSelected) {
					spinnerFrame1.setTextColor(Color.BLACK);
					spinnerFrame1.setText(adapter1.getItem(position).getName());
				}
				firstSpinnerSelected = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		securityQuestionSp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				secondQuestionId = adapter2.getItem(position).getId();
				CLog.D("firstQuestionId:" + firstQuestionId + "        secondQuestionId:" + secondQuestionId);
				if (secondSpinnerSelected) {
					spinnerFrame2.setText(adapter2.getItem(position).getName());
					spinnerFrame2.setTextColor(Color.BLACK);
				}
				secondSpinnerSelected = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	private final void setTradePwd(final String tradePassword, String vercode, int question1, String answer1, int question2, String answer2) {
		// Both question ids are sent as decimal strings along with the other four values in a
		// single POST.
		new SettingSecurityQuestionTask(tradePassword, vercode, String.valueOf(question1), answer1, String.valueOf(question2), answer2).submitByPost(new IResponseHandler() {

			@Override
			public void onStartLoad() {
				super.onStartLoad();
			}

			@Override
			public void callback(String content) {
				CLog.D("content:" + content);
				// An empty response, unparseable JSON, or a missing status or message key all end
				// in the same generic error toast.
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// getString throws JSONException when a key is absent, which sends control
						// to the catch below.
						String status = jsonObject.getString("status");
						String message = jsonObject.getString("message");
						// Any status other than "successful" keeps the screen open; the server
						// message is shown in both cases.
						if ("successful".equals(status)) {
							//发布页面发布职位后来交易密码
							Company.setTradePassword(tradePassword);
							if (needBack()) {
								Intent it = new Intent(SetTradePasswordActivity.this, ConfirmPublishActivity.class);
								// The result code ConfirmPublishActivity waits for is only set when
								// the screen was launched for a result.
								setResult(ConfirmPublishActivity.REQUEST_SET_TRADE_PWD, it);
							}
							finish();
						}
						showToast(message);
					} catch (JSONException e) {
						showToast("设置交易密码出错,请稍后再试");
					}
				} else {
					showToast("设置交易密码出错,请稍后再试");
				}

			}

		});
	}

	private final boolean needBack() {
		Intent intent = getIntent();
		// True only when the screen was started through show(Activity, int) with a nonzero code;
		// show(Context) or a code of 0 gives false.
		return intent != null && intent.getIntExtra(REQUEST_CODE, 0) != 0;
	}

	private void sendMsg(String phone) {
		// The message type is sent as the enum constant's name.
		new SendMessageTask(phone, SendMessageType.TRADE_PASSWORD.name()).submitByPost(new IResponseHandler() {

			@Override
			public void onStartLoad() {
				super.onStartLoad();
				// The countdown starts when the request begins loading, not when the response
				// arrives, so the button is locked even if sending fails.
				if (time != null) {
					time.start();
				}
			}

			@Override
			public void callback(String result) {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// optString gives an empty string when the message key is missing.
						showToast(jsonObject.optString("message"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast("验证码发送失败");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no tick touches the button after the activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * An inner class, so it can reach the activity's sendMsgBtn and time fields directly.
	 */
	public class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sendMsgBtn.setText("获取验证码");
			sendMsgBtn.setClickable(true);
			if (time != null) {
				time.cancel();
				// Clearing the field lets the next tap on the send button create a new timer.
				time = null;
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Set again on every tick, so the button stays unclickable for the whole countdown.
			sendMsgBtn.setClickable(false);
			// Integer division truncates, so 59400 ms left shows "59(s)".
			sendMsgBtn.setText(millisUntilFinished / 1000 + "(s)");
		}
	}

	@Override
	public void onClick(View v) {
		// The checks run in the order the fields appear and stop at the first failure with its own
		// toast, so only one message appears per tap.
		if (v == confirmBtn) {
			String verCode = returnCode.getEditableText().toString().trim();
			if (TextUtils.isEmpty(verCode)) {
				showToast("请输入验证码");
				return;
			}
			String tradePasswordStr = tradePwd.getEditableText().toString().trim();
			if (TextUtils.isEmpty(tradePasswordStr)) {
				showToast("请输入交易密码");
				return;
			}
			// Counted after trimming; for example "12345 " passes the six-character filter, trims
			// to five characters and is rejected here.
			if (tradePasswordStr.length() < 6) {
				showToast("请输入6位的交易密码");
				return;
			}
			String confirmPwd = confirmTradePwd.getEditableText().toString().trim();
			if (confirmTradePwd == null || TextUtils.isEmpty(confirmPwd)) {
				showToast("请输入确认密码");
				return;
			}
			// Both values are compared after trimming.
			if (!tradePasswordStr.equals(confirmPwd)) {
				showToast("新密码和确认密码不一致");
				return;
			}
			String answer1 = question1Edit.getEditableText().toString().trim();
			if (TextUtils.isEmpty(answer1)) {
				showToast("请为您的第一个安全问题设置答案");
				return;
			}
			String answer2 = question2Edit.getEditableText().toString().trim();
			if (TextUtils.isEmpty(answer2)) {
				showToast("请为您的第二个安全问题设置答案");
				return;
			}
			setTradePwd(tradePasswordStr, verCode, firstQuestionId, answer1, secondQuestionId, answer2);
		} else if (v == sendMsgBtn) {
			// An invalid phone number blocks both the timer and the request.
			if (VerificationUtils.verificationMobile(Company.getPhone())) {
				// An existing timer is reused; one exists only while a countdown is running,
				// because onFinish sets the field to null.
				if (time == null) {
					time = new TimeCount(60000, 1000);
				}
				sendMsg(Company.getPhone());
			} else {
				showToast("手机号码不正确");
			}

		} else if (v.getId() == R.id.question1Layout || v.getId() == R.id.spinner1Txt) {
			List<SecuryBean> targetBeans;
			// Once the second picker holds a question, this dialog gets its list from
			// SecuryBean.removeItemByID with that id; otherwise it gets the full parseBean list.
			if (secondQuestionId != -1) {
				targetBeans = SecuryBean.removeItemByID(secondQuestionId);
			} else {
				targetBeans = SecuryBean.parseBean();
			}
			SecuityQuestionDialog secuityQuestionDialog = new SecuityQuestionDialog(targetBeans);
			secuityQuestionDialog.setListener(new SecuityInterface() {

				@Override
				public void onItemClick(int selectIndex, int id, String name) {
					// A choice made in the dialog overwrites any id that the spinner listener
					// recorded earlier.
					firstQuestionId = id;
					spinnerFrame1.setText(name);
					spinnerFrame1.setTextColor(Color.BLACK);
				}
			});
			secuityQuestionDialog.show(getSupportFragmentManager(), "");
		} else if (v.getId() == R.id.question2Layout || v.getId() == R.id.spinner2Txt) {
			List<SecuryBean> targetBeans;
			// Mirrors the first picker, building its list from the first picker's id.
			if (firstQuestionId != -1) {
				targetBeans = SecuryBean.removeItemByID(firstQuestionId);
			} else {
				targetBeans = SecuryBean.parseBean();
			}
			SecuityQuestionDialog secuityQuestionDialog = new SecuityQuestionDialog(targetBeans);
			secuityQuestionDialog.setListener(new SecuityInterface() {

				@Override
				public void onItemClick(int selectIndex, int id, String name) {
					secondQuestionId = id;
					spinnerFrame2.setText(name);
					spinnerFrame2.setTextColor(Color.BLACK);
				}
			});
			secuityQuestionDialog.show(getSupportFragmentManager(), "");
		}
	}
}
