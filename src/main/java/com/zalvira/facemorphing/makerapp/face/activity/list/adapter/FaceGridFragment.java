/*
 * Shows the face grid and decides what each tap does. onCreateView builds a FaceGridAdapter, loads
 * its items and wires the click handler. A locked item goes to the lock listener, an available one
 * to the item listener, and an ONLINE one that is not yet available starts a download that updates
 * the tapped tile. The host sets both listeners through setters. After the host's own unlock flow,
 * it calls unlockItem to save the unlock and redraw the lock icon.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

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
import com.zalvira.facemorphing.makerapp.jh8.faceresource.LocalFaceResource;

import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

public class FaceGridFragment extends Fragment {

    private GridView gridView;
    private FaceGridAdapter adapter;

    /**
     * Holds the last toast shown by a download result or network warning, so that a later choice
     * can cancel it.
     */
    private Toast toast;

    /**
     * Both stay null until the host calls the setters. itemListener is null-checked before each
     * use.
     */
    private OnItemChosenListener itemListener;
    private OnLockedItemListener lockListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and does not add it to
        // container itself.
        View view = inflater.inflate(R.layout.face_grid_view, container, false);
        gridView = view.findViewById(R.id.frame_gridView);
        adapter = new FaceGridAdapter();
        adapter.setContext(getActivity());
        adapter.loadItems();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
                // The cast holds because FaceGridAdapter fills its list only with
                // LocalFaceResource objects.
                LocalFaceResource fitem = (LocalFaceResource) adapter.getItem(position);
                // An item is locked when isEnabled() is true and no "lock" pref is stored for its
                // key. FaceGridAdapter.refreshLock is what stores that pref.
                if(fitem.isEnabled() && PrefsHelper.getString(getActivity(), fitem.getKey(), "lock") == null){
                    lockListener.onLockedItemClick(position);
                }else{
                    // A non-ONLINE item, or an ONLINE item where isAvailable(context) is true, is chosen at
                    // once after any toast is cancelled.
                    if (fitem.getType() != BaseResource.ResourceType.ONLINE) {
                        if (toast != null) {
                            toast.cancel();
                        }

                        if (itemListener != null) {
                            itemListener.onItemChosen(fitem);
                        }
                    } else {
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
                                // The progress bar replaces the download icon on the tapped tile,
                                // if a tile still shows that position.
                                adapter.showProgress(position);
                                String imageUrl = AppUtils.getBaseUrl() + fitem.getAssetName();
                                // The URL is getBaseUrl() plus getAssetName() with every "_icon" removed,
                                // e.g. "f2_icon.png" becomes "f2.png".
                                imageUrl = imageUrl.replace("_icon", "");
                                // Logs the final URL under the tag "image_url".
                                Log.e("image_url", imageUrl);
                                fitem.setUrl(imageUrl);

                                // position is captured as final, so each callback updates whatever
                                // tile the adapter holds for that position when the download ends.
                                fitem.download(InstaFaceApplication.getAppContext(), new OnlineResource.DownloadCallback() {

                                    @Override
                                    public void onDownloaded(String savePath) {
                                        // The success toast shows only while the fragment is
                                        // added. The tile update below runs either way.
                                        if(isAdded()){
                                        toast = Toast.makeText(InstaFaceApplication.getAppContext(), InstaFaceApplication.getAppContext().getResources().getString(R.string.downloadok), Toast.LENGTH_SHORT);
                                        toast.show();
                                        }
                                        // Clears the indicators but does not choose the item. A
                                        // later tap goes through the isAvailable check again.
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
     * Must be called before the user can tap, or choices are dropped. ListFaceActivity calls it in
     * initListeners.
     */
    public void setItemListener(OnItemChosenListener listener) {
        itemListener = listener;
    }

    public void setLockListener(OnLockedItemListener listener) {
        lockListener = listener;
    }

    /**
     * Tile images are cleared before the fragment finishes its own teardown.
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
     * Uses the adapter that onCreateView creates, so the fragment's view must already exist.
     */
    public void unlockItem(int position){
        adapter.refreshLock(position);

    }

    public interface OnItemChosenListener {
        public void onItemChosen(BaseResource item);
    }

    public interface OnLockedItemListener {
        public void onLockedItemClick(int position);
    }
}
