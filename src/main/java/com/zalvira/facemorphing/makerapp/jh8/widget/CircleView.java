/*
 * Fills a circle of a settable colour, centred in the view, whose diameter is the view's shorter
 * side.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import org.cyvirix.lib.view.base.BaseView;

public class CircleView extends BaseView {

	private int color = Color.parseColor("#eec885");

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		
		// drawView sets the colour again on every draw.
		paint.setColor(this.color);

		invalidate();
	}

	@Override
	public void drawView(Canvas canvas) {
		int width = viewWidth;
		int height = viewHeight;

		// For example, a 120x80 view gives diameter 80, so the radius is 40 and the centre is
		// (60,40).
		int radius = width < height ? width : height;
		paint.setColor(color);

		canvas.drawCircle(width / 2, height / 2, radius / 2, paint);
	}

}
