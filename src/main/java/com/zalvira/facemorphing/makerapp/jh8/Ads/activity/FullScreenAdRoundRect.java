package com.zalvira.facemorphing.makerapp.jh8.Ads.activity;

import android.view.View;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;

/**
 * A house full-screen ad framed in a rounded rectangle.
 */
public class FullScreenAdRoundRect extends FullScreenAdBasic {

    @Override
    protected void applyStyle(View root, ImageView image) {
        image.setBackgroundResource(R.drawable.ad_bg_roundrect);
    }
}
