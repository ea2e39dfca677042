/*
 * A horizontal list for picking a filter, filled from a FilterSource. Each item is given one
 * square thumbnail made from the source bitmap. The constructor builds the list before any bitmap
 * is set, so those first items carry a null thumbnail. Callers must call setSrcBitmap and then
 * refresh to rebuild the items with the thumbnail. A tap passes the chosen item to the inherited
 * resourceListener. release clears the source, the list and the adapter.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.face.resource.FilterSource;

import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.filter.view.bar.ResourceListBar;
import org.cyvirix.lib.resource.manager.ResourceProvider;
import org.cyvirix.lib.resource.widget.ResourceAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Filter extends ResourceListBar {

    /**
     * Holds the square thumbnail that every resource in the list shares. It stays null until
     * setSrcBitmap runs.
     */
    private Bitmap scaledBitmap;
    FilterSource filterSource;

    public Bar_BMenu_Filter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        filterSource = new FilterSource(context);
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.sel_filter,
                this, true);
        listView = (WBHorizontalListView) this
                .findViewById(R.id.horizontalListView2);
        setDataAdapter(filterSource);
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        // The thumbnail is 130 pixels square. It can be null, or the unscaled input when either
        // side of that input is already 130 or less.
        scaledBitmap = scaleBitmap(srcBitmap, 130);
    }

    // Scales the bitmap so its shorter side equals needWidth, then crops the centred square.
    public static Bitmap scaleBitmap(Bitmap bm, int needWidth) {
        if (bm == null || needWidth <= 0) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        // If the source is already this small, it is returned as it is, with the same object,
        // shape and size, so the result is not always square.
        if (width <= needWidth || height <= needWidth) {
            return bm;
        }
        int w = width;
        int h = height;
        int retX = 0;
        int retY = 0;
        int max = Math.max(w, h);
        int min = Math.min(w, h);
        retY = needWidth;
        // Scales the long side by the same ratio that brings the short side to needWidth. For
        // example, 400x300 with needWidth 130 gives 400*130/300 = 173 with integer division.
        retX = max * needWidth / min;

        if (w > h) {
            w = retX;
            h = retY;
        } else {
            w = retY;
            h = retX;
        }

        Bitmap retBM = null;
        try {
            retBM = Bitmap.createScaledBitmap(bm, w, h, true);
        } catch (Exception e) {
            return null;
        }
        // Centres the crop on the longer axis. In the 400x300 case the bitmap is scaled to
        // 173x130, so cutX = (173-130)/2 = 21 and cutY = 0.
        int cutX = (w - needWidth) / 2;
        int cutY = (h - needWidth) / 2;
        try {
            bm = Bitmap.createBitmap(retBM, cutX, cutY, needWidth, needWidth);
            // The scaled bitmap is only needed to make the crop, so it is recycled once the crop
            // exists.
            retBM.recycle();
            retBM = null;
        } catch (Exception e) {
            // A failure while scaling or cropping gives null rather than a partial result.
            return null;
        }
        return bm;
    }

    public void refresh() {
        setDataAdapter(filterSource);
    }

    @Override
    public void setDataAdapter(ResourceProvider resourceProvider) {
        // Each resource from the provider is cast to AnimalResource, so a provider that returns
        // any other type throws ClassCastException.
        int size = resourceProvider.getSize();
        AnimalResource[] resources = new AnimalResource[size];
        for (int i = 0; i < size; i++) {
            AnimalResource resource = (AnimalResource) resourceProvider
                    .getResource(i);
            resource.setSrcBitmap(scaledBitmap);
            resources[i] = resource;
        }
        // The old adapter is disposed before it is replaced, so each rebuild releases what the
        // previous one held.
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
        adapter = new ResourceAdapter(getContext(),
                resources);
        adapter.setTextColor(Color.WHITE);
        adapter.setItemSize(64, 48, 48);
        adapter.setTextColor(getResources().getColor(R.color.face_bottom_textcolor));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (adapter != null) {
            // Sends the tapped item with an empty download key, the item count in the mode slot,
            // and the position. resourceListener must already be set.
            this.resourceListener.onResourceReady(
                    adapter.getItem(position), "", adapter.getCount(),
                    position);
        }
    }


    /**
     * Leaves filterSource and listView null, so refresh must not be called after this.
     */
    public void release() {
        if (filterSource != null) {
            filterSource = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
    }
}
