/*
 * Wraps a ViewPager and a CirclePageIndicator inflated from one layout, and binds a
 * FaceOffPagerAdapter to both of them.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.viewpagerindicator.CirclePageIndicator;

public class FaceOffPagerView extends FrameLayout {

    public FaceOffPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    ViewPager viewPager;
    CirclePageIndicator indicator;
    FaceOffPagerAdapter adapter;

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        inflater.inflate(R.layout.faceoff_view_viewpage, this, true);

        viewPager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
    }

    /**
     * The adapter is set on the pager before the indicator is attached, because setViewPager reads
     * the pager's adapter. notifyDataSetChanged then redraws the dots for the new page count.
     */
    public void setPagerAdapter(FaceOffPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.notifyDataSetChanged();
    }

}
