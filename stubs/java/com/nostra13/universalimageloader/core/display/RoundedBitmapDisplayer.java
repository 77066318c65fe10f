/*
 * Stands in for com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer of
 * Universal-Image-Loader 1.9.5, with the extra constructor
 * (int radius, int margin, float borderWidth, int borderColor) that the project calls.
 * The 2-argument constructor, the protected fields and the nested RoundedDrawable are kept, so
 * the jar's RoundedVignetteBitmapDisplayer still links. This source is compiled ahead of
 * the UIL jar, so it replaces the jar's class.
 *
 * Derived from Universal-Image-Loader, Copyright 2011-2014 Sergey Tarasevich.
 * Licensed under the Apache License, Version 2.0 (the "License"); you may not use this file
 * except in compliance with the License. You may obtain a copy of the License at
 * http://www.apache.org/licenses/LICENSE-2.0
 * Unless required by applicable law or agreed to in writing, software distributed under the
 * License is distributed on an "AS IS" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND,
 * either express or implied. See the License for the specific language governing permissions
 * and limitations under the License.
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
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows the bitmap with rounded corners (the radius is clamped to half the smaller side) and, when
 * the border width is above 0, a border of the given colour along the same outline. Only for
 * ImageViewAware. A null bitmap clears the image.
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	protected final int cornerRadius;
	protected final int margin;
	private final float borderWidth;
	private final int borderColor;

	public RoundedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
		this(cornerRadiusPixels, marginPixels, 0, 0);
	}

	public RoundedBitmapDisplayer(int cornerRadiusPixels, int marginPixels, float borderWidthPixels, int borderColor) {
		this.cornerRadius = cornerRadiusPixels;
		this.margin = marginPixels;
		this.borderWidth = borderWidthPixels;
		this.borderColor = borderColor;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		// setImageDrawable, never setImageBitmap: a view may route setImageBitmap back here.
		imageAware.setImageDrawable(bitmap == null ? null : new RoundedDrawable(bitmap, cornerRadius, margin, borderWidth, borderColor));
	}

	public static class RoundedDrawable extends Drawable {

		protected final float cornerRadius;
		protected final int margin;

		protected final RectF mRect = new RectF();
		protected final RectF mBitmapRect;
		protected final BitmapShader bitmapShader;
		protected final Paint paint;

		private final float borderWidth;
		private final Paint borderPaint;

		public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
			this(bitmap, cornerRadius, margin, 0, 0);
		}

		RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin, float borderWidth, int borderColor) {
			this.cornerRadius = cornerRadius;
			this.margin = margin;
			this.borderWidth = borderWidth;

			bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(bitmapShader);
			paint.setFilterBitmap(true);
			paint.setDither(true);

			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

			// Resize the original bitmap to fit the new bound
			Matrix shaderMatrix = new Matrix();
			shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
			bitmapShader.setLocalMatrix(shaderMatrix);
		}

		@Override
		public void draw(Canvas canvas) {
			float radius = Math.max(0, Math.min(cornerRadius, Math.min(mRect.width(), mRect.height()) / 2));
			canvas.drawRoundRect(mRect, radius, radius, paint);
			if (borderWidth > 0) {
				float half = borderWidth / 2;
				RectF border = new RectF(mRect);
				border.inset(half, half);
				float borderRadius = Math.max(0, radius - half);
				canvas.drawRoundRect(border, borderRadius, borderRadius, borderPaint);
			}
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
