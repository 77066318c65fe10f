/*
 * Image view that draws bitmaps with rounded corners and a colored border, and shows a configured
 * fallback drawable when there is no bitmap. Corner radius, border width, border color and the
 * fallback are read from XML attributes once, in the two attribute constructors. They are kept in
 * fields that every display path shares. Bitmaps set directly, decoded from a resource, or loaded
 * from a URL each go to a new RoundedBitmapDisplayer, which draws into this view through an
 * ImageViewAware wrapper.
 */
package com.lormerex.framework.utils.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lormerex.framework.R;
import com.lormerex.framework.utils.images.HuntImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RoundCornerImageView extends ImageView {
	private Drawable defaultImg;
	/**
	 * Corner radius given to each displayer; it stays 0 with the context-only constructor, because
	 * only the attribute constructors read attributes.
	 */
	int radius;
	int borderLineColor;
	float borderLineSize;

	/**
	 * Reads no attributes, so radius, border size and border color stay 0 and no fallback drawable
	 * is set.
	 */
	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getTypeArray(context, attrs);
	}
	
	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getTypeArray(context, attrs);
	}

	/**
	 * Reads the styleable attributes: radius (default 150), border width, border color (default
	 * gray) and the fallback drawable. The finally block recycles the array even if a getter
	 * throws.
	 */
	private final void getTypeArray(Context context, AttributeSet attrs){
		// Both default-style arguments are 0, so values come only from the given attrs and the
		// theme.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageVIew, 0, 0);
		float defaultBorderWidth = getResources().getDimension(R.dimen.default_ev_border_width);
		
		try {
			radius = typedArray.getInt(R.styleable.RoundCornerImageVIew_radius, 150);
			borderLineSize = typedArray.getDimension(R.styleable.RoundCornerImageVIew_borderLineSize, defaultBorderWidth);
			borderLineColor = typedArray.getColor(R.styleable.RoundCornerImageVIew_borderLineColor, Color.GRAY);
			defaultImg = typedArray.getDrawable(R.styleable.RoundCornerImageVIew_defaultImg);
		} finally{
			typedArray.recycle();
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// The fallback is used only when the bitmap is null and a fallback was configured; in
		// every other case the bitmap goes to the displayer.
		if(bm == null && defaultImg != null){
			setImageDrawable(defaultImg);
		} else{
			RoundedBitmapDisplayer roundImageDisplayer = new RoundedBitmapDisplayer(radius, 0, borderLineSize, borderLineColor);
			roundImageDisplayer.display(bm, new ImageViewAware(RoundCornerImageView.this), null);			
		}
	}
	
	public void setDefaultImageView(int imgId){
		RoundedBitmapDisplayer roundImageDisplayer = new RoundedBitmapDisplayer(radius, 0, borderLineSize, borderLineColor);
		// Decodes the resource on the calling thread on each call, and never uses the fallback
		// drawable.
		roundImageDisplayer.display(BitmapFactory.decodeResource(getResources(), imgId),
				new ImageViewAware(RoundCornerImageView.this), null);
	}
	
	public final void setRoundImageView(String url){
		HuntImageLoader imgLoader = HuntImageLoader.shareLoader(getContext());
		imgLoader.loadImageAsync(url, new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// A failed load shows the fallback if one is set; otherwise the view keeps what it
				// already showed.
				if(defaultImg != null){
					setImageDrawable(defaultImg);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bmp) {
				// Same null check as setImageBitmap, but here the displayer gets 1 as its second
				// argument instead of 0.
				if(bmp == null && defaultImg != null){
					setImageDrawable(defaultImg);
				} else{
					RoundedBitmapDisplayer roundImageDisplayer = new RoundedBitmapDisplayer(radius, 1, borderLineSize, borderLineColor);
					roundImageDisplayer.display(bmp, new ImageViewAware(RoundCornerImageView.this), null);	
			}
		}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
			
		});
	}
}
