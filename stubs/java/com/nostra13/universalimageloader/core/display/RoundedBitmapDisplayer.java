/*
 * Stand-in for Universal-Image-Loader's RoundedBitmapDisplayer, written for this project from its callers
 * (HuntImageLoader.displayRoundImage, RoundCornerImageView): the jar has no constructor that takes a border. This
 * source is compiled ahead of the UIL jar, so it replaces the jar's class.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the bitmap stretched over the view less the margin, with rounded corners (a radius over half the smaller
 * side makes a round or oval image) and, when the border width is above 0, a border of the given colour along the
 * same outline. A null bitmap clears the image.
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private final int radius;
	private final int margin;
	private final float borderWidth;
	private final int borderColor;

	public RoundedBitmapDisplayer(int radius, int margin, float borderWidth, int borderColor) {
		this.radius = radius;
		this.margin = margin;
		this.borderWidth = borderWidth;
		this.borderColor = borderColor;
	}

	@Override
	public void display(final Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (bitmap == null) {
			imageAware.setImageDrawable(null);
			return;
		}
		final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		final Paint image = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		image.setShader(shader);
		final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(borderWidth);
		border.setColor(borderColor);
		// setImageDrawable, not setImageBitmap: RoundCornerImageView hands setImageBitmap back to this displayer
		imageAware.setImageDrawable(new Drawable() {
			private final RectF area = new RectF();

			@Override
			protected void onBoundsChange(Rect bounds) {
				area.set(bounds);
				area.inset(margin, margin);
				Matrix fit = new Matrix();
				fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), area, Matrix.ScaleToFit.FILL);
				shader.setLocalMatrix(fit);
			}

			@Override
			public void draw(Canvas canvas) {
				float r = Math.max(0, Math.min(radius, Math.min(area.width(), area.height()) / 2));
				canvas.drawRoundRect(area, r, r, image);
				if (borderWidth > 0) {
					// the stroke is centred on its path: half a width inside keeps all of it on the image
					float half = borderWidth / 2;
					canvas.drawRoundRect(area.left + half, area.top + half, area.right - half, area.bottom - half,
							Math.max(0, r - half), Math.max(0, r - half), border);
				}
			}

			@Override
			public void setAlpha(int alpha) {
				image.setAlpha(alpha);
			}

			@Override
			public void setColorFilter(ColorFilter filter) {
				image.setColorFilter(filter);
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		});
	}
}
