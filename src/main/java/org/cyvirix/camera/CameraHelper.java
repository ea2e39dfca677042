package org.cyvirix.camera;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class CameraHelper {

	/**
	 * True when no activity takes MediaStore.ACTION_IMAGE_CAPTURE, so the in-app camera is used.
	 */
	public static boolean useCustomCamera(Context context) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(context.getPackageManager()) == null;
	}
}
