/*
 * Applies an alpha value to an ImageView's image on any API level, and keeps CLEAR and SRC_IN
 * transfer modes ready for subclasses.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AlphaMaskFrameLayout extends FrameLayout {
    protected PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    protected PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public AlphaMaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * alpha runs from 0 (transparent) to 255 (opaque). Below Jelly Bean, the older setAlpha(int)
     * call does the same job.
     */
    protected void applyAlpha(ImageView imageView, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setAlpha(alpha);
        } else {
            applyImageAlpha(imageView, alpha);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void applyImageAlpha(ImageView imageView, int alpha) {
        imageView.setImageAlpha(alpha);
    }
}
