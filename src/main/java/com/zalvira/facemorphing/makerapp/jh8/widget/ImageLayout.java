/*
 * Rebuilds a horizontal row of item views from an ImageTextAdapter, each laid out to fill the
 * parent. Taps are reported to an OnItemClickListener with the item's "text" value as a string.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

public class ImageLayout extends LinearLayout {

	private Context context;

	private ImageTextAdapter adapter;
	public OnItemClickListener listener;

	public ImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setAdapter(ImageTextAdapter adapter) {
		this.adapter = adapter;

		// Each call drops the old children. A null adapter leaves the row empty.
		this.removeAllViews();

		if (adapter != null) {
			final int count = adapter.getCount();

			for (int i = 0; i < count; i++) {
				// Captured per iteration, so each click reports its own item. An item without a
				// "text" entry throws a NullPointerException at tap time.
				final Map item = adapter.getItemData(i);
				// Passing null for convertView and parent asks the adapter for a fresh view each
				// time.
				View view = adapter.getView(i, null, null);

				// The padding is in pixels: 20 on the sides and 10 at top and bottom.
				view.setPadding(20, 10, 20, 10);

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (listener != null) {

							listener.onItemClick(arg0, item.get("text")
									.toString());

						}
					}
				});

				setOrientation(HORIZONTAL);

				addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			}

		}

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(View v, String id);
	}

}
