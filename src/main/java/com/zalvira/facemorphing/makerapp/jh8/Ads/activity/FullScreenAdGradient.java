package com.zalvira.facemorphing.makerapp.jh8.Ads.activity;

import android.view.View;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;

/**
 * A house full-screen ad on a gradient background.
 */
public class FullScreenAdGradient extends FullScreenAdBasic {

    @Override
    protected void applyStyle(View root, ImageView image) {
        root.setBackgroundResource(R.drawable.ad_bg_gradient);
    }
}
