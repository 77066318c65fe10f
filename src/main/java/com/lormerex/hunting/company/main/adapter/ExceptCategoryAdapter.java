/*
 * Shows office types as rows, each with a name, a randomly chosen background and a checkbox, and
 * keeps the ticked type ids in a SparseIntArray. update only swaps the backing list. getView binds
 * a recycled row through its ViewHolder. A click anywhere on the row flips the checkbox. That flip
 * fires the checked-change listener, which updates the selection and passes it to the
 * SelectorCallBack.
 */
package com.lormerex.hunting.company.main.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeType;
import com.lormerex.hunting.company.interfaces.SelectorCallBack;

import java.util.ArrayList;
import java.util.List;

public class ExceptCategoryAdapter extends BaseAdapter {

	/**
	 * Background drawables for rows; one is picked again on every bind, so a recycled row can
	 * change colour while scrolling.
	 */
	private int[] colors = new int[] { R.drawable.shape_bg3, R.drawable.shape_bg4, R.drawable.shape_bg1,
			R.drawable.shape_bg2, R.drawable.shape_bg3 };

	private List<OfficeType> types = new ArrayList<OfficeType>();

	private LayoutInflater inflater = LayoutInflater.from(HuntContext.getContext());

	/**
	 * Keys and values are both the type id; a key being present means that type is ticked.
	 */
	private SparseIntArray selectors = new SparseIntArray();

	private SelectorCallBack call;

	/**
	 * A null list keeps the current rows; otherwise the caller's items are copied into this
	 * adapter's own list, so later changes to the caller's list are not seen.
	 */
	public void update(List<OfficeType> types) {
		if (null != types) {
			this.types.clear();
			this.types.addAll(types);
		}
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_index_except_category_item, null);

			holder = new ViewHolder();
			holder.exceptCategoryTxt = (TextView) convertView.findViewById(R.id.exceptCategoryTxt);

			holder.choosedCbx = (CheckBox) convertView.findViewById(R.id.choosedCbx);

			holder.exceptCategorylayout = (LinearLayout) convertView.findViewById(R.id.exceptCategorylayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ViewHolder clickHolder = holder;
		// Only toggles the checkbox; setChecked then runs the listener attached below, so row
		// clicks and direct ticks share one selection path.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickHolder.choosedCbx.isChecked()){
					clickHolder.choosedCbx.setChecked(false);
				}else{
					clickHolder.choosedCbx.setChecked(true);
				}
			}
		});

		holder.exceptCategorylayout.setBackgroundResource(getRandom());
		holder.exceptCategoryTxt.setText(types.get(position).getTypeName());
		// The tick is restored from selectors with no listener set, so an earlier row's listener
		// does not fire for it.
		holder.choosedCbx.setOnCheckedChangeListener(null);
		// indexOfKey returns a negative number for an id that was never ticked, so only ids stored
		// in selectors show as checked.
		holder.choosedCbx.setChecked(selectors.indexOfKey(types.get(position).getId()) >= 0);

		holder.choosedCbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int idKey = types.get(position).getId();
				if (isChecked) {
					if (selectors.get(idKey) != -1) {
						selectors.put(idKey, idKey);
					}
				} else {
					selectors.delete(idKey);
				}

				if (null != call) {
					// The callback receives this adapter's own SparseIntArray, not a copy, after
					// every tick or untick.
					call.onselected(selectors);
				}

			}
		});
		return convertView;
	}

	public void setOnItemSelectedListener(SelectorCallBack call) {
		this.call = call;
	}

	private Integer getRandom() {
		// Math.random() is in [0,1), so the index is 0 to 4; for example 0.73 * 5 = 3.65 truncates
		// to 3, giving shape_bg2.
		return colors[(int) (Math.random() * colors.length)];
	}

	private class ViewHolder {
		private TextView exceptCategoryTxt;
		private CheckBox choosedCbx;
		private LinearLayout exceptCategorylayout;

	}
}
