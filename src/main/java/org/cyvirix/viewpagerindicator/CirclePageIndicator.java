/*
 * Draws one dot per page of the attached pager's adapter in a row centred in the view, the current
 * page's dot in the darker paint. It listens to the pager for page selection and redraws. The page
 * count is read on each draw, so notifyDataSetChanged only needs to redraw.
 */
package org.cyvirix.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page of the pager's adapter, centred; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private int currentPage;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagePaint.setColor(Color.LTGRAY);
		currentPaint.setColor(Color.DKGRAY);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Registers as listener and takes the pager's current item, so the right dot is dark
		// before any page change.
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	/** Redraws after the pager's adapter changed its page count. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// The radius is a quarter of the view height, and centres sit three radii apart; x is the
		// first centre, chosen so the row is centred. A 300 by 40 px view with 5 pages gives
		// radius 10, step 30 and centres from 90 to 210. With no pager or adapter the count is 0
		// and nothing is drawn.
		float radius = getHeight() / 4f;
		float step = radius * 3;
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, i == currentPage ? currentPaint : pagePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	/**
	 * Scroll progress is ignored; the dark dot moves only when a page is selected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
