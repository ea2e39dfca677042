package org.cyvirix.lib.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A drawable shown on a StickerView through its own matrix (drawable pixels to view pixels).
 */
public class DrawableSticker {
	private final Drawable drawable;
	final Matrix matrix = new Matrix();

	public DrawableSticker(Drawable drawable) {
		this.drawable = drawable;
		drawable.setBounds(0, 0, getWidth(), getHeight());
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	int getWidth() {
		return drawable.getIntrinsicWidth();
	}

	int getHeight() {
		return drawable.getIntrinsicHeight();
	}

	void draw(Canvas canvas) {
		canvas.save();
		canvas.concat(matrix);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** The corners in view pixels: x0, y0, ... x3, y3, clockwise from the top-left. */
	float[] getCorners() {
		float[] corners = { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() };
		matrix.mapPoints(corners);
		return corners;
	}

	boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
	}
}
