/*
 * Inflates a four-button bottom bar and sends an integer action code to one listener on each tap.
 * It uses the same codes as the face bar for the buttons it shares: 4 face, 2 edit, 5 frame and 6
 * filter, with no eraser code. Taps made while no listener is set are ignored. A receiver can
 * share its branching on these numbers between both bars.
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

//A bottom menu, seen in bar_amenu_facegradient.xml
public class Bar_AMenu_FaceGradient extends LinearLayout {

	private View editButton;

	private View faceButton;

	private View frameButton;

	private View filterButton;

	private TextView label;

	private ImageView icon;

	/**
	 * Looked up on each tap, so the listener may be set after the bar is inflated.
	 */
	FaceGradientBarListener listener;

	public Bar_AMenu_FaceGradient(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(getContext());
	}

	/**
	 * Takes a FaceGradientBarListener despite the method name; passing null makes later taps do
	 * nothing.
	 */
	public void setOnFaceBottomBarListener(FaceGradientBarListener listener){
		this.listener = listener;
	}

	private void init(Context context){
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bar_amenu_facegradient, this, true);

		faceButton = findViewById(R.id.ly_face_bottom_face);
		editButton = findViewById(R.id.ly_face_bottom_edit);
		frameButton = findViewById(R.id.ly_face_bottom_frame);
		filterButton = findViewById(R.id.ly_face_bottom_filter);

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


	}

	/**
	 * The action passed is only ever 2, 4, 5 or 6 from this bar.
	 */
	public static interface FaceGradientBarListener{

		void onAction(int action);

	}
}
