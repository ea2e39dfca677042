/*
 * Inflates a five-button bottom bar and reports each tap as an integer action code to one
 * listener. The codes are 1 for square, 2 for edit, 3 for background, 4 for sticker and 6 for
 * filter; 5 is not sent. Code 4 here means sticker, while in the face bars it means face, so a
 * receiver must know which bar sent it. Taps with no listener set are dropped.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;

public class Bar_AMenu_FaceOff extends LinearLayout {

	private View editButton;

	private View squareButton;

	private View backgroundButton;

	private View stickerButton;

	private View filterButton;

	/**
	 * Read each time a button is tapped, so it can be set at any point after construction.
	 */
	FaceOffBarListener listener;

	public Bar_AMenu_FaceOff(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(this.getContext());
	}

	public void setOnFaceOffBottomBarListener(FaceOffBarListener listener){
		this.listener = listener;
	}

	private void init(Context context){
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bar_amenu_faceoff, this, true);
		
		squareButton = findViewById(R.id.ly_faceoff_bottom_square);
		editButton = findViewById(R.id.ly_faceoff_bottom_edit);
		backgroundButton = findViewById(R.id.ly_faceoff_bottom_bg);
		stickerButton = findViewById(R.id.ly_faceoff_bottom_sticker);
		filterButton = findViewById(R.id.ly_faceoff_bottom_filter);

		squareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(1);
				}
			}
		});

		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(2);
				}
			}
		});

		backgroundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(3);
				}
			}
		});

		stickerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(4);
				}
			}
		});

		// Filter uses 6, the same code the face bars use for filter, even though this bar never
		// sends 5.
		filterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(6);
				}
			}
		});

	}

	/**
	 * Receives one of 1, 2, 3, 4 or 6.
	 */
	public static interface FaceOffBarListener{

		void onAction(int action);
	}
}
