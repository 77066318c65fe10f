package com.lormerex.framework.utils.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter基类实现 使用ViewHolder 模式 基础使用参照 HuntBaseAdapter 
 * @see {@link HuntBaseAdapter}
 * 
 *
 * @param <T>
 */
public abstract class HuntBaseViewHolderAdapter<T> extends HuntBaseAdapter<T>{
 
	/**
	 * 有参数构造
	 * @param context 上下文
	 */
	public HuntBaseViewHolderAdapter(Context context) {
		super(context);
	}
	
	/**
	 * 带集合的构造
	 * @param context
	 * @param listData 
	 */
	public HuntBaseViewHolderAdapter(Context context,List<T> listData) {
		super(context,listData);
	}
	 
	/**
	 * 构建一个convertView
	 * @param layoutInflater
	 * @param position 位置
	 * @return
	 */
	public abstract View buildConvertView(LayoutInflater layoutInflater, int position);

	/**
	 * 返回一个控件实体的holder 
	 * @param convertView
	 * @param position 位置
	 * @return
	 */
	public abstract Object buildHolder(View convertView,int position);

	/**
	 * service 将 datas 与实体 绑定 
	 * @param viewHolder 视图所持对象
	 * @param datas 数据对象
	 * @param position 位置
	 */
	public abstract void bindViewDatas(Object viewHolder,T datas,int position);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view and its holder are built only when nothing is recycled. The holder is kept in
		// the view's tag, so recycled rows reuse it.
		if(convertView == null){
			convertView = buildConvertView(layoutInflater, position);
			Object holder = buildHolder(convertView, position);
			convertView.setTag(holder);
		}
		Object holder = convertView.getTag();
		// Binding runs on every call, so bindViewDatas must set every field; a recycled view still
		// shows the previous row's data.
		bindViewDatas(holder, listData.get(position),position);
		return convertView;
	}
}
