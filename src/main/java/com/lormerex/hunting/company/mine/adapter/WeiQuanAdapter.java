/*
 * Turns rights-claim records into list rows. buildConvertView inflates the row layout, and
 * buildHolder caches its text views in a ViewHolder. bindViewDatas then fills those views for one
 * record. The title wording depends on which side raised the claim. The status line is rendered as
 * HTML with the status word shown in a fixed color.
 */
package com.lormerex.hunting.company.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseViewHolderAdapter;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.WeiQuanBean;

import java.util.ArrayList;

public class WeiQuanAdapter extends HuntBaseViewHolderAdapter<WeiQuanBean> {

	public WeiQuanAdapter(Context context) {
		super(context);
		// Starts with an empty list, so the adapter has data to count before any records are set.
		setListData(new ArrayList<WeiQuanBean>());
	}

	@Override
	public View buildConvertView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.item_weiquan, null);
	}

	@Override
	public Object buildHolder(View convertView, int position) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
		mHolder.postNameTxt = (TextView) convertView
				.findViewById(R.id.postNameTxt);
		mHolder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
		mHolder.completeTxt = (TextView) convertView
				.findViewById(R.id.completeTxt);

		return mHolder;
	}

	@Override
	public void bindViewDatas(Object holder, WeiQuanBean t, int position) {

		ViewHolder vHolder = (ViewHolder) holder;
		String type = t.getType();

		// Only these two type values set the title; for any other type this method leaves the
		// title text as it was.
		if ("PersonDemension".equals(type)) {
			vHolder.titleTxt.setText(String.format("%s%s", t.getUserName(),
					"对您发起的维权"));
		} else if ("EnterpriseDemension".equals(type)) {
			vHolder.titleTxt.setText(String.format("%s%s%s", "您对",
					t.getUserName(), "发起的维权"));
		}

		vHolder.postNameTxt.setText(String.format("%s%s", "岗位名称：",
				t.getTitle()));
		vHolder.dateTxt.setText(String.format("%s%s", "维权日期：", DateFormat
				.format("yyyy-MM-dd", t.getCreateTime())));

		String result = t.getStatus();
		// A completed claim shows the date it was last modified; a claim in progress shows an
		// estimated date; any other status leaves the text unchanged.
		if ("DEAL_COMPLETE".equals(result)) {
			setStatusText(
					vHolder.completeTxt,

					"处理完成日期："
							+ DateFormat.format("yyyy-MM-dd", t.getModifyTime())
									.toString(), " (处理完成)");
		} else if ("DEAL_ING".equals(result)) {

			// The estimate is the creation time plus 604,800,000 ms, which is 7 days; a record
			// created at 0 ms shows the date of 604,800,000 ms.
			setStatusText(vHolder.completeTxt, "预计处理完成日期："
					+ DateFormat.format("yyyy-MM-dd",
							(t.getCreateTime() + 7 * 24 * 60 * 60 * 1000)), " (处理中)");
		}

	}

	private final void setStatusText(TextView txt, String time, String status) {
		// The status string is wrapped in a font tag and the whole text is parsed by
		// Html.fromHtml, so the time part stays in the default color.
		txt.setText(Html.fromHtml(time + "<font color='#ffae00'>" + status
				+ "</font>"));
	}

	class ViewHolder {
		TextView titleTxt;
		TextView postNameTxt;
		TextView dateTxt;
		TextView completeTxt;
		Button delBtn;
	}

}
