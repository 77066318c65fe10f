/*
 * Shows one album's images as a grid of thumbnails, each with a check mark that is visible only
 * when its ImageItem is selected. A tap never changes the selection here. It only reports the
 * position and the item's current flag to the TextCallback set through setTextCallback, which
 * decides what to toggle and when to redraw.
 */
package com.lormerex.hunting.company.selectpic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormerex.framework.utils.base.HuntBaseAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.images.ImageUtils;
import com.lormerex.hunting.company.R;

import java.util.List;

/**
 * 一个相册里的图片。点一张图时把位置和它点之前的选中状态交给 TextCallback。
 */
public class ImageGridAdapter extends HuntBaseAdapter<ImageItem> {

	public interface TextCallback {
		void onListen(int selectID, boolean isChecked);
	}

	private TextCallback textcallback;

	public ImageGridAdapter(List<ImageItem> list) {
		super(HuntContext.getContext(), list);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Both images and the click listener are set again
		// below, so nothing from the row's previous position survives.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.gridview_imageitem, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
		final ImageItem item = getItem(position);
		image.setImageBitmap(ImageUtils.getCompressedBmp(item.imagePath, 200, 200));
		// The mark reflects isSelected only when the row is bound. After a listener flips a flag,
		// the row has to be bound again before the change shows.
		selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textcallback.onListen(position, item.isSelected);
			}
		});
		return convertView;
	}
}
