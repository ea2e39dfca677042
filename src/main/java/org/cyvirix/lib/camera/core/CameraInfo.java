package org.cyvirix.lib.camera.core;

import android.content.Context;
import android.hardware.Camera;

/**
 * Which cameras the device has, from android.hardware.Camera.
 */
public class CameraInfo {

	public CameraInfo(Context context) {
	}

	public boolean hasBackCamera() {
		return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK) >= 0;
	}

	public boolean hasFrontCamera() {
		return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
	}

	/** The id of the first camera facing that way, or -1. */
	public int findCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == facing) {
				return id;
			}
		}
		return -1;
	}
}
