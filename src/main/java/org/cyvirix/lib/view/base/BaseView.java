package org.cyvirix.lib.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * View whose subclasses draw in drawView with a shared anti-aliased paint, knowing their size.
 * xfermode erases the destination where the source is drawn (DST_OUT), keeping soft edges.
 */
public abstract class BaseView extends View {

	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int viewWidth;
	protected int viewHeight;
	protected Rect viewRect = new Rect();
	protected Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void drawView(Canvas canvas);

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		viewRect.set(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawView(canvas);
	}
}
