/*
 * Builds the list of edit tools shown by an image-and-text adapter. The constructor runs once and
 * does all the work. It creates thirteen entries in a fixed sequence, from reset first to right90
 * last. Each entry is a map that pairs a bitmap loaded from the app's assets under "tools/" with a
 * key string. Each map is handed to the inherited addItem. No state is kept outside what the
 * parent adapter holds.
 */
package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;
import android.content.res.Resources;

import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.zalvira.facemorphing.makerapp.jh8.widget.ImageTextAdapter;

import org.cyvirix.lib.bitmap.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class EditToolList extends ImageTextAdapter {
	/**
	 * The Context argument is only forwarded to the parent constructor. All bitmap loading uses
	 * the application's Resources instead, so every icon is decoded here, on the calling thread,
	 * before the object is returned.
	 */
	public EditToolList(Context context) {
		super(context);
		// Resources come from InstaFaceApplication.getAppContext(), not from the context
		// parameter, so the icons load the same way whichever Context the caller passes.
		Resources res = InstaFaceApplication.getAppContext().getResources();

		// Every entry uses the same two map keys: "image" for the bitmap and "text" for a string.
		// The string matches the icon's file name without the "tools/" prefix and ".png" suffix. A
		// new tool must follow this pattern and keep both keys spelled exactly this way.
		Map<String, Object> reset = new HashMap<String, Object>();
		reset.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_reset.png"));
		reset.put("text", "edit_reset");
		addItem(reset);

		Map<String, Object> zoom = new HashMap<String, Object>();
		zoom.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_zoom.png"));
		zoom.put("text", "edit_zoom");
		addItem(zoom);

		Map<String, Object> narrow = new HashMap<String, Object>();
		narrow.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_narrow.png"));
		narrow.put("text", "edit_narrow");
		addItem(narrow);

		Map<String, Object> up = new HashMap<String, Object>();
		up.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_up.png"));
		up.put("text", "edit_up");
		addItem(up);

		Map<String, Object> down = new HashMap<String, Object>();
		down.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_down.png"));
		down.put("text", "edit_down");
		addItem(down);

		Map<String, Object> left = new HashMap<String, Object>();
		left.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_left.png"));
		left.put("text", "edit_left");
		addItem(left);

		Map<String, Object> right = new HashMap<String, Object>();
		right.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_right.png"));
		right.put("text", "edit_right");
		addItem(right);

		Map<String, Object> rotationleft = new HashMap<String, Object>();
		rotationleft.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_rotationleft.png"));
		rotationleft.put("text", "edit_rotationleft");
		addItem(rotationleft);

		Map<String, Object> rotationright = new HashMap<String, Object>();
		rotationright.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_rotationright.png"));
		rotationright.put("text", "edit_rotationright");
		addItem(rotationright);
		
		Map<String, Object> eversion = new HashMap<String, Object>();
		eversion.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_eversion.png"));
		eversion.put("text", "edit_eversion");
		addItem(eversion);

		Map<String, Object> upturn = new HashMap<String, Object>();
		upturn.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_upturn.png"));
		upturn.put("text", "edit_upturn");
		addItem(upturn);

		Map<String, Object> left90 = new HashMap<String, Object>();
		left90.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_left90.png"));
		left90.put("text", "edit_left90");
		addItem(left90);

		// The last entry added, making thirteen in total. A tool appended below this block lands
		// after right90 in the sequence given to addItem.
		Map<String, Object> right90 = new HashMap<String, Object>();
		right90.put("image", BitmapUtils.loadAssetBitmap(res, "tools/edit_right90.png"));
		right90.put("text", "edit_right90");
		addItem(right90);
	}
}
