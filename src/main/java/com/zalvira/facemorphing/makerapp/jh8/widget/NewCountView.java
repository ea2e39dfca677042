/*
 * Draws a red circular badge with the count in white at its centre. Nothing is drawn when the
 * count is zero.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import org.cyvirix.lib.view.base.BaseView;

public class NewCountView extends BaseView {

	private int count = 99;
	private String countText = "99";

	private Rect textBounds = new Rect();

	public NewCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Centre alignment makes the x of width/2 centre the text.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setCount(int count) {
		this.count = count;

		countText = String.valueOf(this.count);

		invalidate();
	}

	@Override
	public void drawView(Canvas canvas) {

		// Only zero hides the badge. Negative counts are still drawn.
		if (count == 0)
			return;

		int width = viewWidth;
		int height = viewHeight;

		// For example, a 40x30 view gives diameter 30, text size 15, and a baseline at 30*0.67 =
		// 20.1.
		int radius = width < height ? width : height;

		paint.setColor(0xFFFF0000);

		canvas.drawCircle(width / 2, height / 2, radius / 2, paint);

		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(radius / 2);

		paint.getTextBounds(countText, 0, countText.length() - 1, textBounds);

		canvas.drawText(countText, width / 2, (float) (height * 0.67), paint);

	}

}
