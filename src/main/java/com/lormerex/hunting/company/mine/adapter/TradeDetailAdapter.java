/*
 * Builds one row per sign-up user for the trade detail list, which TradeDetailActivity refreshes
 * or appends. Each row shows a round head image, the user name, a status text from
 * TradeDetailEnum, the actual wage and a fixed insurance text. Holders cache the five views per
 * row, and bindViewDatas resets every one of them, so reused rows carry nothing over.
 */
package com.lormerex.hunting.company.mine.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseViewHolderAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.TradeDetailBean;
import com.lormerex.hunting.company.enums.TradeDetailEnum;

import java.util.ArrayList;

/**
 * 招聘明细
 * 
 */
public class TradeDetailAdapter extends
		HuntBaseViewHolderAdapter<TradeDetailBean.SignUpUserList> {

	public TradeDetailAdapter() {
		super(HuntContext.getContext());
		setListData(new ArrayList<TradeDetailBean.SignUpUserList>());
	}

	@Override
	public View buildConvertView(LayoutInflater layoutInflater, int postition) {
		return layoutInflater.inflate(R.layout.item_tradedetail, null);
	}

	private class ViewHolder {
		private RoundCornerImageView headImg;
		private TextView userName;
		private TextView userStatus;
		private TextView wage;
		private TextView baoxian;
	}

	@Override
	public Object buildHolder(View convertView, int postition) {
		ViewHolder holder = new ViewHolder();
		holder.headImg = (RoundCornerImageView) convertView
				.findViewById(R.id.userHeadImg);
		holder.userName = (TextView) convertView.findViewById(R.id.userNameTxt);
		holder.userStatus = (TextView) convertView
				.findViewById(R.id.userStatusTxt);
		holder.wage = (TextView) convertView.findViewById(R.id.wageTxt);
		holder.baoxian = (TextView) convertView.findViewById(R.id.baoxianTxt);
		return holder;
	}

	@Override
	public void bindViewDatas(Object holder, TradeDetailBean.SignUpUserList t, int position) {
		ViewHolder vHolder = (ViewHolder) holder;
		String headPicture = t.getHeadPicture();
		// A null or empty picture path shows the default drawable. Otherwise the path is appended
		// to a fixed host prefix and loaded as a round image.
		if (TextUtils.isEmpty(headPicture)) {
			vHolder.headImg.setDefaultImageView(R.drawable.default_img);
		} else {
			vHolder.headImg.setRoundImageView("http://static.images.example" + headPicture);
		}
		vHolder.userName.setText(t.getUserName());
		// The status code is mapped through TradeDetailEnum.getEnum, and its desc fills the orange
		// part of the status line.
		TradeDetailEnum tradeEnum = TradeDetailEnum.getEnum(t.getStatus());
		setFormateText(vHolder.userStatus, "状态：", tradeEnum.desc);
		// The wage is converted to double before printing, so 150 shows as 工资：150.0元.
		vHolder.wage.setText("工资：" + t.getActualWage().doubleValue() + "元");
		// The insurance amount is fixed text, not read from the bean: one value when getInsureId
		// is non-empty, 0元 otherwise.
		vHolder.baoxian.setText("保险："
				+ (!TextUtils.isEmpty(t.getInsureId()) ? "2.8元" : "0元"));
	}

	private final void setFormateText(TextView txt, String title, String content) {
		// Grey title followed by orange content, parsed as HTML.
		txt.setText(Html.fromHtml("<font color=#666666>" + title + "</font>"
				+ "<font color=#ffae00>" + content + "</font>"));
	}

}
