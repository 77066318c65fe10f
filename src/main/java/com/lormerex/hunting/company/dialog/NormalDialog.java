/*
 * Shows a confirm/cancel dialog whose prompt, passed to newinstance, is rendered as HTML. Each
 * button forwards its click to an optional listener and then closes the dialog. dismiss drops the
 * listener, so it hears at most one click per showing.
 */
package com.lormerex.hunting.company.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.cus.HuntBaseDialog;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;

/** 确认取消弹框 */
public class NormalDialog extends HuntBaseDialog {
	private OnHuntDialogClickListener clickListener;
	
	/**
	 * The prompt is kept in the arguments Bundle under "promptTitle", so it is restored when the
	 * system recreates the dialog.
	 */
	public static NormalDialog newinstance(String promptTxt) {
		NormalDialog dialog = new NormalDialog();
		Bundle bundle = new Bundle();
		bundle.putString("promptTitle", promptTxt);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	public void setClickListener(OnHuntDialogClickListener clickListener) {
		// A null argument is ignored, which keeps any listener set earlier.
		if (clickListener != null) {
			this.clickListener = clickListener;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.confirmpublish_dialog, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View leftView = view.findViewById(R.id.cancelButton);
		View rightView = view.findViewById(R.id.okButton);
		TextView promptTxt = (TextView) view.findViewById(R.id.promptTxt);
		Bundle bundle = getArguments();
		// Without arguments the prompt view keeps the text from its layout.
		if(bundle!= null){
			String promptStr  = bundle.getString("promptTitle");
			promptTxt.setText(Html.fromHtml(promptStr));
		}
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onLeftClick(arg0);
				}
				// The dialog closes whether or not a listener is set.
				dismiss();
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onRightClick(arg0);
				}
				dismiss();
			}
		});
	}
	
	@Override
	public void dismiss() {
		// Clearing the reference here means no click can reach the listener once the dialog is
		// closing.
		clickListener = null;
		super.dismiss();
	}
}
