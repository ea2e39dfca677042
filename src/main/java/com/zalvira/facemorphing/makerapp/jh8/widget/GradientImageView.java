/*
 * Draws the left half, the right half or all of a bitmap into the matching part of the view,
 * chosen by gravity. setImageBitmap fixes the source rectangle from the current gravity, and
 * drawView computes the destination from the view size. So setImageGravity must be called before
 * setImageBitmap for the two to agree. Only right, left and all set the rectangles. With top or
 * bottom, both keep their earlier values.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import org.cyvirix.lib.view.base.BaseView;

public class GradientImageView extends BaseView {

	private Rect drawRect = new Rect();
	private Rect srcRect = new Rect();

	public enum ImageGravity {
		top, bottom, left, right, all
	}

	/**
	 * The default shows the right halves.
	 */
	private ImageGravity gravity = ImageGravity.right;

	private Bitmap bitmap;
	private float gradient;

	public GradientImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * There is no redraw here, and the source rect stays as it was until the next setImageBitmap.
	 */
	public void setImageGravity(ImageGravity gravity) {
		this.gravity = gravity;
	}

	public void setImageBitmap(Bitmap bmp) {
		this.bitmap = bmp;

		if (bitmap != null && !bitmap.isRecycled()) {
			if (gravity == ImageGravity.right) {
				// For example, a 400x300 bitmap gives the source (200,0,400,300).
				srcRect.left = bitmap.getWidth() / 2;
				srcRect.top = 0;
				srcRect.right = bitmap.getWidth();
				srcRect.bottom = bitmap.getHeight();
			}

			if (gravity == ImageGravity.left) {
				srcRect.left = 0;
				srcRect.top = 0;
				srcRect.right = bitmap.getWidth() / 2;
				srcRect.bottom = bitmap.getHeight();
			}

			if (gravity == ImageGravity.all) {
				srcRect.left = 0;
				srcRect.top = 0;
				srcRect.right = bitmap.getWidth();
				srcRect.bottom = bitmap.getHeight();
			}

		}

		invalidate();
	}

	public void setImageGradient(float g) {
		this.gradient = g;
	}

	@Override
	public void drawView(Canvas canvas) {
		if (bitmap != null && !bitmap.isRecycled()) {

			if (gravity == ImageGravity.right) {
				// A 200x100 view gives the destination (100,0,200,100). drawBitmap scales the
				// source rect to fit it.
				drawRect.left = viewWidth / 2;
				drawRect.top = 0;
				drawRect.right = viewWidth;
				drawRect.bottom = viewHeight;
			}

			if (gravity == ImageGravity.left) {
				drawRect.left = 0;
				drawRect.top = 0;
				drawRect.right = viewWidth / 2;
				drawRect.bottom = viewHeight;

			}

			if (gravity == ImageGravity.all) {
				drawRect.left = 0;
				drawRect.top = 0;
				drawRect.right = viewWidth;
				drawRect.bottom = viewHeight;

			}

			canvas.drawBitmap(bitmap, srcRect, drawRect, paint);

		}

	}

}
