package com.lormerex.hunting.company.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.City;

import java.util.List;

/**
 * 省/市/区下拉框的适配器, 每行显示地区名。
 */
public class CityAdapter extends BaseAdapter {
	private List<City> citys;

	public CityAdapter(List<City> citys) {
		this.citys = citys;
	}

	public void update(List<City> citys) {
		this.citys = citys;
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public City getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_city_item, parent, false);
		}
		TextView cityTxt = (TextView) convertView.findViewById(R.id.cityTxt);
		cityTxt.setText(getItem(position).getName());
		return convertView;
	}
}
