/*
 * Backs a list of SecuryBean security questions, showing each item's name in a one-text row. The
 * list is kept by reference, whether it comes from the constructor or from updateDate.
 */
package com.lormerex.hunting.company.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.SecuryBean;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionAdapter extends BaseAdapter{
	private List<SecuryBean> questions;

	public SecurityQuestionAdapter(List<SecuryBean> arrayList) {
		questions=arrayList;
	}
	
	public SecurityQuestionAdapter(){
		questions=new ArrayList<SecuryBean>();
	}
	
	public void updateDate(ArrayList<SecuryBean> questions) {
		// Swaps the backing list reference; getCount, getItem and getView all read this field
		// directly.
		this.questions=questions;
	}
	
	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public SecuryBean getItem(int position) {
		
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call.
		convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mine_security_question_item,
				null);
		TextView txtView=(TextView) convertView.findViewById(R.id.securityQuestionTxt);
		txtView.setText(questions.get(position).getName());
		return convertView;
	}
	
}
