package org.cyvirix.lib.view.superimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view laid over an editor (the frame). It is not clickable, so it consumes no touches and
 * they go on to the views beneath.
 */
public class SuperImageView extends ImageView {

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
