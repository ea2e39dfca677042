/*
 * Feeds a list with one row per category page, each row a FaceOffPagerView bound to one of four
 * FaceOffPagerAdapter instances that the constructor builds for "big", "cat", "dog" and "grass".
 * The page adapters belong to this adapter. setItemListener gives one click listener to every
 * page, and releaseAll releases their views and empties the list. After releaseAll, getCount
 * returns 0.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    /**
     * The insertion order sets the row order: position 0 is the "big" page and position 3 is the
     * "grass" page.
     */
    private List<FaceOffPagerAdapter> pages = new ArrayList<FaceOffPagerAdapter>();

    private Context context;

    public CategoryListAdapter(Context context){
        this.context = context;


        pages.add(new FaceOffPagerAdapter(context, "big"));
        pages.add(new FaceOffPagerAdapter(context, "cat"));
        pages.add(new FaceOffPagerAdapter(context, "dog"));
        pages.add(new FaceOffPagerAdapter(context, "grass"));
    }

    /**
     * Only pages in the list when this is called get the listener, so calling it after releaseAll
     * has no effect.
     */
    public void setItemListener(FaceOffPageItemView.FaceOffItemClickListener listener) {
        for(int i=0; i<pages.size(); i++){
            pages.get(i).setClickListener(listener);
        }

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so a row's page is reached only through its position in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        FaceOffPagerView pagerView;
        // Every row this adapter creates is a FaceOffPagerView, so the cast of a recycled row
        // holds. The row is then bound to the page for its new position.
        if(convertView == null){
            pagerView = new FaceOffPagerView(context, null);
            row = pagerView;
        }else{
            row = convertView;
            pagerView = (FaceOffPagerView)row;
        }
        pagerView.setPagerAdapter(pages.get(position));

        return row;
    }

    /**
     * Each page releases its views before the list is cleared, because nothing can reach the pages
     * afterwards.
     */
    public void releaseAll(){
        for(int i=0; i<pages.size(); i++){
            pages.get(i).releaseViews();
        }
        pages.clear();
    }
}
