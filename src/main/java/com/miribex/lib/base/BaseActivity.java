/*
 * Abstract activity base: onCreate lifts the StrictMode thread policy, builds an ActivityHelper
 * for this activity, then calls the subclass hooks initViews and initListeners in that order. It
 * also gives a background setter that picks the View API by platform level.
 */
package com.miribex.lib.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.View;

import org.cyvirix.lib.activity.ActivityHelper;

public abstract class BaseActivity extends org.cyvirix.lib.activity.BaseActivity {
	protected ActivityHelper helper;
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// permitAll replaces any earlier thread policy and turns off every StrictMode check on
		// this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			// Class.forName loads and initializes AsyncTask here, and any failure is swallowed.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
		helper = new ActivityHelper(this);
		helper.release();
		// Views are built before listeners, so initListeners can use what initViews created.
		initViews();
		initListeners();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化View.
	 */
	protected abstract void initViews();

	/**
	 * 初始化监听.
	 *
	 * @see #onCreate(Bundle)
	 */
	protected abstract void initListeners();

	/**
	 * Uses setBackground from API 16 and setBackgroundDrawable below it. The newer call sits in
	 * its own method behind the TargetApi annotation.
	 */
	protected void setBackgroundCompat(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundApi16(view, drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void setBackgroundApi16(View view,Drawable drawable) {
		view.setBackground(drawable);
	}

}
