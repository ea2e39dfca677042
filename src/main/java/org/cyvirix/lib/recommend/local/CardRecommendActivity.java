/*
 * Shows a full-screen list of recommended apps that can be opened or installed. onCreate reads
 * optional colors from the launching Intent. initViews then tints the top bar, builds the rows
 * with RecommendListBuilder and hands them to a RecommendAdapter, whose install-button clicks come
 * back to onRecommendClick. onDestroy releases the adapter, which frees the row bitmaps and clears
 * the shared item list.
 */
package org.cyvirix.lib.recommend.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.activity.BaseActivity;
import org.cyvirix.lib.intent.IntentUtils;

import java.util.List;
import java.util.Map;

public class CardRecommendActivity extends BaseActivity implements RecommendAdapter.OnRecommendClickListener {

    ListView listView;
    RecommendAdapter adapter;
    RecommendListBuilder listBuilder;
    private List<Map<String, String>> items;
    private String nativeAdId;

    /**
     * Colors arrive as decimal int strings, so black is passed as "-16777216" (0xFF000000 as a
     * signed int).
     */
    private int topColor = Color.BLACK;

    private int columnCount = 2;

    /**
     * Set only after textcolor parses, so the title and back text keep their layout color
     * otherwise.
     */
    private boolean hasTextColor = false;

    private int textColor = Color.WHITE;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_recommend);

        try {

            // If "topcolor" is missing or not a decimal int, the top bar stays black; textcolor
            // and nativeAdId are still read.
            Intent intent = getIntent();
            String topColorText = intent.getStringExtra("topcolor");
            try {
                topColor = Integer.parseInt(topColorText);
            } catch (Exception e) {
            }

            // An empty or absent textcolor skips parsing; a value that fails to parse leaves
            // textColor white and hasTextColor false.
            String textColorText = intent.getStringExtra("textcolor");
            if (textColorText != null && textColorText.length() > 0) {
                try {
                    textColor = Integer.parseInt(textColorText);
                    hasTextColor = true;
                } catch (Exception e) {
                }

            }

            nativeAdId = intent.getStringExtra("nativeAdId");
        } catch (Exception e) {
        }


        // Runs outside the try, so the views are built even when reading the extras fails.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release clears the item maps and recycles the row bitmaps; nulling the field stops a
        // second release.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, returns false and so is left unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initViews() {
        View homeLayout = findViewById(R.id.top_home);
        homeLayout.setOnClickListener(new CloseClickListener());

        View topLayout = findViewById(R.id.top_relative_temp);
        topLayout.setBackgroundColor(topColor);

        TextView title = findViewById(R.id.top_title_id);
        TextView txtBack = findViewById(R.id.txtBack_id);
        if (hasTextColor) {
            title.setTextColor(textColor);
            txtBack.setTextColor(textColor);
        }

        listView = findViewById(R.id.recommendListView);
        listBuilder = new RecommendListBuilder(this);
        // The same list object goes to the adapter, which clears it on release. buildItems may
        // return null when no package is left, and the adapter then shows no rows.
        items = listBuilder.buildItems();
        adapter = new RecommendAdapter(this, items);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRecommendClick(int index, String packageName, String activityName) {
        // Starts the chosen app by its package and activity name through IntentUtils.
        IntentUtils.launchComponent(this, packageName, activityName);
    }


    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            CardRecommendActivity.this.finish();
        }
    }

}
