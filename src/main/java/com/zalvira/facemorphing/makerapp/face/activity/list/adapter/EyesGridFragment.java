/*
 * Shows the eye resources in a grid and decides what each tap does. onCreateView builds an
 * EyesGridAdapter, gives it the activity as context, loads the items and wires the click handler.
 * The adapter keys tiles by position, so download callbacks can change only the tapped tile. The
 * host activity gets choices and locked taps through the two listener interfaces, which onAttach
 * picks up. The toast field is shared across taps, so a later choice cancels a download message
 * that is still showing.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.AppUtils;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.EyeResource;

import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

/**
 * Grid of EyeResource items. A tap goes one of three ways: locked, ready to choose, or needing a
 * download.
 */
public class EyesGridFragment extends Fragment {

    private GridView gridView;
    private EyesGridAdapter adapter;

    /**
     * Holds the last toast shown by a download result or network warning, so that a later choice
     * can cancel it.
     */
    private Toast toast;

    /**
     * Each stays null when the host activity does not implement its interface.
     */
    private OnItemChosenListener itemListener;
    private OnLockedItemListener lockListener;

    public interface OnLockedItemListener {
        /**
         * position is the grid position of the tapped locked item.
         */
        public void onLockedItemClick(int position);
    }

    /**
     * The host activity hears of choices and locked taps by implementing the two listeners.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemChosenListener) {
            itemListener = (OnItemChosenListener) context;
        }
        if (context instanceof OnLockedItemListener) {
            lockListener = (OnLockedItemListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and does not add it to
        // container itself.
        View view = inflater.inflate(R.layout.eyes_grid_view, container, false);
        gridView = view.findViewById(R.id.frame_gridView);
        adapter = new EyesGridAdapter();
        adapter.setContext(getActivity());
        // Items load before setAdapter is called at the end of this method, so the grid's first
        // count includes them.
        adapter.loadItems();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
                // The cast holds because the adapter fills its list only with EyeResource objects.
                EyeResource fitem = (EyeResource) adapter.getItem(position);
                // An item counts as locked when isEnabled() is true and PrefsHelper.getString(..., "lock") gives null for
                // its getKey(). A locked tap goes only to lockListener.
                if(fitem.isEnabled() && PrefsHelper.getString(getActivity(), fitem.getKey(), "lock") == null){
                    lockListener.onLockedItemClick(position);
                }
                else{


                    // A non-ONLINE item is chosen at once, after any showing toast is cancelled.
                    if (fitem.getType() != BaseResource.ResourceType.ONLINE) {
                        if (toast != null) {
                            toast.cancel();
                        }

                        if (itemListener != null) {
                            itemListener.onItemChosen(fitem);
                        }
                    } else {
                        // An ONLINE item is chosen the same way when isAvailable(context) is true.
                        if (fitem.isAvailable(InstaFaceApplication.getAppContext())) {
                            if (toast != null) {
                                toast.cancel();
                            }

                            if (itemListener != null) {
                                itemListener.onItemChosen(fitem);
                            }
                        } else {
                            // With no network, only a warning toast shows and the tile keeps its
                            // download icon.
                            if(AppUtils.isNetworkAvailable(getActivity())){
                                // The progress bar replaces the download icon before the download
                                // starts. The callbacks below then hide it or restore the icon.
                                adapter.showProgress(position);
                                String imageUrl = AppUtils.getBaseUrl() + fitem.getAssetName();
                                // The URL is getBaseUrl() plus getAssetName() with every "_icon" removed. For
                                // example, base + "e1_icon.png" becomes base + "e1.png".
                                imageUrl = imageUrl.replace("_icon", "");
                                // Logs the final URL under the tag "image_url".
                                Log.e("image_url", imageUrl);
                                fitem.setUrl(imageUrl);

                                // position is captured as final, so each callback updates whatever
                                // tile the adapter holds for that position when the download ends.
                                // If no tile is stored for that position, the call does nothing.
                                fitem.download(InstaFaceApplication.getAppContext(), new OnlineResource.DownloadCallback() {

                                    @Override
                                    public void onDownloaded(String savePath) {
                                        toast = Toast.makeText(InstaFaceApplication.getAppContext(), InstaFaceApplication.getAppContext().getResources().getString(R.string.downloadok), Toast.LENGTH_SHORT);
                                        toast.show();
                                        // Success clears the tile's indicators but does not choose
                                        // the item. A later tap goes through the isAvailable check
                                        // again.
                                        adapter.hideIndicators(position);
                                    }

                                    @Override
                                    public void onFailed() {
                                        toast = Toast.makeText(InstaFaceApplication.getAppContext(), InstaFaceApplication.getAppContext().getResources().getString(R.string.warning_failed_download), Toast.LENGTH_SHORT);
                                        toast.show();
                                        // Failure brings back the download icon, so the user can
                                        // tap to try again.
                                        adapter.showDownloadIcon(position);
                                    }
                                });
                            }else{
                                toast = Toast.makeText(InstaFaceApplication.getAppContext(), InstaFaceApplication.getAppContext().getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                    }
                }

            }
        });


        gridView.setAdapter(adapter);
        return view;
    }

    /**
     * Tile bitmaps are recycled before the fragment finishes its own teardown.
     */
    public void onDestroy() {
        releaseTiles();
        super.onDestroy();
    }

    /**
     * Does nothing before onCreateView has created the adapter.
     */
    public void releaseTiles() {
        if (adapter != null) {
            adapter.recycleTiles();
        }
    }

    /**
     * item is the tapped EyeResource, passed after any download it needed.
     */
    public interface OnItemChosenListener {
        public void onItemChosen(BaseResource item);
    }
}
