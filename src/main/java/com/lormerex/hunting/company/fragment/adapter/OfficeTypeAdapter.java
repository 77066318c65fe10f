/*
 * Binds a given list of office types to rows that each show the type name over a fixed default
 * image.
 */
package com.lormerex.hunting.company.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeType;

import java.util.ArrayList;

public class OfficeTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater = LayoutInflater.from(HuntContext.getContext());
	/**
	 * This holds the caller's list itself, not a copy, so changes to that list show after
	 * notifyDataSetChanged. getCount needs it to be non-null.
	 */
	private ArrayList<OfficeType> officeTypes;

	public OfficeTypeAdapter(ArrayList<OfficeType> officeTypes) {
		this.officeTypes = officeTypes;
	}

	@Override
	public int getCount() {
		return officeTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return officeTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_office_type_item, null);
			holder = new ViewHolder();
			holder.officeTypeImg = (ImageView) convertView.findViewById(R.id.officeTypeImg);
			holder.officeTypeTxt = (TextView) convertView.findViewById(R.id.officeTypeTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示图片
		holder.officeTypeImg.setBackgroundResource(R.drawable.default_img);
		holder.officeTypeTxt.setText(officeTypes.get(position).getTypeName());
		return convertView;
	}

	private class ViewHolder {
		private ImageView officeTypeImg;
		private TextView officeTypeTxt;
	}
}
