/*
 * List adapter whose items are maps holding a Bitmap under "image" and text under "text". Each row
 * is inflated from view_image_item and filled from the map at its position.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageTextAdapter extends BaseAdapter  {
	private Context context;
	private List<Map<String, Object>> items;
	private int itemWidth = 38;
	private int itemHeight = 38;

	@Override
	public Object getItem(int position) {
		return getItemData(position);
	}
	public ImageTextAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<Map<String, Object>>();
		// Sizes start at 38 and pass through ScreenUtil.dip2px. setItemSize repeats this for new
		// values.
		itemWidth = ScreenUtil.dip2px(context, itemWidth);
		itemHeight = ScreenUtil.dip2px(context, itemHeight);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Map<String, Object> getItemData(int index) {
		return items.get(index);
	}

	public void addItem(Map<String, Object> item) {
		// Each add notifies observers so the list redraws.
		items.add(item);
		notifyDataSetChanged();
	}

	public void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
		this.itemWidth = ScreenUtil.dip2px(context, itemWidth);
		this.itemHeight = ScreenUtil.dip2px(context, itemHeight);	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, and convertView is not reused.
		View row = LayoutInflater.from(context).inflate(R.layout.view_image_item, null);

		ImageView image = row.findViewById(R.id.item_image);
		TextView text = row.findViewById(R.id.item_text);
		Map<String, Object> map = getItemData(position);
		Bitmap bitmap = (Bitmap) map.get("image");
		image.setImageBitmap(bitmap);
		image.invalidate();
		// Needs a non-null "text" entry, since a missing key makes toString throw.
		text.setText(map.get("text").toString());
		return row;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void clear(){
		// Unlike addItem, clearing does not call notifyDataSetChanged.
		if(items!=null){
			items.clear();
			items = null;
		}
	}
	
	
	
}
