/*
 * Wraps the activity_default_imgview layout in a LinearLayout so callers can swap the picture in
 * its noDataImg view. Both constructors inflate and attach the layout, so setImgResource can be
 * called right after construction.
 */
package com.lormerex.hunting.company.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormerex.hunting.company.R;

public class DefaultImgView extends LinearLayout {

	public DefaultImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView();
	}

	public DefaultImgView(Context context) {
		super(context);
		createView();
	}

	private void createView() {
		// Inflated with no parent, so the fill-parent params set next decide the child's size.
		View mContainer = LayoutInflater.from(getContext()).inflate(
				R.layout.activity_default_imgview, null);
		// 设置Layout参数
		mContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(mContainer);
	}

	public void setImgResource(int ImageRource) {
		ImageView imgDefaultView = (ImageView) findViewById(R.id.noDataImg);
		imgDefaultView.setImageResource(ImageRource);
	}
}
