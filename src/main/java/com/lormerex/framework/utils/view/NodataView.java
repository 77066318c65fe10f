/*
 * An empty-state view. Both constructors inflate activity_no_datas as a full-size child, and
 * callers then fill its two text lines and its image.
 */
package com.lormerex.framework.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerex.framework.R;

/**
 * 无数据时候使用的 View 
 * 
 */
public class NodataView extends LinearLayout {

	private View view;

	public NodataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView();
	}

	public NodataView(Context context) {
		super(context);
		createView();
	}

	private void createView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with a null parent drops the layout params of the XML root. The next line sets
		// explicit fill-parent params before the child is added.
		view = inflater.inflate(R.layout.activity_no_datas, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(view);
	}

	/**
	 * The title goes into noDateTxt1 and desc into noDateTxt2, both looked up inside the inflated
	 * child.
	 */
	public void setNodateDexsc(String title, String desc) {
		TextView txt = (TextView) view.findViewById(R.id.noDateTxt1);
		TextView txt1 = (TextView) view.findViewById(R.id.noDateTxt2);
		txt.setText(title);
		txt1.setText(desc);
	}
	
	
	public void setImgResource(int ImageRource){
		// The search starts from this view. It finds the image because the inflated layout is this
		// view's child.
		final ImageView noDataImg = (ImageView) findViewById(R.id.noDataImg);
		noDataImg.setImageResource(ImageRource);
	}
}
