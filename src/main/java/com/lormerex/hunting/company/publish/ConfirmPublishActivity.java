/*
 * Payment screen for a posted job's order. On start it requests the cost breakdown and the account
 * balance; the balance switch asks for the breakdown again with or without the balance applied,
 * and both answers go through amountHandler. The pay button requires the switch on, then either
 * sends the user to set a trade password and pays on return, or asks for the password in a dialog.
 * pay posts the password with orderId and opens the success page when the status is successful.
 */
package com.lormerex.hunting.company.publish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.mine.PaySuccessActivity;
import com.lormerex.hunting.company.mine.SetTradePasswordActivity;
import com.lormerex.hunting.company.net.AttestPayPostWageTask;
import com.lormerex.hunting.company.net.CalculatePostAmountTask;
import com.lormerex.hunting.company.net.ComputePostPayAmountTask;
import com.lormerex.hunting.company.net.QueryMineAssetsTask;
import com.lormerex.hunting.company.user.Company;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付: 显示岗位的费用和账户余额, 输入交易密码后用余额支付。
 * 不支持支付宝支付, 只能用余额支付。
 */
public class ConfirmPublishActivity extends HuntBaseActivity implements View.OnClickListener {

	/**
	 * Used as the request code, and onActivityResult also expects it as the result code.
	 */
	public static final int REQUEST_SET_TRADE_PWD = 1007;

	/**
	 * 0 when the launching Intent carried no orderId extra.
	 */
	private long orderId;
	private TextView postPayCountTxt, postSafeTxt, postPayAndSafeCountTxt, accountBlanceTxt, actualPayrollPostTxt;
	private CompoundButton userAccountBlanceSbtn;

	/**
	 * wage is a String, shown as given with the per-person unit appended.
	 */
	public static void show(Context ctx, String title, String wage, long orderId) {
		Intent intent = new Intent(ctx, ConfirmPublishActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("wage", wage);
		intent.putExtra("orderId", orderId);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_confirm);
		orderId = getIntent().getLongExtra("orderId", 0);

		((TextView) findViewById(R.id.postNameTxt)).setText(getStringExtra("title"));
		((TextView) findViewById(R.id.postPayTxt)).setText(getStringExtra("wage") + "元/人");
		postPayCountTxt = (TextView) findViewById(R.id.postPayCountTxt);
		postSafeTxt = (TextView) findViewById(R.id.postSafeTxt);
		postPayAndSafeCountTxt = (TextView) findViewById(R.id.postPayAndSafeCountTxt);
		accountBlanceTxt = (TextView) findViewById(R.id.accountBlanceTxt);
		actualPayrollPostTxt = (TextView) findViewById(R.id.actualPayrollPostTxt);
		userAccountBlanceSbtn = (CompoundButton) findViewById(R.id.userAccountBlanceSbtn);
		userAccountBlanceSbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Switch on: the server computes the amounts with the balance applied; the
					// same handler fills the fields in both cases.
					new ComputePostPayAmountTask(orderId, true).submitByPost(amountHandler);
				} else {
					new CalculatePostAmountTask(orderId).submitByPost(amountHandler);
				}
			}
		});
		findViewById(R.id.confirmPublishBtn).setOnClickListener(this);

		// Initial amounts are fetched without the balance; the checked-change listener fires only
		// on later changes.
		new CalculatePostAmountTask(orderId).submitByPost(amountHandler);
		// Runs alongside the amount request; the replies may arrive in either order, since they
		// update different views.
		queryUserAccount();
	}

	/**
	 * 费用回复: postPayCount 工资总额, postSafe 保险, postPayAndSafeCount 合计, actualPayroll 还需支付(用余额时扣去余额后剩下的部分)
	 */
	private final IResponseHandler amountHandler = new IResponseHandler() {
		@Override
		public void callback(String content) {
			// An empty reply leaves the previous amounts on screen.
			if (TextUtils.isEmpty(content)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(content);
				// Only an exact "successful" status updates the amounts; any other status shows
				// the server's message instead.
				if ("successful".equals(json.optString("status"))) {
					postPayCountTxt.setText(json.optString("postPayCount") + "元");
					postSafeTxt.setText(json.optString("postSafe") + "元");
					postPayAndSafeCountTxt.setText(json.optString("postPayAndSafeCount") + "元");
					actualPayrollPostTxt.setText(json.optString("actualPayroll") + "元");
				} else {
					showToast(json.optString("message"));
				}
			} catch (JSONException e) {
				showToast("获取支付金额失败");
			}
		}
	};

	/**
	 * 查询账户余额
	 */
	private final void queryUserAccount() {
		new QueryMineAssetsTask().submitByGet(new IResponseHandler() {
			@Override
			public void callback(String content) {
				if (TextUtils.isEmpty(content)) {
					return;
				}
				try {
					// Reads account.assetsAmount; toString keeps whatever number form the server
					// sent. A missing key throws and is only logged, leaving the balance text as
					// it was.
					JSONObject account = new JSONObject(content).getJSONObject("account");
					accountBlanceTxt.setText(account.get("assetsAmount").toString() + "元");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Checks run in order: the balance switch first, then whether a trade password exists, and
		// only then the password prompt.
		if (!userAccountBlanceSbtn.isChecked()) {
			showToast("暂不支持支付宝支付,请使用账户余额支付");
		} else if (TextUtils.isEmpty(Company.getTradePassword())) {
			// 先设置交易密码, 设置成功后接着支付
			showToast("请先设置交易密码");
			// The result comes back in onActivityResult with this request code.
			SetTradePasswordActivity.show(this, REQUEST_SET_TRADE_PWD);
		} else {
			showTradePwdDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment continues only when SetTradePasswordActivity returns REQUEST_SET_TRADE_PWD as
		// its result code; any other result, including a cancel, just leaves the user on this
		// screen.
		if (requestCode == REQUEST_SET_TRADE_PWD && resultCode == REQUEST_SET_TRADE_PWD) {
			// Pays with the password now held by Company, so the user is not asked to type it
			// again.
			pay(Company.getTradePassword());
		}
	}

	/**
	 * 输入6位交易密码
	 */
	private final void showTradePwdDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_tradpwd, null);
		final EditText pwdEdit = (EditText) view.findViewById(R.id.tardePwdInputEdit);
		new AlertDialog.Builder(this).setTitle("请输入交易密码").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pwd = pwdEdit.getText().toString();
						// Length is the only check, so any 6 characters pass. On a wrong length a
						// toast shows and the dialog still closes, so the user must press pay
						// again.
						if (pwd.length() != 6) {
							showToast("请输入6位交易密码");
						} else {
							pay(pwd);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private final void pay(String tradePassword) {
		// Checked before the progress dialog opens, so no spinner is left showing when offline.
		if (!NetHelper.isNetworkAvailable()) {
			showToast(getString(R.string.network_error));
			return;
		}
		// Shown for the whole request and hidden in both callbacks.
		UIProgressBarHelper.showDialogForLoading(this, "正在支付...", true);
		new AttestPayPostWageTask(orderId, tradePassword).submitByPost(new IResponseHandler() {
			@Override
			public void callback(String content) {
				// Hidden first in both callbacks, so every outcome closes the spinner.
				UIProgressBarHelper.hideDialogForLoading();
				if (TextUtils.isEmpty(content)) {
					showToast("支付失败");
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					if ("successful".equals(json.optString("status"))) {
						PaySuccessActivity.show(ConfirmPublishActivity.this);
						// Closing this page means back from the success page does not return to
						// the paid order.
						finish();
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					showToast("支付失败");
				}
			}

			// Transport failure, as opposed to a reply with an error status, which callback
			// handles.
			@Override
			public void onFail(String message) {
				UIProgressBarHelper.hideDialogForLoading();
				showToast(getString(R.string.network_error));
			}
		});
	}
}
