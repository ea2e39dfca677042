/*
 * Keeps a list of drawable stickers drawn in list order, so later ones cover earlier ones, and
 * edits one of them, the handling sticker, through its matrix. A down event picks the topmost
 * sticker under the finger. Later move events translate its matrix by the finger's travel or, with
 * two fingers, scale and rotate it about their midpoint. The last finger position, span and angle
 * are kept between events, so each move applies only the change since the previous one.
 */
package org.cyvirix.lib.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of stickers, drawn in the order added, the handling sticker framed. A touch on a sticker
 * makes it the handling sticker: one finger drags it, two scale and rotate it. A touch beside all
 * stickers clears the handling sticker and goes on to the views beneath.
 */
public class StickerView extends View {
	private final List<DrawableSticker> stickers = new ArrayList<>();
	private DrawableSticker handlingSticker;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pointer position, two-finger distance and two-finger angle from the previous event; each
	 * move applies its difference against these.
	 */
	private float lastX, lastY, lastSpan, lastAngle;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
	}

	public DrawableSticker getHandlingSticker() {
		return handlingSticker;
	}

	public void setHandlingSticker(DrawableSticker sticker) {
		handlingSticker = sticker;
	}

	/** Adds the sticker a third of the view wide, centred, as the handling sticker. */
	public void addSticker(DrawableSticker sticker) {
		// The sticker is scaled to a third of the view width, then moved so its scaled box is
		// centred. A 900 px wide view and a 150 px drawable give scale 2, a 300 px box and an x
		// offset of 300. The view must be laid out first, since a width of 0 gives a scale of 0.
		float scale = getWidth() / 3f / sticker.getWidth();
		sticker.matrix.setScale(scale, scale);
		sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
				(getHeight() - sticker.getHeight() * scale) / 2);
		stickers.add(sticker);
		handlingSticker = sticker;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (DrawableSticker sticker : stickers) {
			sticker.draw(canvas);
		}
		if (handlingSticker != null) {
			// The frame follows the four mapped corners, so it turns with a rotated sticker
			// instead of staying axis-aligned.
			float[] c = handlingSticker.getCorners();
			Path frame = new Path();
			frame.moveTo(c[0], c[1]);
			frame.lineTo(c[2], c[3]);
			frame.lineTo(c[4], c[5]);
			frame.lineTo(c[6], c[7]);
			frame.close();
			canvas.drawPath(frame, framePaint);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			handlingSticker = null;
			// Searches from the end of the list so the topmost sticker under the finger wins. A
			// touch on none leaves no handling sticker, and returning false hands the rest of the
			// gesture to the views beneath.
			for (int i = stickers.size() - 1; i >= 0 && handlingSticker == null; i--) {
				if (stickers.get(i).contains(event.getX(), event.getY())) {
					handlingSticker = stickers.get(i);
				}
			}
			invalidate();
			if (handlingSticker == null) {
				return false;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Sets the baselines as the second finger lands, so the first two-finger move scales
			// and rotates only by what changed since.
			lastSpan = span(event);
			lastAngle = angle(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the drag goes on from the finger that stays
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			// Returns before the update at the end, which would read pointer 0, possibly the
			// finger being lifted.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (handlingSticker == null) {
				break;
			}
			if (event.getPointerCount() >= 2) {
				float midX = (event.getX(0) + event.getX(1)) / 2;
				float midY = (event.getY(0) + event.getY(1)) / 2;
				// A span going from 100 to 200 px gives a factor of 2; scale and rotation are both
				// applied about the fingers' midpoint in view coordinates.
				float factor = span(event) / lastSpan;
				handlingSticker.matrix.postScale(factor, factor, midX, midY);
				handlingSticker.matrix.postRotate(angle(event) - lastAngle, midX, midY);
				lastSpan = span(event);
				lastAngle = angle(event);
			} else {
				handlingSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			}
			invalidate();
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private static float angle(MotionEvent event) {
		// The result lies between -180 and 180 degrees; a step across that boundary gives a
		// difference near 360, which rotates to the same place.
		return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
	}
}
