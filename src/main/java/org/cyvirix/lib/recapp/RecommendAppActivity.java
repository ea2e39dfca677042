/*
 * Full-screen activity that shows one recommended app and sends the user to its store page.
 * onCreate reads the JSON extra "popItemJson" and the optional text extra "popIndex", parses the
 * list with RecAppSimpleItem.parseList, and binds the item at that index to
 * RecommendAppView_Dynamic2. Tapping the content opens the store for the item's package name, the
 * close button finishes, and onDestroy clears the view's images.
 */
package org.cyvirix.lib.recapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import java.util.List;

import org.cyvirix.lib.activity.BaseActivity;
import org.json.JSONObject;

public class RecommendAppActivity extends BaseActivity {


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView for them to apply, so this call
        // stays above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_recommend_app_dynamic2);
        recommendView = findViewById(R.id.recommendAppView);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        findViewById(R.id.rl_rec_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });

        try {
            String popItemJson = getIntent().getStringExtra("popItemJson");
            // Without the JSON extra there is nothing to show, so the activity finishes at once.
            if (popItemJson == null) {
                finish();
                return;
            } else {
                String popIndexText = getIntent().getStringExtra("popIndex");
                int popIndex = 0;
                // A missing or non-numeric index leaves popIndex at 0. So "2" selects the third
                // item and "x" selects the first.
                if (popIndexText != null) {
                    try {
                        popIndex = Integer.parseInt(popIndexText);
                    } catch (Exception ex) {

                    }
                }

                JSONObject jsonObject = new JSONObject(popItemJson);
                List<RecAppSimpleItem> itemList = RecAppSimpleItem.parseList(jsonObject);
                if (itemList == null || itemList.size() <= 0) {
                    finish();
                }
                if (itemList.size() <= popIndex) {
                    finish();
                }
                currentItem = itemList.get(popIndex);
                if (currentItem == null) {
                    finish();
                }
            }
                recommendView.bindData(currentItem);
        } catch (Exception ex) {
            finish();
        }
    }

    RecAppSimpleItem currentItem;

    RecommendAppView_Dynamic2 recommendView;

    public void onContentClick() {
        openMarket(this, currentItem.getPackageName(), currentItem.getPackageName());
    }

    public void onCloseClick() {
        this.finish();
    }

    private void openMarket(Context context, String gpUrl, String pkg) {
        if (pkg != null && pkg.length() > 0) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                this.finish();
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
                this.finish();
            } catch (Exception ex) {

            }
        } else if (gpUrl == null || gpUrl.length() <= 0) {
            this.finish();
        }

    }

    private ImageView closeButton;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Recycles the bitmaps held by the view before the activity is torn down.
        recommendView.clearImages();
        super.onDestroy();
    }
}
