package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zalvira.facemorphing.makerapp.face.resource.FaceResourceProvider;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.EyeResource;

import org.cyvirix.lib.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One-column grid adapter. tiles maps each shown position to the view showing it.
 */
public class EyesGridAdapter extends BaseAdapter {

    private Context context;
    HashMap<Integer, EyesGridItemView> tiles = new HashMap<Integer, EyesGridItemView>();

    public void setContext(Context context) {
        this.context = context;
    }

    List<EyeResource> items = new ArrayList<EyeResource>();

    /**
     * Appends without clearing, so a second call duplicates every item. Each face must be an
     * EyeResource or the cast throws.
     */
    public void loadItems() {
        FaceResourceProvider provider = new FaceResourceProvider(this.context);
        provider.loadFaces();
        int faceLength = provider.getSize();
        for (int i = 0; i < faceLength; i++) {
            EyeResource face = (EyeResource) provider.getFace(i);
            items.add(face);
        }

    }

    @Override
    public int getCount() {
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
     * Frees the bitmaps of tracked tiles. The map itself is kept.
     */
    public void recycleTiles() {
        for (EyesGridItemView view : tiles.values()) {
            view.clearBitmap();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            itemView = new EyesGridItemView(this.context);
        } else {
            itemView = convertView;

            // A recycled tile's old bitmap is freed before new data is bound.
            ((EyesGridItemView) itemView).clearBitmap();
        }

        // Width is the screen width less 40dp, and height is width / 4.04. For
        // example, a width of 1000 gives a height of 247.
        int columnCount = 1;
        int 	itemwidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 40.0f)) / columnCount;
        int 	itemheight = (int) (itemwidth / 4.04f);
        EyesGridItemView tile = (EyesGridItemView) itemView;
        ViewGroup.LayoutParams layoutParams = tile.getLayoutParams();
        if (layoutParams == null) {
            tile.setLayoutParams(new AbsListView.LayoutParams(itemwidth, itemheight));
        } else {
            layoutParams.width = itemwidth;
            layoutParams.height = itemheight;
        }

        tile.setDataItem(items.get(position));

        // A reused view is stored under the position it shows now, and no longer under its last.
        tiles.values().remove(tile);
        tiles.put(position, tile);


        return itemView;
    }

    /**
     * Only a tile that still shows the position changes.
     */
    public void showProgress(int position) {
        if (tiles.containsKey(position)) tiles.get(position).showProgress();
    }

    public void hideIndicators(int position) {
        if (tiles.containsKey(position)) tiles.get(position).hideIndicators();
    }

    public void showDownloadIcon(int position) {
        if (tiles.containsKey(position)) tiles.get(position).showDownloadIcon();
    }

}
