package org.cyvirix.lib.recapp;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.activity.BaseActivity;
import org.cyvirix.lib.intent.IntentUtils;
import org.json.JSONObject;

/**
 * Full-screen pop-up for one recommended app: item "popIndex" of the "popItemJson" list (as
 * RecommendAppActivity), shown by RecommendAppView_Dynamic. Its download area opens the store
 * page, its cancel area closes. Without a valid item it closes at once.
 */
public class RecommendAppActivity_Dynamic extends BaseActivity {

    RecAppSimpleItem currentItem;

    RecommendAppView_Dynamic recommendView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recommend_app_dynamic);
        recommendView = findViewById(R.id.recommendAppView);
        recommendView.setOnClickListener(new RecommendAppView_Dynamic.DynamicActionListener() {
            @Override
            public void onDownloadClick() {
                openMarket(currentItem.getPackageName());
            }

            @Override
            public void onCloseClick() {
                finish();
            }
        });
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("popItemJson"));
            int popIndex = Integer.parseInt(getIntent().getStringExtra("popIndex"));
            currentItem = RecAppSimpleItem.parseList(jsonObject).get(popIndex);
            recommendView.bindData(currentItem);
        } catch (Exception ex) {
            finish();
        }
    }

    /**
     * The market URI first, the Play Store web page when no app handles it; then closes.
     */
    private void openMarket(String pkg) {
        try {
            startActivity(IntentUtils.marketIntent(pkg));
        } catch (ActivityNotFoundException anfe) {
            startActivity(IntentUtils.webStoreIntent(pkg));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        recommendView.clearImages();
        super.onDestroy();
    }
}
