/*
 * Shows a bitmap and, while clearable, lets the user drag strokes over it. Each finished stroke is
 * drawn with the inherited xfermode straight into that bitmap through maskCanvas, so the bitmap
 * itself is changed. Touches build two smoothed paths in step. path uses view coordinates for live
 * feedback, and scaledPath uses coordinates multiplied by 720 over the view width for the bitmap.
 * setImageBitmap must come before the first stroke. Each stroke then runs down, move and up.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.cyvirix.lib.view.base.BaseView;

public class EraserView extends BaseView {

	/**
	 * This is the caller's bitmap, which strokes draw into in place. A Canvas can only wrap a
	 * mutable bitmap.
	 */
	private Bitmap bitmap = null;

	private Canvas maskCanvas;

	private float lastScaledY;
	private float lastScaledX;
	private float lastX;
	private float lastY;

	/**
	 * While false, onTouchEvent returns false and ignores all touches.
	 */
	private boolean clearable = false;

	protected PointF touchPoint = new PointF();

	private Path scaledPath = new Path();
	private Path path = new Path();

	public EraserView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setClearable(boolean clearable) {
		this.clearable = clearable;
	}

	public void setPathWidth(int width) {
		paint.setStrokeWidth(width);
	}

	/**
	 * Both paths are reset, and the paint is set to a 10 px round stroke with a 5 px blur. Any
	 * earlier setPathWidth is overridden, so call that afterwards.
	 */
	public void setImageBitmap(Bitmap bmp) {
		this.bitmap = bmp;
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			maskCanvas = new Canvas(this.bitmap);

		}

		path.reset();
		scaledPath.reset();

		paint.setStrokeWidth(10f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));

		invalidate();
	}

	public void setImageAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidate();
	}

	@Override
	public void drawView(Canvas canvas) {
		// The offscreen layer makes the path's transfer mode combine with the bitmap drawn inside
		// this layer, not with whatever lies behind the view.
		int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		if (bitmap != null && !bitmap.isRecycled()) {
			// The xfermode is cleared so the bitmap draws normally, at the alpha from
			// setImageAlpha.
			paint.setXfermode(null);

			canvas.drawBitmap(bitmap, null, viewRect, paint);
		}

		paint.setXfermode(xfermode);
		canvas.drawPath(path, paint);

		canvas.restoreToCount(saveCount);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!clearable) {
			return false;
		}
		touchPoint.set(event.getX(), event.getY());
		try {
			// Other actions, such as cancel, are not handled but are still consumed, because the
			// method returns true.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				startPath(touchPoint);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				movePath(touchPoint);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				endPath();
				invalidate();
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	private void startPath(PointF point) {
		path.reset();
		path.moveTo(point.x, point.y);

		lastX = point.x;
		lastY = point.y;

		// update scaled path

		scaledPath.reset();

		PointF scaledPoint = new PointF();
		// The factor 720/width applies to both x and y. For example, width 360 turns the touch
		// (100,50) into (200,100).
		scaledPoint.set(point.x * (720.0f / getWidth()), point.y
				* (720.0f / getWidth()));

		scaledPath.moveTo(scaledPoint.x, scaledPoint.y);

		lastScaledX = scaledPoint.x;
		lastScaledY = scaledPoint.y;

	}

	private void movePath(PointF point) {
		// A move under 4 px on both axes is skipped. From (10,10), a touch at (13,12) adds
		// nothing, but (14,11) adds a segment.
		final float tolerance = 4;
		float absX = Math.abs(point.x - lastX);
		float absY = Math.abs(point.y - lastY);

		if (absX >= tolerance || absY >= tolerance) {
			// The curve goes to the midpoint, using the previous point as control, which smooths
			// the stroke.
			path.quadTo(lastX, lastY, (point.x + lastX) / 2, (point.y + lastY)
					/ 2);
			lastX = point.x;
			lastY = point.y;

			// update scaled path

			PointF scaledPoint = new PointF();
			scaledPoint.set(point.x * (720.0f / getWidth()), point.y
					* (720.0f / getWidth()));

			scaledPath.quadTo(lastScaledX, lastScaledY,
					(scaledPoint.x + lastScaledX) / 2, (scaledPoint.y + lastScaledY)
							/ 2);

			lastScaledX = scaledPoint.x;
			lastScaledY = scaledPoint.y;

		}

	}

	private void endPath() {
		// Closes the gap from the last midpoint to the final touch point.
		path.lineTo(lastX, lastY);

		// update scaled path
		scaledPath.lineTo(lastScaledX, lastScaledY);

		paint.setXfermode(xfermode);
		// Needs setImageBitmap with a live bitmap first, since maskCanvas is created only there.
		// Exceptions are caught in onTouchEvent.
		// The stroke erases fully, whatever alpha the image is shown at.
		int imageAlpha = paint.getAlpha();
		paint.setAlpha(255);
		maskCanvas.drawPath(scaledPath, paint);
		paint.setAlpha(imageAlpha);
		invalidate();
		// Both paths are cleared so the committed stroke is not drawn again as live feedback.
		path.reset();
		// reset scaled path
		scaledPath.reset();
	}

}
