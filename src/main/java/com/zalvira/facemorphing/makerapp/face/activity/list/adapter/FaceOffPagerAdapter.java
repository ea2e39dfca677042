/*
 * Splits one category from a FaceOffSource into pages of three resources and serves one
 * FaceOffPageItemView per page to a ViewPager. The constructor builds every page view and its
 * resource list once. instantiateItem fills the page's view from its list and attaches it, and
 * destroyItem clears and detaches it, so the bitmaps are set again whenever a page returns.
 * setClickListener gives one listener to every page. releaseViews clears and drops them all.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.facemorphing.makerapp.face.resource.FaceOffSource;

import org.cyvirix.lib.resource.OnlineResource;

import java.util.ArrayList;
import java.util.List;

public class FaceOffPagerAdapter extends PagerAdapter {

    List<List<OnlineResource>> pageResources = new ArrayList<>();
    List<FaceOffPageItemView> pageViews = new ArrayList<>();
    int pageCount = 0;
    Context context;
    FaceOffSource resourceManager;


    public FaceOffPagerAdapter(Context context, String category) {
        super();
        this.context = context;
        resourceManager = new FaceOffSource(this.context);
        resourceManager.loadCategory(category);
        //计算总的页数
        int itemCount = resourceManager.getSize();
        // This is the ceiling of itemCount / 3. For example, 7 items give 7/3+1 = 3 pages, 6 items
        // give 6/3+1-1 = 2, and 0 items give 0 pages.
        pageCount = itemCount / 3 + 1;
        if (itemCount % 3 == 0)
            pageCount--;

        for (int i = 0; i < pageCount; i++) {
            FaceOffPageItemView item = new FaceOffPageItemView(context, null);

            List<OnlineResource> resources = new ArrayList<OnlineResource>();
            for (int j = 0; j < 3; j++) {
                // Page i takes positions 3i to 3i+2, stopping at itemCount, so only the last page
                // can hold fewer than three items.
                int pos = i * 3 + j;
                if (pos < itemCount) {
                    OnlineResource resource = resourceManager.getItem(pos);
                    resources.add(resource);
                }
            }

            pageResources.add(resources);

            pageViews.add(item);
        }
    }

    FaceOffPageItemView.FaceOffItemClickListener clickListener;

    /**
     * Every page view already exists after the constructor, so each one receives the listener.
     */
    void setClickListener(FaceOffPageItemView.FaceOffItemClickListener listener) {
        clickListener = listener;
        for (int i = 0; i < pageViews.size(); i++) {
            FaceOffPageItemView item = pageViews.get(i);
            item.setOnFaceOffResItemClickListener(listener);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Pages are looked up by position in the prebuilt list rather than recreated, so position
        // must stay below pageCount.
        FaceOffPageItemView itemView = pageViews.get(position);
        itemView.clear();
        ((ViewPager) container).removeView(itemView);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        FaceOffPageItemView itemView = pageViews.get(position);
        itemView.setResources(pageResources.get(position));
        // The view is first removed from any earlier parent, because addView throws for a child
        // that already has a parent.
        if (itemView.getParent() != null)
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing by identity is
        // enough.
        return view == object;
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public void releaseViews() {

        for (int i = 0; i < pageViews.size(); i++) {
            FaceOffPageItemView itemView = pageViews.get(i);
            itemView.clear();
        }
        pageViews.clear();
    }
    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged, so it
     * destroys and re-instantiates them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
