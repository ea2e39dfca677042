/*
 * Shows a horizontal list of face resources and either selects a face or downloads it first. The
 * constructor creates a provider, loads its faces, inflates the layout and copies every provider
 * entry into an adapter array in provider order, so list positions match provider indexes. A tap
 * on an available face passes it to the selection listener with the tag "animal". A tap on a face
 * not yet present marks the row as downloading and starts a download, whose callbacks mark the row
 * as succeeded or failed.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.face.resource.PressFaceResourceProvider;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.AppUtils;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;
import org.cyvirix.lib.resource.widget.ResourceAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

//Horizontal list of animal faces; a face is downloaded before it can be selected
public class Bar_BMenu_Animal extends FrameLayout implements AdapterView.OnItemClickListener{

    WBHorizontalListView listView;

    ResourceAdapter adapter;
    OnFrameSelectListener modeListener;
    Context context;

    /**
     * Owns the face list; positions in the list are indexes into this provider.
     */
    PressFaceResourceProvider faceProvider;

    public Bar_BMenu_Animal(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        faceProvider = new PressFaceResourceProvider(context);
        // Must run before setDataAdapter, which reads the provider's size and entries.
        faceProvider.loadFaces();
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert mInflater != null;
        mInflater.inflate(R.layout.bar_bmenu_maskstyle, this, true);

        listView = findViewById(R.id.horizontalListView2);
        setDataAdapter(faceProvider);
    }

    public void setModeListener(OnFrameSelectListener listener){
        this.modeListener = listener;
    }

    private void setDataAdapter(ResourceProvider resourceProvider){
        // A size of zero gives an empty array and so an empty list.
        int count = resourceProvider.getSize();

        BaseResource[] faces = new BaseResource[count];
        for(int i = 0; i < count; i ++){
            faces[i] = resourceProvider.getResource(i);
        }

        adapter = new ResourceAdapter(this.getContext(), faces);

        adapter.setItemSize(100, 80, 80);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

	/* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
    {
        final OnlineResource res = faceProvider.getFace(position);

        if(res.isAvailable(context)){
            // The tag "animal" lets the shared selection listener tell this source apart from
            // others.
            modeListener.onFrameSelected(faceProvider.getFace(position), "animal");
        }else{
            // start download
            adapter.setDownloading(position);
            String targetUrl = AppUtils.getBaseUrl() + res.getAssetName();
            // String.replace removes every "_icon", so an asset named "cat_icon.png" gives the
            // base URL followed by "cat.png".
            targetUrl = targetUrl.replace("_icon", "");
            Log.e("image_url",targetUrl);
            res.setUrl(targetUrl);
            res.download(context, new OnlineResource.DownloadCallback(){

                @Override
                public void onDownloaded(String fileName) {
                    // A finished download only updates the row; the face is selected on a later
                    // tap, once isAvailable passes.
                    adapter.setDownloadSucceed(position);
                }

                @Override
                public void onFailed() {
                    adapter.setDownloadFailed(position);
                }
            });
        }
    }

}
