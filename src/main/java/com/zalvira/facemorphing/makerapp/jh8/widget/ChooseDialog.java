/*
 * A dialog offers two image buttons, camera and gallery, and forwards taps on them to a
 * ChooseDialogListener. onCreate inflates the layout, widens the content on wide screens, wires
 * both clicks, and loads each button's picture from assets. releaseBitmaps detaches and recycles
 * those pictures. It reads the views that onCreate finds, so it must run only after the dialog has
 * been created.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.screen.ScreenUtil;

public class ChooseDialog extends AlertDialog {

	private Context context;

	private ChooseDialogListener listener;
	private ImageView cameraView;

	private Bitmap cameraBitmap;

	private ImageView galleryView;
	private Bitmap galleryBitmap;

	public interface ChooseDialogListener {
		public void onCameraClick();

		public void onGalleryClick();
	}

	public ChooseDialog(Context context, ChooseDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choosegc);

		// On screens wider than 500 dp, the content width becomes the screen width minus 200 dp,
		// converted to pixels. For example, 600 dp gives 400 dp. Narrower screens keep the
		// layout's own width.
		int width = ScreenUtil.getScreenWidthDp(context);
		if (width > 500) {
			ViewGroup.LayoutParams params = findViewById(R.id.chooseContent)
					.getLayoutParams();
			params.width = ScreenUtil.dip2px(context, width - 200);
		}

		cameraView = this.findViewById(R.id.choose_camera);

		cameraView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// With a null listener the tap does nothing.
				if (listener != null) {
					listener.onCameraClick();
				}

			}
		});

		galleryView = this.findViewById(R.id.choose_gallery);

		galleryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (listener != null) {
					listener.onGalleryClick();
				}

			}
		});

		cameraBitmap = BitmapUtils.loadAssetBitmap(
				context.getResources(), "face/camera_press.png");

		galleryBitmap = BitmapUtils.loadAssetBitmap(
				context.getResources(), "face/gallery_press.png");

		cameraView.setImageBitmap(cameraBitmap);

		galleryView.setImageBitmap(galleryBitmap);

	}

	/**
	 * Each view is cleared before its bitmap is recycled, so it never draws a recycled bitmap. The
	 * fields are then set to null, so later calls skip the recycle.
	 */
	public void releaseBitmaps() {
		cameraView.setImageBitmap(null);
		if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
			cameraBitmap.recycle();
		}
		cameraBitmap = null;

		galleryView.setImageBitmap(null);
		if (galleryBitmap != null && !galleryBitmap.isRecycled()) {
			galleryBitmap.recycle();
		}
		galleryBitmap = null;
	}

}
