/*
 * Inflates a recommendation card whose main image keeps the 668 by 334 design ratio at the
 * available width, with an icon, app name, description, and OK and cancel areas splitting the
 * width in half. A placeholder decoded from resources shows in the main image until bindData loads
 * the real images by URL. Clicks on the two areas go to a DynamicActionListener set through an
 * overloaded setOnClickListener. clearImages recycles what the two NetImageViews loaded.
 */
package org.cyvirix.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.net.onlineImag.ImageLoader;
import org.cyvirix.lib.net.onlineImag.NetImageView;
import org.cyvirix.lib.screen.ScreenUtil;

public class RecommendAppView_Dynamic extends FrameLayout {

    private int designWidth = 668;

    private int designHeight = 334;

    private int contentWidth;

    private int scaledHeight;

    private int imageHeight;

    public RecommendAppView_Dynamic(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_recommend_app_dynamic, this, true);

        setBackgroundResource(android.R.color.transparent);
        // The content width is the screen width minus 32 dip (16 + 8 + 8), converted by
        // ScreenUtil.dip2px.
        contentWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 16 + 8 + 8);
        // Keeps the design ratio. With a 1000 px content width the scale is 668 / 1000 = 0.668, so
        // the height is 334 / 0.668 = 500, half the width.
        scaledHeight = (int) (designHeight / ((float) designWidth / contentWidth));
        imageHeight = scaledHeight;
        mainImage = findViewById(R.id.image_main);
        iconImage = findViewById(R.id.img_icon);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainImage.getLayoutParams();
        lp.width = contentWidth;
        lp.height = imageHeight;
        mainImage.setLayoutParams(lp);

        // Half the content width splits the row. The download area is pushed right by that margin,
        // and the cancel area gets that width less 10 px; 1000 gives a 500 margin and a 490 width.
        int halfWidth = (int) (contentWidth/2f);
        View downLayout = findViewById(R.id.ly_download);
        // Builds new FrameLayout.LayoutParams from the inflated ones, keeping their width and
        // height while only the left margin changes.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(downLayout.getLayoutParams());
        lp1.leftMargin = halfWidth;
        downLayout.setLayoutParams(lp1);
        downLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener!=null){
                    actionListener.onDownloadClick();
                }
            }
        });

        View cancelLayout = findViewById(R.id.ly_cancel);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(cancelLayout.getLayoutParams());
        lp2.width = halfWidth-10;
        cancelLayout.setLayoutParams(lp2);
        cancelText = findViewById(R.id.btnCancel);
        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener!=null){
                    actionListener.onCloseClick();
                }
            }
        });

        appNameText = findViewById(R.id.appName);
        descText = findViewById(R.id.txt_Desc);
        okText = findViewById(R.id.btnOk);



        // The placeholder is set through setImageBitmap, so NetImageView does not store it as its
        // loaded bitmap. That view's clearImage will not recycle it; a later successful load only
        // detaches it.
        mainImage.clearImage();
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
        }
        placeholderBitmap = null;
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
        mainImage.setImageBitmap(placeholderBitmap);
    }


    private TextView cancelText;

    private TextView okText;

    DynamicActionListener actionListener;

    public void setOnClickListener(DynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The four texts are set every time. The icon and main image load only for non-null paths, and
     * their callbacks are empty because NetImageView shows the bitmap itself. A null image path
     * leaves the placeholder showing.
     */
    public void bindData(RecAppSimpleItem simpleItem) {
        appNameText.setText(simpleItem.getAppName());
        descText.setText(simpleItem.getAppText());
        cancelText.setText(simpleItem.getCancelBtnText());
        okText.setText(simpleItem.getOkBtnText());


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
     * Recycles only the bitmaps the two NetImageViews loaded; the placeholder is not included.
     */
    public void clearImages() {
        iconImage.clearImage();
        mainImage.clearImage();
    }

    public interface DynamicActionListener {
        void onDownloadClick();

        void onCloseClick();
    }
}
