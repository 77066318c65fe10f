/*
 * Shows one row per trade history entry. Each row holds the post title, recruit count and total
 * paid amount, plus a two-colour status line with how many people were paid. It follows the
 * HuntBaseViewHolderAdapter steps: buildConvertView inflates the row, buildHolder caches its four
 * text views, and bindViewDatas fills them. The adapter starts from an empty list.
 */
package com.lormerex.hunting.company.mine.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseViewHolderAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.TradeHistoryBean;

import java.util.ArrayList;

public class TradHistoryAdapter extends HuntBaseViewHolderAdapter<TradeHistoryBean> {

	public TradHistoryAdapter() {
		super(HuntContext.getContext());
		setListData(new ArrayList<TradeHistoryBean>());
	}

	@Override
	public View buildConvertView(LayoutInflater layoutInflater, int postition) {
		return layoutInflater.inflate(R.layout.fragment_minetrade_history_item, null);
	}

	class TradeViewHolder {
		TextView postName;
		TextView numTxt;
		TextView wageTxt;
		TextView statusTxt;
	}

	private final void setFormateText(TextView tv, String title, String content) {
		// The title is drawn in grey #666666 and the content in orange #ffae00, both parsed as
		// HTML by Html.fromHtml.
		tv.setText(Html.fromHtml("<font color=#666666>" + title + "</font>"
				+ "<font color=#ffae00>" + content + "</font>"));
	}

	/**
	 * A thin wrapper over String.format. Since %s prints any type, 5 gives 招聘人数：5人.
	 */
	private final String formateStr(String formateStr, Object... content) {
		return String.format(formateStr, content);
	}

	@Override
	public TradeViewHolder buildHolder(View convertView, int postition) {
		TradeViewHolder viewHolder = new TradeViewHolder();
		viewHolder.postName = (TextView) convertView.findViewById(R.id.postNameTxt);
		viewHolder.numTxt = (TextView) convertView.findViewById(R.id.numTxt);
		viewHolder.wageTxt = (TextView) convertView.findViewById(R.id.wageTxt);
		viewHolder.statusTxt = (TextView) convertView.findViewById(R.id.statusTxt);
		return viewHolder;
	}

	@Override
	public void bindViewDatas(Object holder, TradeHistoryBean t, int position) {
		TradeViewHolder viewHolder = (TradeViewHolder) holder;
		// Reads the row via getItem(position) rather than the t argument.
		TradeHistoryBean item = getItem(position);
		viewHolder.postName.setText(item.getPostTitle());
		viewHolder.numTxt.setText(formateStr("招聘人数：%s人", item.getPersonalNumber()));
		viewHolder.wageTxt.setText(formateStr("总支付金额：%s元", item.getAmount()));
		// For example, 3 gives 状态：3人已领工资, with only 3人已领工资 in orange.
		setFormateText(viewHolder.statusTxt, "状态：", item.getWageCompleteNumber()
				+ "人已领工资");
	}
}
