/*
 * Inflates a recommendation card with an ad image, a loading text, and download and close buttons,
 * sizing its parts from the screen width. Clicks go to a RecommendAppActionListener registered
 * through an overloaded setOnClickListener. bindData fills the card from a RecSchemeInfo and loads
 * the image through NetImageView.
 */
package org.cyvirix.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.net.onlineImag.ImageLoader;
import org.cyvirix.lib.net.onlineImag.NetImageView;
import org.cyvirix.lib.screen.ScreenUtil;

public class RecommendAppView extends FrameLayout {

    public RecommendAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        layoutInflater.inflate(R.layout.view_recommend_app, this, true);
        setBackgroundResource(android.R.color.transparent);
        this.adLayout = findViewById(R.id.layout_ad);
        adImage = findViewById(R.id.img_ad);
        this.baseLayout = findViewById(R.id.layout_base);
        this.imageAdLayout = findViewById(R.id.layout_imgad);

        // The factor 35/35 is 1, so the image area is square. The base layout gets the full screen
        // width and a height of that square, plus one pixel, plus 80 dip converted by
        // ScreenUtil.dip2px. On a 1080 px wide screen that is 1081 px plus the converted 80 dip.
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) baseLayout.getLayoutParams();
        if (lp != null) {
            lp.width = ScreenUtil.getScreenWidth(getContext());
            lp.height = (int) (ScreenUtil.getScreenWidth(getContext()) * (35 * 1.0f / 35)) + 1 + ScreenUtil.dip2px(getContext(), 80);
        }

        // The image area gets the same square plus one pixel, without the 80 dip strip.
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageAdLayout.getLayoutParams();
        if (lp2 != null) {
            lp2.width = ScreenUtil.getScreenWidth(getContext());
            lp2.height = (int) (ScreenUtil.getScreenWidth(getContext()) * (35 * 1.0f / 35)) + 1;
        }

        new RecSchemeInfo();
        findViewById(R.id.imageDownload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDownloadClick();
                }
            }
        });

        closeButton = findViewById(R.id.imageClose);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCloseClick();
                }
            }
        });
        loadingText = findViewById(R.id.tx_loading);
        // Both params objects were changed in place without setLayoutParams, so this asks for a
        // layout pass to apply them.
        requestLayout();
    }

    RecommendAppActionListener actionListener;

    /**
     * An overload, not an override: View.setOnClickListener(View.OnClickListener) stays untouched.
     * Passing null here drops both callbacks, since each click checks the listener first.
     */
    public void setOnClickListener(RecommendAppActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null give-up text leaves the loading text unchanged. A null image URL collapses the ad
     * layout to zero height and hides it and the image. Otherwise the URL is loaded into the
     * image, and the loading text is hidden on success and on error.
     */
    public void bindData(RecSchemeInfo recSchemeInfo) {
        recSchemeInfo.getDesc();
        if (recSchemeInfo.getGiveUpText() != null) {
            loadingText.setText(recSchemeInfo.getGiveUpText());
        }
        if (recSchemeInfo.getRecAppImageUrl() == null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
            // Changes the existing params in place without setLayoutParams, so the zero height
            // applies on the next layout pass.
            lp.height = 0;
            adLayout.setVisibility(View.INVISIBLE);
            adImage.setVisibility(View.INVISIBLE);

        } else {
            Log.v("rec_app_url", recSchemeInfo.getRecAppImageUrl());
            adImage.loadImage(recSchemeInfo.getRecAppImageUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Both outcomes hide the loading text, so it disappears whichever way the load
                    // ends.
                    loadingText.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onError(Exception ex) {
                    loadingText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private View closeButton;

    private View baseLayout;

    private View imageAdLayout;

    private NetImageView adImage;

    private RelativeLayout adLayout;

    TextView loadingText;

    public interface RecommendAppActionListener {
        void onDownloadClick();

        void onCloseClick();
    }
}
