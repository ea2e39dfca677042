/*
 * Shows the terms explanation and records acceptance: the accept button writes the preference that
 * FaceJoinActivity's isTermsAccepted reads, so returning there ticks its terms box in onResume.
 * The screen renders nothing to save and provides neither a toolbar nor a banner view.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.facejoin;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;

/**
 * This is the explanation screen opened from FaceJoinActivity. It reads no intent extras, so
 * initViews stays empty.
 */
public class FaceJoinExpActivity extends BaseActivity{

	 @Override
	    public View onCreateView(String name, Context context, AttributeSet attrs) {
	        return super.onCreateView(name, context, attrs);
	    }

	 @Override
		public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		
			return super.onCreateView(parent, name, context, attrs);
		}
	
	
	@Override
	protected void initViews() {
	}

	@Override
	protected void initListeners() {

		// The layout is set here, before the findViewById calls that depend on it.
		setContentView(R.layout.activity_exp_facejoin);

		this.findViewById(R.id.layout_back).setOnClickListener(
				new BackClickListener());

		View btnAccept = this.findViewById(R.id.exp_accept_layout);
		btnAccept.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Accepting stores "accept" under "facejoin"/"supplyaccept" (read by FaceJoinActivity) and closes
				// this screen.
				org.cyvirix.lib.prefs.PrefsHelper.putString(InstaFaceApplication.getAppContext(), "facejoin", "supplyaccept", "accept");
				finish();
			}
		});
	}

	@Override
	protected FrameLayout getBannerView() {
		return null;
	}

	/**
	 * Empty, like onImageSaved, because this screen never produces an image.
	 */
	@Override
	protected void onPrepareSave() {
	}

	@Override
	protected void onImageSaved(Uri uri) {
	}

	@Override
	protected FrameLayout getToolbarView() {
		return null;
	}
}
