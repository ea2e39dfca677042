package com.zalvira.facemorphing.makerapp.jh8.Ads.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdResponse;
import com.zalvira.facemorphing.makerapp.jh8.Ads.util.AdLinkOpener;
import com.zalvira.facemorphing.makerapp.jh8.R;

/**
 * A house full-screen ad: the next entry of AdHolder.loadedAd (the screens start it only when the
 * list is set). A tap opens its link; either way the screen closes and hands back the
 * "resultCode" extra, and the screen that started it goes on.
 */
public class FullScreenAdBasic extends AppCompatActivity {
    private static int nextAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_ad);
        setResult(getIntent().getIntExtra("resultCode", RESULT_CANCELED));
        final AdResponse.Item ad = AdHolder.loadedAd.get(nextAd++ % AdHolder.loadedAd.size());
        ImageView image = findViewById(R.id.ad_image);
        applyStyle(findViewById(R.id.ad_root), image);
        Picasso.with(this)
                .load(System.getProperty("promo.url", "http://promo.example/") + ad.getImagePath())
                .into(image);
        image.setOnClickListener(v -> {
            AdLinkOpener.openLink(this, ad.getLink());
            finish();
        });
        findViewById(R.id.ad_close).setOnClickListener(v -> finish());
    }

    /** The basic style: the picture on the plain background. */
    protected void applyStyle(View root, ImageView image) {
    }
}
