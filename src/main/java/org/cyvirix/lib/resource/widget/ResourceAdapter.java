/*
 * Adapter for a fixed array of resources. getView inflates or reuses a cell, sizes it from the
 * pixel values that setItemSize converts from dp, and fills it with a cached icon, the name and
 * the download state. Icons and downloading flags are kept in arrays parallel to the resources,
 * indexed by position. Each setter changes state and then calls notifyDataSetChanged so that
 * visible cells redraw. dispose recycles the icons once the strip is no longer shown.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.screen.ScreenUtil;

/**
 * Cells of a resource strip: the resource's icon and name. An online resource not yet downloaded
 * shows a download mark, and a spinner while setDownloading is in force. Icons are made once per
 * position and recycled by dispose.
 */
public class ResourceAdapter extends BaseAdapter {
    private final Context context;
    private final BaseResource[] resources;
    private final Bitmap[] icons;
    /**
     * One flag per position. It is true from setDownloading until setDownloadSucceed or
     * setDownloadFailed, which both clear it alike.
     */
    private final boolean[] downloading;
    private int itemWidth;
    private int iconWidth;
    private int iconHeight;
    private int textColor = Color.WHITE;

    public ResourceAdapter(Context context, BaseResource[] resources) {
        this.context = context;
        this.resources = resources;
        icons = new Bitmap[resources.length];
        downloading = new boolean[resources.length];
        // Defaults are 64 dp cells with 48 by 48 dp icons. The dp conversion needs the context, so
        // this call comes after the context is stored.
        setItemSize(64, 48, 48);
    }

    /**
     * Sizes in dp: the cell's width and the icon's width and height.
     */
    public void setItemSize(int itemDp, int iconWDp, int iconHDp) {
        itemWidth = ScreenUtil.dip2px(context, itemDp);
        iconWidth = ScreenUtil.dip2px(context, iconWDp);
        iconHeight = ScreenUtil.dip2px(context, iconHDp);
        notifyDataSetChanged();
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    /**
     * A position outside the resource array throws ArrayIndexOutOfBoundsException.
     */
    public void setDownloading(int position) {
        downloading[position] = true;
        notifyDataSetChanged();
    }

    public void setDownloadSucceed(int position) {
        downloading[position] = false;
        notifyDataSetChanged();
    }

    public void setDownloadFailed(int position) {
        downloading[position] = false;
        notifyDataSetChanged();
    }

    public void dispose() {
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] != null && !icons[i].isRecycled()) {
                icons[i].recycle();
            }
            // Slots are cleared as well as recycled, so a later getView asks the resource for a
            // fresh bitmap instead of showing a recycled one.
            icons[i] = null;
        }
    }

    @Override
    public int getCount() {
        return resources.length;
    }

    @Override
    public BaseResource getItem(int position) {
        return resources[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.view_resource_item, parent, false);
        // The width is set on every call because a reused cell may still carry an earlier item
        // width.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        BaseResource resource = resources[position];
        // The icon is fetched once per position and reused while scrolling. A null from getBitmap
        // leaves the slot empty, so it is requested again on the next bind.
        if (icons[position] == null) {
            icons[position] = resource.getBitmap();
        }
        ImageView icon = view.findViewById(R.id.resource_icon);
        icon.getLayoutParams().width = iconWidth;
        icon.getLayoutParams().height = iconHeight;
        icon.setImageBitmap(icons[position]);
        TextView name = view.findViewById(R.id.resource_name);
        name.setText(resource.getName());
        name.setTextColor(textColor);
        // A null name hides the label, leaving only the icon.
        name.setVisibility(resource.getName() == null ? View.GONE : View.VISIBLE);
        // Only online resources can be missing. isAvailable is checked on every bind, so a
        // finished download shows on the next redraw.
        boolean missing = resource instanceof OnlineResource && !((OnlineResource) resource).isAvailable(context);
        view.findViewById(R.id.resource_progress).setVisibility(downloading[position] ? View.VISIBLE : View.GONE);
        // The spinner and the download mark never show together: while a position is downloading,
        // its mark is hidden.
        view.findViewById(R.id.resource_download).setVisibility(missing && !downloading[position] ? View.VISIBLE : View.GONE);
        return view;
    }
}
