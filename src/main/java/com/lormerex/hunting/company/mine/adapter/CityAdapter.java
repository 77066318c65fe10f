/*
 * Adapts a list of City rows for a list or spinner, showing only each row's name, which has no
 * suffix.
 */
package com.lormerex.hunting.company.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.City;

import java.util.List;

/**
 * 省/市/区下拉框的适配器, 每行显示地区名。
 */
public class CityAdapter extends HuntBaseAdapter<City> {

	public CityAdapter(List<City> citys) {
		super(HuntContext.getContext(), citys);
	}

	/**
	 * Passes the new list to the base adapter's setListData.
	 */
	public void update(List<City> citys) {
		setListData(citys);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates only when none exists; attachToRoot
		// is false because the AdapterView adds the row itself.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.dialog_city_item, parent, false);
		}
		TextView cityTxt = (TextView) convertView.findViewById(R.id.cityTxt);
		cityTxt.setText(getItem(position).getName());
		return convertView;
	}
}
