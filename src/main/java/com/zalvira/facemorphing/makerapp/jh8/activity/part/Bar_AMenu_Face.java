/*
 * Inflates a five-button bottom bar and turns each tap into an integer action code for one
 * listener. The codes are 4 for face, 2 for edit, 5 for frame, 6 for filter and 7 for eraser; the
 * receiver must branch on these numbers. A tap made while no listener is set is dropped, not
 * queued. updateLabel resets the edit slot's text and icon to the edit resources.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

//A bottom menu. See bar_amenu_face.xml
public class Bar_AMenu_Face extends LinearLayout {

	private View editButton;

	private View faceButton;

	private View eraserButton;

	private View frameButton;

	private View filterButton;

	private TextView label;

	private ImageView icon;

	/**
	 * Read at each tap, so it can be set or replaced at any time after construction.
	 */
	FaceBottomBarListener listener;

	public Bar_AMenu_Face(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(this.getContext());
	}

	public void setOnFaceBottomBarListener(FaceBottomBarListener listener){
		this.listener = listener;
	}

	private void init(Context context){
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bar_amenu_face, this, true);

		// The order of lookup does not matter; each button gets its own fixed code below.
		faceButton = findViewById(R.id.ly_face_bottom_face);
		editButton = findViewById(R.id.ly_face_bottom_edit);
		frameButton = findViewById(R.id.ly_face_bottom_frame);
		filterButton = findViewById(R.id.ly_face_bottom_filter);
		eraserButton = findViewById(R.id.ly_face_bottom_eraser);

		label = findViewById(R.id.txtedit);
		icon = findViewById(R.id.im_edit);

		faceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(4);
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

		frameButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(5);
				}
			}
		});

		filterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(6);
				}
			}
		});

		eraserButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAction(7);
				}
			}
		});

	}


	/**
	 * Sets the label and icon of the edit slot back to their edit resources, for example after
	 * some other code has changed them.
	 */
	public void updateLabel(){
		label.setText(R.string.face_bottom_edit);
		icon.setImageResource(R.drawable.face_bottom_edit);
	}

	/**
	 * Implemented by the owner, which receives one of the codes 2, 4, 5, 6 or 7.
	 */
	public static interface FaceBottomBarListener{

		void onAction(int action);

	}
}
