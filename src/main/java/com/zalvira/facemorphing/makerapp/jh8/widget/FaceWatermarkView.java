/*
 * Draws a banner: a tinted brown background, a scene mark picture on the left, an "@" id text
 * beside it, and a logo on the right. drawView lays this out over the whole view. drawWatermark
 * draws the same layout into any given rectangle of another canvas. Both share the paint and the
 * Rect fields, so each call overwrites the other's layout values. The mark and logo come from
 * assets and are freed by recycleBitmaps. After that, draws skip them until setMark and loadLogo
 * run again.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zalvira.facemorphing.makerapp.jh8.activity.facejoin.FaceJoinHomeActivity;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.view.base.BaseView;

public class FaceWatermarkView extends BaseView {

	private Bitmap markBitmap;
	private Bitmap logoBitmap;

	Rect markRect = new Rect();
	Rect bounds = new Rect();
	Rect logoRect = new Rect();

	private String idText = "@sampleuserid";

	public void setIDString(String idstr) {

		// A null id gives just "@".
		idText = "@" + (idstr != null ? idstr : "");

		invalidate();

	}

	public FaceWatermarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	
		paint.setTextAlign(Paint.Align.LEFT);

		loadLogo();
	}

	/**
	 * Scene types not listed keep the previous mark. Nothing is invalidated here, so the view
	 * shows the new mark on its next redraw.
	 */
	public void setMark(FaceJoinHomeActivity.SceneType type) {

		if (type == FaceJoinHomeActivity.SceneType.kissme) {
			markBitmap = BitmapUtils.loadAssetBitmap(getResources(),
					"mark/kiss.png");
		}

		if (type == FaceJoinHomeActivity.SceneType.justjoin) {
			markBitmap = BitmapUtils.loadAssetBitmap(getResources(),
					"mark/fun.png");
		}

		if (type == FaceJoinHomeActivity.SceneType.cutepets) {
			markBitmap = BitmapUtils.loadAssetBitmap(getResources(),
					"mark/pets.png");
		}

	}

	public void loadLogo() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes the logo at half width and half height.
		options.inSampleSize = 2;

		logoBitmap = BitmapUtils.decodeAssetBitmap(getResources(),
				"mark/logo.png", options);
	}

	public void recycleBitmaps() {
		if (markBitmap != null && !markBitmap.isRecycled()) {
			markBitmap.recycle();
		}
		markBitmap = null;

		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			logoBitmap.recycle();
		}
		logoBitmap = null;
	}

	public void drawWatermark(Canvas canvas, Rect rect) {

		paint.setColor(Color.argb(220, 166, 117, 73));

		canvas.drawRect(rect, paint);

		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;

		// The layout works in fifths of the height. For example, a rect 320 wide and 100 high
		// gives block 20, a 60 px mark 10 in from the left and 20 down, and text size 60.
		int markBlockSize = height / 5;

		int markSize = markBlockSize * 3;

		markRect.left = rect.left + width / 32;

		markRect.top = rect.top + markBlockSize;

		markRect.right = markRect.left + markSize;

		markRect.bottom = markRect.top + markSize;

		if (markBitmap != null && !markBitmap.isRecycled()) {

			canvas.drawBitmap(markBitmap, null, markRect, paint);

		}

		paint.setTextSize(markSize);
		paint.setColor(Color.WHITE);

		// The baseline sits markSize/6*5 below the mark top. With integer division, 60 gives 50.
		canvas.drawText(idText, markRect.right, markRect.top + markSize / 6
				* 5, paint);

		// With the numbers above, the logo is 80 tall and 160 wide, starts 10 down, and ends 10 in
		// from the right, mirroring the left margin.
		int logoSize = markBlockSize * 4;

		logoRect.left = rect.left + width - (markRect.left - rect.left) - logoSize * 2;

		logoRect.top = rect.top + height / 10;

		logoRect.right = rect.left + width - (markRect.left - rect.left);

		logoRect.bottom = logoRect.top + logoSize;

		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			canvas.drawBitmap(logoBitmap, null, logoRect, paint);

		}

	}

	@Override
	public void drawView(Canvas canvas) {

		// Fills the whole canvas, where drawWatermark fills only its rect.
		canvas.drawColor(Color.argb(220, 166, 117, 73));

		// The same proportions are applied from the view origin. For example, viewHeight 100 gives
		// a mark of 100/5*3 = 60.
		int markSize = viewHeight / 5 * 3;

		markRect.left = viewWidth / 32;

		markRect.top = viewHeight / 5;

		markRect.right = markRect.left + markSize;

		markRect.bottom = markRect.top + markSize;

		if (markBitmap != null && !markBitmap.isRecycled()) {

			canvas.drawBitmap(markBitmap, null, markRect, paint);

		}

		paint.setTextSize(markSize);
		paint.setColor(Color.WHITE);

		// The baseline here comes from markRect.bottom. For example, bottom 80 gives 80/6*5 = 65.
		canvas.drawText(idText, markRect.right, markRect.bottom / 6 * 5, paint);

		int logoSize = viewHeight / 5 * 4;

		logoRect.left = viewWidth - markRect.left - logoSize * 2;

		logoRect.top = viewHeight / 10;

		logoRect.right = viewWidth - markRect.left;

		logoRect.bottom = logoRect.top + logoSize;

		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			canvas.drawBitmap(logoBitmap, null, logoRect, paint);

		}
		
		

	}

}
