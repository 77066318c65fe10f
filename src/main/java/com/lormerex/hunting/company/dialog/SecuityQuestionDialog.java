/*
 * Shows a list of security questions inside a HuntBaseDialog and reports the one tapped. The same
 * beans list feeds both the adapter and the click handler, so a position maps straight to the bean
 * shown in that row. setListener must be called before any tap, because the handler calls the
 * listener without a check.
 */
package com.lormerex.hunting.company.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.jjobes.slidedatetimepicker.cus.HuntBaseDialog;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.SecuryBean;
import com.lormerex.hunting.company.interfaces.SecuityInterface;
import com.lormerex.hunting.company.mine.adapter.SecurityQuestionAdapter;

import java.util.List;

/**
 * 选择密保问题。点中一项后回调 (位置, 问题ID, 问题文字) 并关闭。
 */
public class SecuityQuestionDialog extends HuntBaseDialog {

	private List<SecuryBean> beans;
	private SecuityInterface listener;

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public SecuityQuestionDialog(List<SecuryBean> beans) {
		this.beans = beans;
	}

	public void setListener(SecuityInterface listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the inflater does not apply the root's layout params
		// from the XML.
		View view = inflater.inflate(R.layout.dialog_secuityquestion, null);
		ListView questionList = (ListView) view.findViewById(R.id.questionList);
		questionList.setAdapter(new SecurityQuestionAdapter(beans));
		questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SecuryBean bean = beans.get(position);
				// Calls back before dismissing, so the listener gets the choice while the dialog
				// still exists.
				listener.onItemClick(position, bean.getId(), bean.getName());
				dismiss();
			}
		});
		return view;
	}
}
