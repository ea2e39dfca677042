/*
 * Drawable that paints one bitmap at the canvas origin with dithering, anti-aliasing and bitmap
 * filtering. It reports the bitmap's size, taken at construction, as both its intrinsic and its
 * minimum size.
 */
package com.miribex.lib.imagezoom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ZoomBitmapDrawable extends Drawable {
	protected Bitmap bitmap;
	protected Paint paint;
	protected int alpha = 50;
	protected int offset = 0;
	protected int width;
	protected int height;

	public ZoomBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A null bitmap gives a 0 by 0 drawable.
		if (this.bitmap != null) {
			width = this.bitmap.getWidth();
			height = this.bitmap.getHeight();
		} else {
			width = 0;
			height = 0;
		}
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	@Override
	public void draw(Canvas canvas) {
		// A null or recycled bitmap is skipped, so nothing is drawn.
		if (bitmap == null || bitmap.isRecycled()) {
		} else {
			canvas.drawBitmap(bitmap,0,0, paint);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getMinimumHeight() {
		return height;
	}

	@Override
	public int getMinimumWidth() {
		return width;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha goes straight to the paint, e.g. 128 of 255 draws at about half opacity.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

}
