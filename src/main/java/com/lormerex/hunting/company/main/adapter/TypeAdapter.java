/*
 * Lists office types with an icon and a name by filling the three hooks of
 * HuntBaseViewHolderAdapter. buildConvertView inflates the row layout, buildHolder caches its two
 * views in a ViewHolder, and bindViewDatas loads the icon and sets the name for a position. Icons
 * are fetched through the shared HuntImageLoader.
 */
package com.lormerex.hunting.company.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseViewHolderAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.images.HuntDisplayImageOption;
import com.lormerex.framework.utils.images.HuntImageLoader;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeType;

import java.util.List;

public class TypeAdapter extends HuntBaseViewHolderAdapter<OfficeType> {

	private HuntImageLoader imgLoader;
	
	public TypeAdapter(Context context, List<OfficeType> listData) {
		super(context, listData);

		setListData(listData);

        // The loader is taken from the application context rather than the constructor's context.
        imgLoader =HuntImageLoader.shareLoader(HuntContext.getContext());
	}

	@Override
	public View buildConvertView(LayoutInflater mInflater, int pos) {
		return mInflater.inflate(R.layout.pop_window_type_item, null);
	}

	@Override
	public ViewHolder buildHolder(View view, int pos) {

		ViewHolder mHolder = new ViewHolder();
		mHolder.typeIconImg = (ImageView) view.findViewById(R.id.popTypeImg);
		mHolder.typeNameTxt = (TextView) view.findViewById(R.id.popTypeNameTxt);
		return mHolder;
	}

	@Override
	public void bindViewDatas(Object viewHolder, OfficeType t, int position) {

		ViewHolder vHolder = (ViewHolder) viewHolder;
        OfficeType officeType = getItem(position);
        // The item is read again with getItem(position) instead of using t. Its icon path is
        // appended to a fixed static host, and the option is built from the default type image.
        imgLoader.displayImage("http://static.company.example"+officeType.getTypeIcon(),vHolder.typeIconImg,new HuntDisplayImageOption(R.drawable.typee_default_img));
		vHolder.typeNameTxt.setText(officeType.getTypeName());

	}

	private class ViewHolder {
		private ImageView typeIconImg;
		private TextView typeNameTxt;
	}

}
