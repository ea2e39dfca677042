package org.cyvirix.lib.sticker.core;

import android.graphics.Bitmap;

/**
 * Holds the bitmap of a sticker shown on a view of viewSize pixels.
 */
public class ImageSticker {
	protected final int viewSize;
	private Bitmap bitmap;

	public ImageSticker(int viewSize) {
		this.viewSize = viewSize;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The bitmap's width. */
	public int getWidth() {
		return bitmap.getWidth();
	}
}
