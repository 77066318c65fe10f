package com.lormerex.framework.utils.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类 持有数据集合和 LayoutInflater
 *
 * @param <T>
 */
public abstract class HuntBaseAdapter<T> extends BaseAdapter {

	protected LayoutInflater layoutInflater;
	protected List<T> listData;

	public HuntBaseAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public HuntBaseAdapter(Context context, List<T> listData) {
		layoutInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	/**
	 * 返回的是正在使用的集合本身，不是副本
	 */
	public List<T> getListData() {
		return listData;
	}

	public void setListData(List<T> listData) {
		this.listData = listData;
	}

	/**
	 * 用新数据替换原有数据（在原集合上替换）
	 */
	public void refersh(List<T> list) {
		listData.clear();
		if (list != null) {
			listData.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 在末尾追加数据
	 */
	public void append(List<T> list) {
		if (list != null) {
			listData.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
