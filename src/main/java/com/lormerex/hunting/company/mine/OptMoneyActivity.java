/*
 * Withdraws money from the company's balance. It loads the balance from the server, lets the user
 * type an amount and, on confirm, asks for a six-character payment password in a popup. The
 * popup's OK button calls optMoeny, which parses the amount and posts it with the password. Only a
 * "successful" status sends message 0 to mHandler, which closes the popup, reloads the balance and
 * hides the keyboard. The balance held in account must have loaded before a withdrawal is sent.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.InputUtils;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.framework.utils.view.widget.PopupWindowUtil;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.net.OptMoneyTask;
import com.lormerex.hunting.company.net.QueryMineAssetsTask;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额提款
 */
public class OptMoneyActivity extends HuntBaseActivity {
	private Button confirmOptBtn;
	private TextView moneyTxt;
	private FilteEditText optMoneyEdit;
	/**
	 * Amount parsed on the last submit; what is sent is its float value.
	 */
	private BigDecimal optMoneyNum;
	/**
	 * Balance from the last successful query; null until then, and optMoeny refuses to send while
	 * it is null.
	 */
	private BigDecimal account;
	private PopupWindow popupwindow;
	

	public static void show(Context context) {
		Intent intent = new Intent(context, OptMoneyActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optmoney);
		initView();
		queryUserAccount();
	}

	/**
	 * 初始化控件 集合操作
	 */
	private final void initView() {
		moneyTxt = (TextView) findViewById(R.id.moneyTxt);
		optMoneyEdit = (FilteEditText) findViewById(R.id.optMoneyEdit);
		confirmOptBtn = (Button) findViewById(R.id.confirmOptBtn);

		TextView accountTxt = (TextView) findViewById(R.id.accountTxt);
		TextView accountName = (TextView) findViewById(R.id.nameTxt);
		accountTxt.setText(Company.getAlipayAccount());
		accountName.setText(Company.getAlipayName());

		confirmOptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String optMoneyStr = optMoneyEdit.getText().toString();
				// Only emptiness is checked here; optMoeny parses the number once the password is
				// confirmed.
				if (!TextUtils.isEmpty(optMoneyStr)) {
					// 弹出输入支付密码的框
					showPopWindow(v, optMoneyStr);
				} else {
					showToast("请输入提现金额!");
				}
			}
		});
	}

	/**
	 * 提交用户已操作后的金额
	 */
	private final void optMoeny(String troadPassword) {
		if (!NetHelper.isNetworkAvailable()) {
			showToast(getString(R.string.network_error));
			return;
		}
		UmengUtils.event("event_btn_optmoney");
		// The dialog is shown before the checks below, so each early return hides it again.
		UIProgressBarHelper.showDialogForLoading(this, "正在操作中...", true);
		Editable inputContent = optMoneyEdit.getText();
		if (!TextUtils.isEmpty(inputContent) && account != null) {
			String optMoneyStr = inputContent.toString();
			try {
				optMoneyNum = new BigDecimal(optMoneyStr);
			} catch (NumberFormatException e) {
				// Text that is no number, e.g. a lone decimal point, is refused before anything is sent.
				UIProgressBarHelper.hideDialogForLoading();
				showToast("提现金额输入有误");
				return;
			}

			/** 提交接口 **/
			new OptMoneyTask(optMoneyNum.floatValue(), troadPassword).submitByPost(new IResponseHandler() {
				@Override
				public void callback(String content) {
					UIProgressBarHelper.hideDialogForLoading();
					CLog.D("提现：" + content);
					if (!TextUtils.isEmpty(content)) {
						try {
							JSONObject json = new JSONObject(content);
							String message = json.optString("message");
							String status = json.optString("status");
							// The server's message is toasted whether or not the status is
							// "successful"; a body that is not JSON shows no toast.
							if("successful".equals(status)){
								mHandler.sendEmptyMessage(0);
							}
							showToast(message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showToast(getString(R.string.network_error));
					}
				}
			});
		} else {
			UIProgressBarHelper.hideDialogForLoading();
			showToast("请输入提现金额");
		}
	}

	/**
	 * 弹出窗口输入支付密码
	 * @param v 
	 * @param moneyTxt 
	 */
	private void showPopWindow(View v, String moneyTxt) {
		final View view = getLayoutInflater().inflate(R.layout.pop_edit_pwd, null);
		// A new popup is built on each confirm and stored in popupwindow, which mHandler and the
		// cancel button use.
		popupwindow = PopupWindowUtil.getPopupWindow(getApplicationContext(), view);
		final EditText password_text = (EditText) view.findViewById(R.id.password_text);
		final TextView tv_money_vlaue = (TextView) view.findViewById(R.id.tv_money_vlaue);
		tv_money_vlaue.setText(moneyTxt + "元");
		final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		password_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = password_text.getText().toString();
				// OK is enabled only at exactly six characters; e.g. five or seven leave it
				// disabled.
				if (str.length() == 6) {
					btn_ok.setEnabled(true);
				} else {
					btn_ok.setEnabled(false);
				}
			}
		});

		view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏
					popupwindow.dismiss(); 
			}
		});
		// OK does not close the popup; it stays open until a successful response reaches mHandler
		// or cancel is tapped.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 请求网络
				optMoeny(password_text.getText().toString()); 
			}
		});
		popupwindow.update();
		popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * 查询当前用户的余额
	 */
	private final void queryUserAccount() {
		new QueryMineAssetsTask().submitByGet(new IResponseHandler() {

			@Override
			public void callback(String content) {
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject json = new JSONObject(content);
						// A missing "account" or "assetsAmount" key throws JSONException, which is
						// caught and leaves account and the shown balance unchanged.
						JSONObject object = (JSONObject) json.get("account");
						String accountStr = object.get("assetsAmount").toString();

						account = new BigDecimal(accountStr);
						// With a positive balance the input is cleared; the balance text is shown
						// exactly as the server sent it, followed by 元.
						if (account.compareTo(BigDecimal.ZERO) > 0)
							optMoneyEdit.setText("");
						moneyTxt.setText(accountStr + "元");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * The Handler is created with the activity, so handleMessage runs on the looper of the thread
	 * that built it, the same one that touches the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==0) {
				if (popupwindow!=null) {
					// Message 0 only acts while the popup is open, so the balance is reloaded once
					// per closed popup.
					if (popupwindow.isShowing()) {
						popupwindow.dismiss();
						queryUserAccount();
						InputUtils.hideKeyboard();
					}
				}
			}
		};
	};
}
