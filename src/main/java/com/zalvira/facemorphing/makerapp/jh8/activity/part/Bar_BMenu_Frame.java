/*
 * A list for picking a frame, backed by a FrameSource. When a frame is tapped and already
 * available, it is reported to frameListener with the tag "frame". Otherwise the frame is
 * downloaded, and only the adapter's downloading, success or failure marker changes. The listener
 * is not called when a download finishes. setModeListener must be called before the first tap,
 * because onItemClick does not check for null.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.AppUtils;
import com.zalvira.facemorphing.makerapp.face.resource.FrameSource;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;
import org.cyvirix.lib.resource.widget.ResourceAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Frame extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Kept so that onItemClick can check availability and start downloads.
     */
    Context context;
    FrameSource frameSource;
    ResourceAdapter frameAdapter;
    WBHorizontalListView frameList;
    OnFrameSelectListener frameListener;

    public Bar_BMenu_Frame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        frameSource = new FrameSource(context);

        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        layoutInflater.inflate(R.layout.bar_bmenu_maskstyle, this, true);

        frameList = findViewById(R.id.horizontalListView2);
        setDataAdapter(frameSource);
    }

    public void setModeListener(OnFrameSelectListener onFrameSelectListener) {
        this.frameListener = onFrameSelectListener;
    }

    private void setDataAdapter(ResourceProvider resourceProvider) {
        int size = resourceProvider.getSize();
        BaseResource[] resources = new BaseResource[size];
        for (int i = 0; i < size; i++) {
            // Copies the items in provider order, so each adapter position matches
            // frameSource.getItem(position) in onItemClick.
            resources[i] = resourceProvider.getResource(i);
        }
        frameAdapter = new ResourceAdapter(
                getContext(),
                resources);
        frameAdapter.setItemSize(100, 80, 80);
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        OnlineResource resource = frameSource.getItem(position);
        if (resource.isAvailable(context)) {
            frameListener.onFrameSelected(frameSource.getItem(position), "frame");
        } else {
            // Marks the item as downloading before the request starts. The callbacks below later
            // replace that marker for the same captured position.
            frameAdapter.setDownloading(position);
            String url = AppUtils.getBaseUrl() + resource.getAssetName();
            // Removes "_icon" from the whole URL. For example, an asset name ending "f1_icon.png"
            // is fetched from the base URL plus "f1.png".
            url = url.replace("_icon", "");
            Log.e("image_url", url);
            resource.setUrl(url);
            resource.download(context, new OnlineResource.DownloadCallback() {
                @Override
                public void onDownloaded(String path) {
                    frameAdapter.setDownloadSucceed(position);
                }

                @Override
                public void onFailed() {
                    frameAdapter.setDownloadFailed(position);
                }
            });
        }
    }
}
