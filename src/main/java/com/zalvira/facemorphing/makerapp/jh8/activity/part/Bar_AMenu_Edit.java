/*
 * Builds a toolbar of edit tools and passes taps on its items to one outside listener. The
 * constructor inflates the layout, attaches a private forwarder to the ImageLayout and fills it
 * through refreshAdapter. The forwarder reads the listener field at tap time, so a listener set
 * later still gets every later tap.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvira.facemorphing.makerapp.face.resource.EditToolList;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.widget.ImageLayout;
import com.zalvira.facemorphing.makerapp.jh8.widget.ImageTextAdapter;

import org.cyvirix.lib.screen.ScreenUtil;

//Toolbar of edit tools shown as small icons; item clicks are forwarded to the listener.
public class Bar_AMenu_Edit extends RelativeLayout {

	private ImageTextAdapter adapter;

	private ImageLayout imageLayout;

	public ImageLayout.OnItemClickListener itemClickListener;

	private Context context;

	public Bar_AMenu_Edit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bar_amenu_edit, this, true);
		// Stored before refreshAdapter runs, because that method builds the tool list from this
		// field.
		this.context = context;
		imageLayout = findViewById(R.id.ImageLayout);
		imageLayout.setOnItemClickListener(new ItemClickForwarder());
		refreshAdapter();
	}

	/**
	 * Clears and drops any earlier adapter, then builds a fresh tool list; it also sets the bar
	 * visible, so calling it shows a hidden bar again.
	 */
	public void refreshAdapter(){
		if(adapter != null){
			adapter.clear();
			adapter = null;
		}

		adapter = new EditToolList(context);

		float width = getResources().getDimension(R.dimen.toolbar_button_size);
		// The dimension is read in pixels, converted to dip, then truncated to int and used as
		// both item width and item height.
		width = ScreenUtil.px2dip(getContext(), width);
		adapter.setItemSize((int) width, (int) width);
		imageLayout.setAdapter(adapter);

		setVisibility(VISIBLE);
	}

	private class ItemClickForwarder implements ImageLayout.OnItemClickListener{

		@Override
		public void onItemClick(View v, String resource) {
			if(itemClickListener != null){
				itemClickListener.onItemClick(v, resource);
			}
		}

	}

	public void setItemClickListener(ImageLayout.OnItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}

}
