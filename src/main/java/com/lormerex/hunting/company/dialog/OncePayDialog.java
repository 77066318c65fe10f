/*
 * Asks the user to approve a wage payment for one signing record and, on approval, sends it to the
 * server. newinstance stores the sign number, applicant name, work title and amount in the
 * arguments. onViewCreated builds a highlighted HTML prompt from them. The OK button posts the
 * sign number through ComfirmPayrollTask. The reply decides whether the listener hears that the
 * record is complete, a toast reports the outcome, and the dialog then closes.
 */
package com.lormerex.hunting.company.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.github.jjobes.slidedatetimepicker.cus.HuntBaseDialog;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.WageStatusEnum;
import com.lormerex.hunting.company.interfaces.WageHandlerListener;
import com.lormerex.hunting.company.net.ComfirmPayrollTask;

import org.json.JSONObject;

public class OncePayDialog extends HuntBaseDialog {
	private WageHandlerListener listener;

	private Button cancelBtn;
	private Button okBtn;
	private TextView prompt;

	/**
	 * One listener serves both buttons by comparing the clicked view with the button fields set in
	 * onViewCreated.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == cancelBtn) {
				dismiss();
			} else if (v == okBtn) {
				agreeRequest(getSignNO());
			}
		}
	};

	public static OncePayDialog newinstance(long singNO, String name, String workTitle, String money) {
		OncePayDialog oncePayDialog = new OncePayDialog();
		Bundle bundle = new Bundle();
		bundle.putLong("signNo", singNO);
		bundle.putString("name", name);
		bundle.putString("money", money);
		bundle.putString("workTitle", workTitle);
		oncePayDialog.setArguments(bundle);
		return oncePayDialog;
	}

	/**
	 * Returns 0 when the dialog has no arguments.
	 */
	private final long getSignNO() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			return bundle.getLong("signNo");
		}
		return 0;
	}

	/**
	 * Falls back to an empty string only when no arguments exist at all.
	 */
	private final String getStringExtra(String key) {
		Bundle bundle = getArguments();
		if (null != bundle) {
			return bundle.getString(key);
		}
		return "";
	}

	public void setClickListener(WageHandlerListener handleListener) {
		if (handleListener != null) {
			this.listener = handleListener;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.oncepay_dialog, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		prompt = (TextView) view.findViewById(R.id.promptTxt);
		cancelBtn = (Button) view.findViewById(R.id.cancelButton);
		okBtn = (Button) view.findViewById(R.id.okButton);

		cancelBtn.setOnClickListener(clickListener);
		okBtn.setOnClickListener(clickListener);

		prompt.setText(Html.fromHtml("<font color='#ffae00'>" + getStringExtra("name") + "</font>向您申请<font color='#ffae00'>"
				+ getStringExtra("workTitle") + "</font>的薪水<font color='#ffae00'>"
				+ getStringExtra("money") + "元</font>,是否同意发放?"));
	}

	private final void agreeRequest(long signNo) {
		// The single sign number is wrapped in a one-element array because the task takes an array
		// of numbers.
		ComfirmPayrollTask.getInstance(new long[]{signNo}).submitByPost(new IResponseHandler() {

			@Override
			public void callback(String content) {
				CLog.D("agreeRequest...content：" + content);
				try {
					JSONObject json = new JSONObject(content);
					String result = json.optString("status");
					// Only a "status" of "successful" counts as approval. Any other reply still
					// shows the server's "message" text but leaves the listener uncalled.
					if ("successful".equals(result) && listener != null) {
						listener.handleResult(signNo, WageStatusEnum.SIGN_COMPLETE.name());
					}
					ToastUtil.show(json.optString("message"));
				} catch (Exception e) {
					ToastUtil.show("发放失败,请稍后重试");
				}
				// Every reply closes the dialog, whether or not the payment was approved.
				dismiss();
			}
		});
	}
}
