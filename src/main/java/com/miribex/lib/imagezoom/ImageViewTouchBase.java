package com.miribex.lib.imagezoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its bitmap through the display matrix: the base matrix (the bitmap fitted
 * to or cropping the view, by display type, centred) followed by the user's matrix (zoom, pan,
 * rotation, mirror). Rotation, mirror and animated zoom turn about the view's centre.
 */
public class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		FIT_TO_SCREEN, CENTER_CROP
	}

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

	// gesture state of the subclass: touch mode, drag anchor, two-finger mid point, span, angle
	protected int touchMode = 0;
	protected PointF lastPoint = new PointF();
	protected PointF midPoint = new PointF();
	protected float oldDistance = 0;
	protected float oldRotation = 0;
	protected boolean mScaled = false;

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	protected void init(Context context, AttributeSet attrs, int defStyle) {
		setScaleType(ScaleType.MATRIX);
	}

	/** Called after a bitmap is set, with the display matrix, the current and the maximum scale. */
	protected void onBitmapChanged(Drawable drawable, Matrix matrix, float scale, float maxScale) {
	}

	public void setDisplayType(DisplayType type) {
		displayType = type;
		updateBaseMatrix();
	}

	/** Shows the bitmap (null clears) fitted anew: the user's zoom, pan, rotation and mirror go. */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		suppMatrix.reset();
		setImageBitmapWithStatKeep(bitmap);
	}

	/** Shows the bitmap (null clears) and keeps the user's zoom, pan, rotation and mirror. */
	public void setImageBitmapWithStatKeep(Bitmap bitmap) {
		Drawable drawable = bitmap == null ? null : new ZoomBitmapDrawable(bitmap);
		setImageDrawable(drawable);
		updateBaseMatrix();
		onBitmapChanged(drawable, getImageViewMatrix(), getScale(), getMaxScale());
	}

	/** The display matrix, bitmap pixels to view pixels: base then user matrix. */
	public Matrix getImageViewMatrix() {
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(suppMatrix);
		return matrix;
	}

	/** The user's zoom: 1 is the base fit. */
	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
	}

	public float getMinScale() {
		return MIN_SCALE;
	}

	public float getMaxScale() {
		return MAX_SCALE;
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, centerX, centerY);
		applyMatrix();
	}

	/** Zooms to the scale about the view's centre, animated over durationMs. */
	public void zoomTo(float scale, long durationMs) {
		ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
		animator.setDuration(durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				zoomTo((Float) animation.getAnimatedValue(), getWidth() / 2f, getHeight() / 2f);
			}
		});
		animator.start();
	}

	/** Scales by the factor about the two-finger mid point. */
	public void scaleBy(float factor) {
		suppMatrix.postScale(factor, factor, midPoint.x, midPoint.y);
		applyMatrix();
	}

	public void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/** Rotates clockwise by the degrees. */
	public void rotateBy(float degrees) {
		suppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
		applyMatrix();
	}

	/**
	 * Mirrors the picture: axis 180 turns it about the vertical axis (left-right), 0 about the
	 * horizontal one (upside down).
	 */
	public void mirror(float axis) {
		if (axis == 180f) {
			suppMatrix.postScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
		} else {
			suppMatrix.postScale(1, -1, getWidth() / 2f, getHeight() / 2f);
		}
		applyMatrix();
	}

	/** Back to the base fit. */
	public void resetDisplay() {
		suppMatrix.reset();
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			float width = drawable.getIntrinsicWidth();
			float height = drawable.getIntrinsicHeight();
			float scaleX = getWidth() / width;
			float scaleY = getHeight() / height;
			float scale = displayType == DisplayType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		setImageMatrix(getImageViewMatrix());
	}
}
