/*
 * Supplies the face grid with LocalFaceResource tiles read from a PressFaceResourceProvider.
 * setContext must come before loadItems, and loadItems must come before the grid asks for views.
 * The tiles map records which FaceGridItemView shows which position, so the fragment can change
 * progress, download and lock state on the visible tile. refreshLock writes the unlock to prefs
 * first, so the unlock is kept even when no tile shows that position.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvira.facemorphing.makerapp.face.resource.PressFaceResourceProvider;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.LocalFaceResource;

import org.cyvirix.lib.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid adapter for LocalFaceResource. tiles maps each shown position to the view showing it.
 */
public class FaceGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * The map uses boxed Integer keys, and the lint suggestion to use a sparse array is
     * suppressed.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, FaceGridItemView> tiles = new HashMap<Integer, FaceGridItemView>();

    public void setContext(Context context) {
        this.context = context;
    }

    private List<LocalFaceResource> items = new ArrayList<LocalFaceResource>();

    /**
     * Appends without clearing, so a second call duplicates every item. Each face must be a
     * LocalFaceResource or the cast throws.
     */
    void loadItems() {
        PressFaceResourceProvider provider = new PressFaceResourceProvider(this.context);
        provider.loadFaces();
        int faceLength = provider.getSize();
        for (int i = 0; i < faceLength; i++) {
            LocalFaceResource face = (LocalFaceResource) provider.getFace(i);
            items.add(face);
        }

    }

    @Override
    public int getCount() {
        // items is set once at declaration and never reassigned, so this returns its size.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears the images of all tracked tiles but keeps them in the map. getView clears and rebinds
     * any tile it reuses.
     */
    void recycleTiles() {
        for (FaceGridItemView view : tiles.values()) {
            view.clearImage();
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View itemView;
        if (view == null) {
            itemView = new FaceGridItemView(this.context);
        } else {
            itemView = view;

            ((FaceGridItemView) itemView).clearImage();
        }

        FaceGridItemView tile = (FaceGridItemView) itemView;

        tile.setDataItem(items.get(position));

        // A reused view no longer shows the position it was stored under.
        tiles.values().remove(tile);
        tiles.put(position, tile);


        return itemView;
    }

    /**
     * The tile methods change a tile only while it still shows position.
     */
    void showProgress(int position) {
        if (tiles.containsKey(position)) tiles.get(position).showProgress();
    }

    /**
     * Calls the tile's hideProgress.
     */
    void hideIndicators(int position) {
        if (tiles.containsKey(position)) tiles.get(position).hideProgress();
    }

    void showDownloadIcon(int position) {
        if (tiles.containsKey(position)) tiles.get(position).showDownloadIcon();
    }

    /**
     * Writes "unlock" under "lock" for the item's getKey(), then rebinds the tile so its lock icon is
     * set again.
     */
    void refreshLock(int position){
        // After this write, the fragments' lock test finds a non-null "lock" value for this key,
        // so later taps on the item skip the lock path.
        PrefsHelper.putString(context, items.get(position).getKey(), "lock", "unlock");
        if (tiles.containsKey(position)) tiles.get(position).setDataItem(items.get(position));
    }

}
