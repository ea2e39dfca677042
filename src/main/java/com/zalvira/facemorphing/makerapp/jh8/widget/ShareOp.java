/*
 * Inflates the share_op layout into itself. Taps on the ly_save, ly_instagram and ly_more frames
 * become a single callback with the codes 1, 2 and 3.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;

public class ShareOp extends LinearLayout {

	private OnShareOpListener listener;
	
	private FrameLayout instagramLayout;
	
	private FrameLayout moreLayout;
	
	private FrameLayout saveLayout;
	
	public ShareOp(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}
	
	private void initViews(Context context)
	{
		// With attach set to true, the inflated views become children of this layout, so
		// findViewById below finds them.
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		li.inflate(R.layout.share_op, this, true);
		
		saveLayout = this.findViewById(R.id.ly_save);
		saveLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap is ignored.
				if(listener != null)
				{
					listener.onShareOption(1);
				}
			}
		});
		
		instagramLayout = this.findViewById(R.id.ly_instagram);
		instagramLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
				{
					listener.onShareOption(2);
				}
			}
		});
		
		moreLayout = this.findViewById(R.id.ly_more);
		moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
				{
					listener.onShareOption(3);
				}
			}
		});
		
		
	}
	
	/**
	 * The listener can be replaced, or cleared with null, at any time. Clicks read it when they
	 * happen.
	 */
	public void setOnShareOpListener(OnShareOpListener listener)
	{
		this.listener = listener;
	}
	
	public static interface OnShareOpListener
	{
		public void onShareOption(int type);
	}
	
}
