/*
 * A wrapper that is built in code around a Bar_BMenu_Filter and is given the source bitmap at
 * construction. init inflates the layout, passes the bitmap to the filter bar, refreshes it so the
 * items carry the thumbnail, and relays each chosen filter to an OnFilterChangeListener. The
 * background takes clicks so they do not reach views behind it. clearFilter releases the inner
 * bar.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.listener.ResourceLoadListener;

public class FilterBarView extends RelativeLayout {

    private Bar_BMenu_Filter filterBar;
    private OnMaskListener maskListener;
    private OnFilterChangeListener filterListener;
    private View background;

    /**
     * Assigned before init runs, because init passes this bitmap to the filter bar.
     */
    protected Bitmap sourceBitmap;

    public FilterBarView(Context context, Bitmap src) {
        super(context);
        this.sourceBitmap = src;
        this.init(context);
    }

    public void setOnFilterBarViewListener(
            OnFilterChangeListener onFilterChangeListener) {
        filterListener = onFilterChangeListener;
    }

    public OnMaskListener getOnMask() {
        return maskListener;
    }

    public void setOnMask(OnMaskListener onMask) {
        maskListener = onMask;
    }

    private void init(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.bar_bmenu_filter,
                this, true);

        if (filterBar != null) {
            filterBar.release();
        }
        filterBar = null;
        filterBar = findViewById(R.id.viewSelectorFilter);

        filterBar.setSrcBitmap(sourceBitmap);
        // refresh is needed because the bar built its items in its own constructor, before it had
        // the bitmap.
        filterBar.refresh();

        filterBar
                .setWBOnResourceChangedListener(new ResourceLoadListener() {
                    @Override
                    public void onResourceReady(
                            BaseResource resource, String downloadkey,
                            int mode,
                            int selectId) {
                        // When no listener has been set, selections are dropped quietly.
                        if (filterListener != null) {
                            filterListener.onFilterChanged(resource,
                                    downloadkey,
                                    mode, selectId);
                        }
                    }
                });
        background = findViewById(R.id.bg);
        // Swallow clicks on the background
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void clearFilter() {
        if (filterBar != null) {
            filterBar.release();
        }
        // From here on, the inner bar is gone and no more filter events arrive.
        this.filterBar = null;
    }

    public interface OnFilterChangeListener {
        /**
         * In a call from Bar_BMenu_Filter, downloadkey is empty and mode holds the list's item
         * count, not a mode.
         */
        void onFilterChanged(BaseResource resource, String downloadkey,
                             int mode, int selectId);
    }

    public interface OnMaskListener {
    }
}
