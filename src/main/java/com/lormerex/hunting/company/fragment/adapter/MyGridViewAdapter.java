/*
 * Fills a grid of office types: each cell shows a name and an image loaded from a base URL plus
 * the type's icon path. The last position always shows a fixed text and image instead of its own
 * item. Every image view is resized to a square whose side is a fixed share of the screen width.
 */
package com.lormerex.hunting.company.fragment.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.images.HuntDisplayImageOption;
import com.lormerex.framework.utils.images.HuntImageLoader;
import com.lormerex.framework.utils.other.HuntUtil;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeType;

import java.util.ArrayList;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	public static final int PAGE_SIZE = 8;
	private LayoutInflater inflater = LayoutInflater.from(HuntContext.getContext());
	private HuntImageLoader imageLoader = HuntImageLoader.shareLoader(HuntContext.getContext());
	private List<OfficeType> officesTypes = new ArrayList<OfficeType>();

	/**
	 * The list is replaced in place and a null argument is ignored. notifyDataSetChanged is not
	 * called here, so the caller must call it to redraw the grid.
	 */
	public void update(List<OfficeType> types) {
		if (officesTypes == null || types == null)
			return;
		officesTypes.clear();
		officesTypes.addAll(types);
	}

	@Override
	public int getCount() {
		return officesTypes.size();
	}

	@Override
	public OfficeType getItem(int position) {
		return officesTypes.get(position);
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
			holder.officeTypeName = (TextView) convertView.findViewById(R.id.officeTypeTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last position never shows its own OfficeType. It shows the fixed placeholder text
		// and image, so the data list needs one extra entry at its end.
		if (position != (getCount() - 1)) {
			OfficeType post = getItem(position);
			holder.officeTypeName.setText(post.getTypeName());
			imageLoader.displayImage("http://static.imagehost.example" + post.getTypeIcon(), holder.officeTypeImg,
					new HuntDisplayImageOption(R.drawable.typee_default_img));
		} else {
			holder.officeTypeName.setText("敬请期待");
			holder.officeTypeImg.setImageResource(R.drawable.img_jingqingqidai);
		}
		// Views are reused, so the size is applied on every bind and not only when the view is
		// inflated.
		fitViewByWidthHeight(holder.officeTypeImg, 180);

		return convertView;
	}

	private class ViewHolder {
		private ImageView officeTypeImg;
		private TextView officeTypeName;
	}

	// 适配岗位图图片的宽高问题
	private final void fitViewByWidthHeight(View view, float oWidth) {

		// space adds three padding16 and six padding15 dimensions as returned by
		// HuntUtil.getDiment. It is taken from a 640-wide design and split over three columns. For
		// example, a space of 120 gives (520/640)/3 ≈ 0.271, so a 1080-pixel screen gets a
		// 292-pixel square.
		DisplayMetrics dm = HuntContext.getContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int space = this.getDimen(R.dimen.padding16) * 3 + this.getDimen(R.dimen.padding15) * 6;
		float scale = (640 - space) / 640f / 3;
		int realWidth = (int) (screenWidth * scale * 1.0f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realWidth, realWidth);
		view.setLayoutParams(params);
	}

	private int getDimen(int did) {
		return HuntUtil.getDiment(did);
	}
}
