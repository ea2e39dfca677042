/*
 * Category-page picker built on BaseActivity hooks. initListeners sets the layout, puts a
 * CategoryListAdapter on the list and installs one click listener that the adapter passes to every
 * page. A tapped item's key goes back under "resName" with RESULT_OK, and the back view returns
 * RESULT_CANCELED. onDestroy releases the views held by the adapter's pages.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.AppUtils;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.face.activity.list.adapter.CategoryListAdapter;
import com.zalvira.facemorphing.makerapp.face.activity.list.adapter.FaceOffPageItemView;

import org.cyvirix.lib.resource.OnlineResource;

/**
 * Picker over category pages. A tapped item's key goes back as "resName" with RESULT_OK, or
 * RESULT_CANCELED on back.
 */
public class ListFaceOffActivity extends BaseActivity {
    private ListView faceList;
    private CategoryListAdapter adapter;
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onImageSaved(Uri uri) {

    }

    @Override
    protected void onPrepareSave() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected FrameLayout getBannerView() {
        return null;
    }

    @Override
    protected FrameLayout getToolbarView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is created in initListeners, and releaseAll releases every page's views and
        // empties the page list.
        adapter.releaseAll();
    }

    private View backView;

    @Override
    protected void initListeners() {
        setContentView(R.layout.activity_list_faceoff);

        faceList = findViewById(R.id.newslist);
        // The adapter's constructor already creates its four pages, so setting the listener after
        // setAdapter still reaches all of them.
        adapter = new CategoryListAdapter(ListFaceOffActivity.this);
        faceList.setAdapter(adapter);
        adapter.setItemListener(new FaceOffPageItemView.FaceOffItemClickListener() {
            @Override
            public void onItemClick(OnlineResource resItem) {
                Intent data = new Intent();
                // The extra carries the tapped resource's key under "resName".
                data.putExtra("resName", resItem.getKey());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        backView = findViewById(R.id.layout_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED with a null data Intent.
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });
        // When hasSdkSupport() is false, the image view's bottom margin is set to 0 in its
        // existing layout params.
        if(!AppUtils.hasSdkSupport()){
            View imgFull = findViewById(R.id.image);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imgFull.getLayoutParams();
            params.bottomMargin = 0;
        }
    }
}
