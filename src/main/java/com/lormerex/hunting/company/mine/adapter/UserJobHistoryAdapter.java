/*
 * Draws a job history as a vertical timeline, one row per entry, with a month-day date, the job
 * title and a dot between top and bottom connector lines. bindViewDatas uses the row position and
 * getCount to decide the ends. The first row hides its top line and gets a big blue dot, and the
 * last row hides its bottom line, so the line starts and stops at the ends.
 */
package com.lormerex.hunting.company.mine.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseViewHolderAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.PersonBean;

import java.util.ArrayList;

public class UserJobHistoryAdapter extends
		HuntBaseViewHolderAdapter<PersonBean.PersonJobHistoryBean> {
	public UserJobHistoryAdapter() {
		super(HuntContext.getContext());
		setListData(new ArrayList<PersonBean.PersonJobHistoryBean>());
	}

	class Viewholder {
		TextView date;
		ImageView flag;
		TextView jobNameTxt;
		View topSpace;
		View bottomSpace;
	}

	@Override
	public View buildConvertView(LayoutInflater layoutInflater, int pos) {
		return layoutInflater.inflate(R.layout.activity_mine_jobhistory_item,
				null);
	}

	@Override
	public Viewholder buildHolder(View convertView, int pos) {
		Viewholder holder = new Viewholder();
		holder.date = (TextView) convertView.findViewById(R.id.date);
		holder.flag = (ImageView) convertView.findViewById(R.id.flag);
		holder.jobNameTxt = (TextView) convertView.findViewById(R.id.jobNameTxt);
		holder.topSpace = convertView.findViewById(R.id.space_top);
		holder.bottomSpace = convertView.findViewById(R.id.space_bottom);
		return holder;
	}

	@Override
	public void bindViewDatas(Object holder, PersonBean.PersonJobHistoryBean t, int position) {
		Viewholder mHolder = (Viewholder) holder;
		// The pattern MM月dd日 gives, for 3 March, 03月03日.
		mHolder.date.setText(DateFormat.format("MM月dd日", t.getWorkTime()));
		mHolder.jobNameTxt.setText(t.getWorkTitle());
		// A reused row may come from the first or last one: its lines and small dot come back first.
		mHolder.topSpace.setVisibility(View.VISIBLE);
		mHolder.bottomSpace.setVisibility(View.VISIBLE);
		mHolder.flag.setImageResource(R.drawable.dot);
		// First row: no line above it, and a larger blue dot marks the newest end.
		if (position == 0) {
			mHolder.topSpace.setVisibility(View.INVISIBLE);
			mHolder.flag.setImageResource(R.drawable.shape_bluedot_big);
		} else if (position == (getCount() - 1)) {
			// Last row: no line below it.
			mHolder.bottomSpace.setVisibility(View.INVISIBLE);
		} else {
			mHolder.bottomSpace.setVisibility(View.VISIBLE);
		}
		// 列表中item的数量为1
		if (getCount() == 1) {
			// A single row is both first and last. The first-row branch above skipped the bottom
			// line, so it is hidden here.
			mHolder.bottomSpace.setVisibility(View.INVISIBLE);
		}
	}
}
