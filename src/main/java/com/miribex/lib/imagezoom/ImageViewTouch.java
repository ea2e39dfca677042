/*
 * Image view built on ImageViewTouchBase that lets the user pan, pinch-zoom and twist-rotate its
 * picture. Each event goes first to a ScaleGestureDetector, whose ScaleListener zooms toward the
 * gesture focus. It then goes to a manual touch-mode machine: one finger pans, and two fingers
 * scale by the ratio of finger spans and rotate by the change in finger angle. Touch-down also
 * clears the selected sticker on the shared FaceOffStickerView and notifies a static listener
 * through a static Handler.
 */
package com.miribex.lib.imagezoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.zalvira.facemorphing.makerapp.jh8.view.FaceOffStickerView;

public class ImageViewTouch extends ImageViewTouchBase {

	// 双击的手势 是否有效
	protected boolean doubleTapEnabled = true;
	// 缩放功能是否有效
	protected boolean scaleEnabled = true;
	// 平移功能是否有效
	protected boolean scrollEnabled = true;

	private boolean rotateEnabled = true;

	protected int scaleMode;// 缩放模式
	protected float zoomStep; // 缩放比
	protected int touchSlop;
	private int radius = 30;

	protected ScaleGestureDetector scaleDetector;// 缩放手势检测器
	private ScaleGestureDetector.OnScaleGestureListener scaleListener;// 缩放手势

	public static interface OnImageTouchListener {
		public void onMessage(int msg);
	}

	/**
	 * Static, so one listener is shared by every instance. It receives 0 on each touch-down.
	 */
	public static OnImageTouchListener listener = null;
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from ACTION_DOWN and is forwarded. Message 1 comes from ACTION_UP
			// and is handled by doing nothing.
			if (msg.what == 0) {
				if (listener != null) {
					listener.onMessage(0);
				}
			} else if (msg.what == 1) {

			}
		};
	};

	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		boolean scaleStarted = false;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float span = detector.getCurrentSpan() - detector.getPreviousSpan();// 检测器手势的当前的末指
																				// 的距离与最后一次检测到的末指 之间
																				// 的距离
			float targetScale = getScale() * detector.getScaleFactor();
			if (scaleEnabled) {
				// The first onScale call only sets scaleStarted, and later calls with a changed
				// span zoom. Example: scale 1.0 with factor 1.2 gives 1.2, which is then held
				// between getMinScale() minus 0.1 and getMaxScale().
				if (scaleStarted && span != 0) {
					mScaled = true;
					targetScale = Math.min(getMaxScale(), Math.max(targetScale, getMinScale() - 0.1f));
					zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());
					scaleMode = 1;
					invalidate();
					return true;
				} else {
					scaleStarted = true;
				}
			}
			return true;
		}
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
		return new ScaleListener();
	}

	/**
	 * This helper and the two below read pointers 0 and 1, so the event must carry at least two
	 * pointers.
	 */
	private void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private float getRotationAngle(MotionEvent event) {
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}

	private float getSpan(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	protected void onBitmapChanged(Drawable drawable, Matrix matrix, float scale, float maxScale) {
		super.onBitmapChanged(drawable, matrix, scale, maxScale);
		// zoomStep is a third of the max scale, e.g. a max of 3 gives 1.
		zoomStep = getMaxScale() / 3;
	}

	/**
	 * 双击手势是否有效
	 */
	public boolean getDoubleTapEnabled() {
		return doubleTapEnabled;
	}

	public int getRadius() {
		return radius;
	}

	private boolean lockTouch = false;

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		scaleMode = 1;
		// The listener is taken through getScaleListener, so a subclass can supply its own before
		// the detector is built.
		scaleListener = getScaleListener();
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
	}

	boolean initialized = false;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed for the parent, and no gesture state is
		// touched.
		if (lockTouch) {
			return false;
		} else {

			// The detector sees every event before the manual handling below. So on one move,
			// ScaleListener's zoom and the span-based scaleBy can both act.
			scaleDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				handler.sendEmptyMessage(0);
				break;
			}
			case MotionEvent.ACTION_UP: {
				handler.sendEmptyMessage(1);
				break;
			}
			default:
				break;

			}

			// 触摸模式: 1 = DRAG, 2 = JUMP, 3 = ZOOM
			try {

				switch (event.getActionMasked()) {

				case MotionEvent.ACTION_DOWN:
					touchMode = 1;

					lastPoint.set(event.getX(), event.getY());
					Log.v("ImageViewTouchBase", "ACTION_DOWN mode == DRAG");

					// 清除当前选中的贴纸
					if (FaceOffStickerView.faceStickerView.getHandlingSticker() != null) {

						FaceOffStickerView.faceStickerView.setHandlingSticker(null);
						FaceOffStickerView.faceStickerView.invalidate();
					}

					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Mode 2 marks a lifted finger. The next move re-anchors lastPoint without
					// panning, so the picture does not jump toward the remaining finger.
					touchMode = 2;

					Log.v("ImageViewTouchBase", "ACTION_POINTER_UP mode == JUMP");

					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1) {
						// Pans by the offset since the last event, e.g. last x 100 and now 112
						// gives +12, then re-anchors.
						panBy(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
						lastPoint.set(event.getX(), event.getY());
						Log.v("ImageViewTouchBase", "drag + event x = " + String.valueOf(event.getX()) + " event y = "
								+ String.valueOf(event.getY()));
					}

					if (touchMode == 2) {
						touchMode = 1;
						lastPoint.set(event.getX(), event.getY());
						Log.v("ImageViewTouchBase", "jump + event x = " + String.valueOf(event.getX()) + " event y = "
								+ String.valueOf(event.getY()));
					}

					if (touchMode == 3) {
						// 是否启用缩放
						if (scaleEnabled) {
							float span = getSpan(event);
							if (oldDistance != 0) {
								// Relative step: a span of 220 after 200 gives scaleBy(1.1). A
								// ratio under 0.2 is skipped but oldDistance still advances, and
								// an oldDistance of 0 skips the step.
								float scale = (span / oldDistance);
								if (scale >= 0.2f) {
									scaleBy(scale);
								}
							}
							oldDistance = span;
						}
						if (rotateEnabled) {
							float angle = getRotationAngle(event);
							// Rotates by the angle change since the last move, e.g. 30 then 35
							// degrees gives 5.
							rotateBy((angle - oldRotation));
							oldRotation = angle;
						}
						break;
					}

				// Reached by a real pointer-down and also by fall-through from ACTION_MOVE when
				// not in mode 3. For a move, getActionIndex is 0, so only the log runs.
				case MotionEvent.ACTION_POINTER_DOWN:
					int idx = event.getActionIndex();
					// A second or later finger enters mode 3 and stores the starting span, angle
					// and midpoint as baselines.
					if (idx >= 1) {
						oldDistance = getSpan(event);
						oldRotation = getRotationAngle(event);
						touchMode = 3;
						setMidPoint(midPoint, event);
					}
					Log.v("ImageViewTouchBase", "ACTION_POINTER_DOWN mode == ZOOM" + " idx = " + String.valueOf(idx));

					break;

				}
			} catch (Exception e) {
				// An exception here is printed, and the event is still reported as consumed.
				System.out.println("error:" + e.getMessage());
			}

			return true;
		}
	}

	public void setLockTouch(boolean lock) {
		lockTouch = lock;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

}
