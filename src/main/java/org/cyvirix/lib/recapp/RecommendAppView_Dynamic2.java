/*
 * A card variant built on RelativeLayout with only an icon, a main image, the app name and the
 * description, and no buttons or listener. The constructor sizes the root and main image from the
 * screen width and shows a placeholder from resources. bindData replaces the placeholder by
 * loading URLs through NetImageView, and clearImages recycles the loaded bitmaps.
 */
package org.cyvirix.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.net.onlineImag.ImageLoader;
import org.cyvirix.lib.net.onlineImag.NetImageView;
import org.cyvirix.lib.screen.ScreenUtil;

public class RecommendAppView_Dynamic2 extends RelativeLayout {

    private int designWidth = 668;

    private int designHeight = 334;

    private int contentWidth;

    private int imageHeight;

    private int layoutWidth;

    private int layoutHeight;

    public RecommendAppView_Dynamic2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_recommend_app_dynamic2, this, true);

        setBackgroundResource(android.R.color.transparent);
        // The content width is the screen width minus 60 dip (16 + 20 + 24). The image height
        // keeps the 668:334 ratio, so a 1200 px content width gives 334 / (668 / 1200) = 600 px.
        contentWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 16 + 20 + 24);
        float scale = (float) designWidth / contentWidth;
        imageHeight = (int) (designHeight / scale);
        // The root is the screen width less 20 dip, and as tall as the image plus 110 dip (10 + 80
        // + 20) for the rest of the card.
        layoutWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 10 + 10);
        layoutHeight = imageHeight + ScreenUtil.dip2px(context, 10 + 80 + 20);

        {
            RelativeLayout relativeLayout = findViewById(R.id.recView_root);
            // The root's params get the new size and are reassigned with setLayoutParams, which
            // also requests a layout.
            LayoutParams lp = (LayoutParams) relativeLayout.getLayoutParams();
            lp.width = layoutWidth;
            lp.height = layoutHeight;
            relativeLayout.setLayoutParams(lp);


        }


        mainImage = findViewById(R.id.image_main);
        iconImage = findViewById(R.id.img_icon);

        LayoutParams lp = (LayoutParams) mainImage.getLayoutParams();
        lp.width = contentWidth;
        lp.height = imageHeight;
        mainImage.setLayoutParams(lp);

        appNameText = findViewById(R.id.appName);
        descText = findViewById(R.id.txt_Desc);



        // The placeholder goes in through setImageBitmap, so the NetImageView does not store it as
        // its loaded bitmap, and its clearImage will not recycle it.
        mainImage.clearImage();
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
        }
        placeholderBitmap = null;
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
        mainImage.setImageBitmap(placeholderBitmap);
    }



    /**
     * Sets both texts, then loads the icon and main image only for non-null paths. The callbacks
     * are empty since NetImageView shows the bitmap itself, and a null image path leaves the
     * placeholder in place.
     */
    public void bindData(RecAppSimpleItem simpleItem) {
        appNameText.setText(simpleItem.getAppName());
        descText.setText(simpleItem.getAppText());

        if (simpleItem.getIconPath() != null) {
            Log.v("iconPath", simpleItem.getIconPath());
            iconImage.loadImage(simpleItem.getIconPath(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {

                }

                @Override
                public void onError(Exception ex) {
                }
            });
        }

        if (simpleItem.getImagePath() != null) {
            Log.v("imagePath", simpleItem.getImagePath());
            mainImage.loadImage(simpleItem.getImagePath(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {

                }

                @Override
                public void onError(Exception ex) {
                }
            });
        }
    }

    private Bitmap placeholderBitmap;

    private Context context;

    private NetImageView mainImage;

    private NetImageView iconImage;

    private TextView appNameText;

    private TextView descText;

    /**
     * Recycles only the bitmaps the two NetImageViews loaded. The placeholder set in the
     * constructor is not stored by them and stays unrecycled.
     */
    public void clearImages() {
        iconImage.clearImage();
        mainImage.clearImage();
    }

}
