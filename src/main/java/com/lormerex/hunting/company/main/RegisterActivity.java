/*
 * Lets a new user register with a phone number, an SMS code and a password, then logs them in.
 * getSecurityCode checks the phone number and sendMsg posts a REGISTER code request, starting a
 * 60-second countdown as soon as the request begins. register checks the code, the password length
 * and the protocol checkbox before doRegisterTask posts the registration. On success it logs in
 * with the same phone and password and opens the profile editing screen. TimeCount locks the code
 * button while counting down, and onDestroy cancels it.
 */
package com.lormerex.hunting.company.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.VerificationUtils;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.SendMessageType;
import com.lormerex.hunting.company.interfaces.LoginCallback;
import com.lormerex.hunting.company.mine.EditInfoActivity;
import com.lormerex.hunting.company.net.RegisterTask;
import com.lormerex.hunting.company.net.SendMessageTask;
import com.lormerex.hunting.company.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends HuntBaseActivity implements View.OnClickListener {
	/**
	 * regNameStr holds the trimmed phone number used for the code request; phoneStr and
	 * passwordStr keep what register() read, so the login after a successful registration reuses
	 * them.
	 */
	private String regNameStr="";
	private String phoneStr;
	private String passwordStr;
	private FilteEditText regNameEdt;
	private FilteEditText regSecuritiCodeEdt;
	private FilteEditText regPwdEdt;
	private CheckBox agreeProcotol;

	private Button registerBtn;
	private Button regGetSecrityCodeBtn;

	
	/**
	 * Countdown that locks the code button; it is created in onCreate and cancelled and nulled in
	 * onDestroy.
	 */
	private TimeCount timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_register);
		// 60000 ms in total with a 1000 ms interval gives about 60 onTick calls, each showing the
		// remaining whole seconds.
		timer = new TimeCount(60000, 1000);
		initView();
	}
	
	private void initView(){
		regNameEdt = (FilteEditText)findViewById(R.id.regNameEdt);
		regSecuritiCodeEdt = (FilteEditText)findViewById(R.id.regSecuritiCodeEdt);
		regPwdEdt  = (FilteEditText)findViewById(R.id.regPwdEdt);
		agreeProcotol = (CheckBox) findViewById(R.id.chk_agree);
		
		regGetSecrityCodeBtn = (Button)findViewById(R.id.regGetSecrityCodeBtn);
		registerBtn = (Button)findViewById(R.id.registerBtn);
		TextView protocol = (TextView)findViewById(R.id.txt_protocol);
		// The text is built as HTML so that the subtitle, wrapped in 《》, renders in blue after the
		// plain title.
		protocol.setText(Html.fromHtml(getString(R.string.str_protocol_title)
				+ "<font color='#4889db'>《"+ getString(R.string.str_protocol_subtitle) +"》</font>"));
		protocol.setOnClickListener(this);
		regGetSecrityCodeBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 获取验证码
		if(v==regGetSecrityCodeBtn){
			getSecurityCode();
		}
		// 注册按钮
		else if(v == registerBtn){
			register();
		}else if(v.getId() == R.id.txt_protocol){
			ProtocolActivity.show(this);
		}
	}

	/**
	 * 发送验证码
	 */
	private void getSecurityCode(){
		regNameStr = regNameEdt.getText().toString().trim();
		if(!VerificationUtils.verificationMobile(regNameStr)){
			showToast("请输入正确的手机号码");
		}else{
			sendMsg();
		}
	}

	private void sendMsg() {
		// The enum's name() is sent as the message type, so the request carries the string
		// "REGISTER".
		new SendMessageTask(regNameStr, SendMessageType.REGISTER.name()).submitByPost(new IResponseHandler() {
			
			@Override
			public void callback(String content) {
				CLog.D("regist:" + content);
				// An empty reply counts as a failed send. Any non-empty reply moves focus to the
				// code field and shows the server's "message", or an empty string if that key is
				// absent.
				if(!TextUtils.isEmpty(content)){
					regSecuritiCodeEdt.requestFocus();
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
			
			@Override
			public void onStartLoad() {
				super.onStartLoad();
				// The timer starts when the request begins, not when the reply arrives, so the
				// button stays locked for the whole countdown even if the send fails.
				if(timer!=null)
					timer.start();
			}
		});
	}
	
	/**
	 * 注册功能
	 */
	private void register(){
		phoneStr = regNameEdt.getText().toString().trim();
		String securityCodeStr = regSecuritiCodeEdt.getText().toString().trim();
		passwordStr = regPwdEdt.getText().toString().trim();
		// The checks run in order: the code must be numeric, the password at least 6 characters,
		// and the protocol box ticked. The first check that fails shows its toast and nothing is
		// sent.
		if(!VerificationUtils.isNum(securityCodeStr)){
			showToast("请输入6位数字的验证码");
		}else if(passwordStr.length()<6){
			showToast("密码长度必须大于6位");
		}else if(agreeProcotol.isChecked()){
			doRegisterTask(phoneStr, passwordStr, securityCodeStr);
		}else{
			showToast(getString(R.string.str_protocol_prompt));
		}
	}

	private final void doRegisterTask(String phone, String logonPassword, String phoneCode) {
		new RegisterTask(phone, logonPassword, phoneCode)
				.submitByPost(new IResponseHandler() {
					@Override
					public void callback(String result) {
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String message = jsonObject.getString("message");
								// getString throws when "message" or "status" is missing, which
								// lands in the catch and shows the network error; any status other
								// than "fail" is treated as success.
								if (jsonObject.getString("status").equals("fail")) {
									showToast(message);
								} else {
									// Logs in with the phone and password stored by register(),
									// and on success shows the result and opens EditInfoActivity.
									LoginUtils.login(RegisterActivity.this, phoneStr, passwordStr, new LoginCallback() {
										@Override
										public void startLogin() {
											super.startLogin();
										}
										
										@Override
										public void loginSuccess(String result) {
											super.loginSuccess(result);
											showToast(result);
											EditInfoActivity.show(RegisterActivity.this);
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast(getString(R.string.network_error));
							}
						} else {
							showToast(getString(R.string.network_error));
						}
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching the button after the screen is gone.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the label is restored and the button becomes clickable
			// again.
			regGetSecrityCodeBtn.setText("获取验证码");
			regGetSecrityCodeBtn.setClickable(true);
			if (timer != null) {
				timer.cancel();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			regGetSecrityCodeBtn.setClickable(false);// 计时过程中不可点击
			// millisUntilFinished is the remaining time in milliseconds. Integer division truncates,
			// so 59400 shows "59(s)".
			regGetSecrityCodeBtn.setText(millisUntilFinished / 1000+"(s)");
		}
	}

}
