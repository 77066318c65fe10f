package com.lormerex.hunting.company.selectpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lormerex.hunting.company.R;

import java.util.List;

/**
 * 一个相册里的图片。点一张图时把位置和它点之前的选中状态交给 TextCallback。
 */
public class ImageGridAdapter extends BaseAdapter {

	public interface TextCallback {
		void onListen(int selectID, boolean isChecked);
	}

	private List<ImageItem> dataList;
	private TextCallback textcallback;

	public ImageGridAdapter(List<ImageItem> list) {
		dataList = list;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_imageitem, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
		final ImageItem item = getItem(position);
		image.setImageBitmap(decodeThumbnail(item.imagePath));
		selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textcallback != null) {
					textcallback.onListen(position, item.isSelected);
				}
			}
		});
		return convertView;
	}

	/**
	 * 按缩小后的尺寸(约200像素)读取图片, 读不出时返回null
	 */
	static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= 200 && options.outHeight / (sampleSize * 2) >= 200) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
