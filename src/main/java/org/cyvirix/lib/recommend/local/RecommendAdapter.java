/*
 * Binds each recommended-app map to a card row with an icon, a large picture scaled to screen
 * width, a name, a description and an install button. Pictures load from the app's assets through
 * BitmapUtils. Every holder ever created is kept in holders, so both row reuse in getView and
 * release can recycle its bitmaps. Clicks on the install button are forwarded to the
 * OnRecommendClickListener set by setListener, carrying the row's stored rank, package name and
 * activity name.
 */
package org.cyvirix.lib.recommend.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.screen.ScreenUtil;

public class RecommendAdapter extends BaseAdapter {

    /**
     * Every ViewHolder created by getView, kept until release so that its bitmaps can be recycled.
     */
    private List<RecommendAdapter.ViewHolder> holders;

    private Context context;

    private OnRecommendClickListener listener;

    private List<Map<String, String>> items;

    private int itemWidth;

    private int itemHeight;

    /**
     * Design size of the main picture; rows keep its 2:1 ratio at the computed width.
     */
    private int designWidth = 668;

    private int designHeight = 334;

    /**
     * -1 means no row is skipped. When this is set to a row, getView returns cachedView for that
     * row if hasCachedView is true, and shifts later rows back by one item.
     */
    private int skipPosition = -1;

    private int scaledHeight;

    private boolean flagUnused = false;


    private View cachedView;

    private boolean hasCachedView = false;

    public interface OnRecommendClickListener {
        public void onRecommendClick(int index, String packageName, String activityName);
    }

    public RecommendAdapter(Context context, List<Map<String, String>> items) {
        this.holders = new ArrayList<RecommendAdapter.ViewHolder>();
        this.context = context;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int marginW = ScreenUtil.dip2px(context, 50.0F);
        itemWidth = screenWidth - marginW;
        // Height is designHeight * itemWidth / designWidth. Example: a 1080 px wide screen with a
        // 150 px margin gives itemWidth 930, scaleW 668/930 ≈ 0.718 and scaledHeight 334/0.718 ≈
        // 465, truncated to an int.
        float scaleW = (float) designWidth / itemWidth;
        scaledHeight = (int) (designHeight / scaleW);
        itemHeight = scaledHeight;
        // The caller's list is held, not copied, so release clears the very list the caller built.
        this.items = items;
    }

    /**
     * Clears every item map and the list, drops the context, and unbinds and recycles both bitmaps
     * of each holder. After this, getCount returns 0.
     */
    public void release() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Map<String, String> item = items.get(i);
                item.clear();
            }
            items.clear();
            items = null;
        }
        context = null;
        for (int i = 0; i < holders.size(); i++) {
            RecommendAdapter.ViewHolder holder = holders.get(i);
            // The ImageView is cleared before recycling so that it never draws a recycled bitmap.
            holder.iconView.setImageBitmap(null);
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();
            }
            holder.iconBitmap = null;
            holder.imageView.setImageBitmap(null);
            if (holder.mainBitmap != null && !holder.mainBitmap.isRecycled()) {
                holder.mainBitmap.recycle();
            }
            holder.mainBitmap = null;
        }
        holders.clear();
    }

    public void setListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == skipPosition && hasCachedView) {
            return cachedView;
        }
        RecommendAdapter.ViewHolder holder = null;
        // A reused view without a holder tag is discarded and a fresh one is inflated, so the cast
        // below always finds a ViewHolder.
        if (convertView != null && convertView.getTag() == null) {
            convertView = null;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_card_recommend_item, parent, false);
            holder = new RecommendAdapter.ViewHolder();
            holder.iconView = convertView.findViewById(R.id.img_icon);
            holder.imageView = convertView.findViewById(R.id.image_main);
            holder.description = convertView.findViewById(R.id.txt_Desc);
            holder.layout = convertView.findViewById(R.id.ly_main);
            holder.appNameView = convertView.findViewById(R.id.appName);
            holder.installButton = convertView.findViewById(R.id.txt_install);
            convertView.setTag(holder);
            holders.add(holder);
        } else {
            holder = (RecommendAdapter.ViewHolder) convertView.getTag();
            // A reused row still holds the previous item's bitmaps; they are unbound and recycled
            // before the new ones load.
            holder.iconView.setImageBitmap(null);
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();
            }
            holder.iconBitmap = null;
            holder.imageView.setImageBitmap(null);
            if (holder.mainBitmap != null && !holder.mainBitmap.isRecycled()) {
                holder.mainBitmap.recycle();
            }
            holder.mainBitmap = null;
        }

        RelativeLayout.LayoutParams layerparams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        layerparams.width = itemWidth;
        layerparams.height = itemHeight;
        holder.imageView.setLayoutParams(layerparams);

        // Row height is the picture height plus 120 dp of extra room.
        AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight + ScreenUtil.dip2px(context, 120.0F));
        convertView.setLayoutParams(rowParams);

        int pos = position;
        // Example: with skipPosition 1, position 2 reads item 1; with the default -1, position and
        // item index match.
        if (skipPosition >= 0 && position > skipPosition) {
            pos = position - 1;
        }

        final Map<String, String> item = items.get(pos);
        Bitmap bitmap;
        try {
            bitmap = BitmapUtils.loadAssetBitmap(context.getResources(), String.valueOf(item.get("image_icon")));
        } catch (OutOfMemoryError err) {
            bitmap = null;
        }
        holder.iconBitmap = bitmap;
        holder.iconView.setImageBitmap(bitmap);
        holder.description.setText(String.valueOf(item.get("txt_desc")));
        holder.appNameView.setText(String.valueOf(item.get("appName")));
        holder.installButton.setText(String.valueOf(item.get("txt_install")));

        try {
            bitmap = BitmapUtils.loadAssetBitmap(context.getResources(), String.valueOf(item.get("image_main")));
        } catch (OutOfMemoryError err) {
            bitmap = null;
        }

        holder.mainBitmap = bitmap;
        holder.imageView.setImageBitmap(bitmap);

        holder.installButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the install rank that RecommendListBuilder stored as text ("0" installed,
                // "1" not) and passes it on with the package and activity names.
                int index = Integer.valueOf(String.valueOf(item.get("")));
                String packageName = String.valueOf(item.get("packageName"));
                String activityName = String.valueOf(item.get("startActivityName"));
                if (listener != null) {
                    listener.onRecommendClick(index, packageName, activityName);
                }
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public ImageView iconView;
        public TextView description;
        public ImageView imageView;
        public RelativeLayout layout;
        public TextView appNameView;
        public TextView installButton;
        public Bitmap iconBitmap;
        public Bitmap mainBitmap;
    }


}
