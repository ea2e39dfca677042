package org.cyvirix.lib.camera.core;

import android.content.Context;
import android.hardware.Camera;

import org.cyvirix.lib.filter.gpu.core.GLImageRenderer;

/**
 * Opens the back camera, or the front one after a switch (the front one first when there is no
 * back one), and previews it into the renderer's texture. camera is null while none is open.
 */
public class CameraController {
	public Camera camera;
	private final CameraInfo cameraInfo;
	private final GLImageRenderer renderer;
	private boolean frontCamera;
	private Camera.Size previewSize;

	public CameraController(Context context, CameraInfo cameraInfo, GLImageRenderer renderer) {
		this.cameraInfo = cameraInfo;
		this.renderer = renderer;
		frontCamera = !cameraInfo.hasBackCamera();
	}

	/** Leaves camera null when the camera is missing or cannot be opened. */
	public void openCamera() {
		if (camera != null) {
			return;
		}
		int id = cameraInfo.findCamera(frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK);
		if (id < 0) {
			return;
		}
		try {
			camera = Camera.open(id);
			Camera.Parameters parameters = camera.getParameters();
			// the largest 4:3 preview size, else the camera's own
			Camera.Size chosen = null;
			for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
				if (size.width * 3 == size.height * 4 && (chosen == null || size.width > chosen.width)) {
					chosen = size;
				}
			}
			if (chosen != null) {
				parameters.setPreviewSize(chosen.width, chosen.height);
				camera.setParameters(parameters);
			}
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewTexture(renderer.getSurfaceTexture());
			camera.startPreview();
		} catch (Exception e) {
			releaseCamera();
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Opens the camera facing the other way. */
	public void switchCamera() {
		releaseCamera();
		frontCamera = !frontCamera;
		openCamera();
	}

	/** The preview size of the open camera, or null. */
	public Camera.Size getPreviewSize() {
		return camera == null ? null : previewSize;
	}

	public boolean isFrontCamera() {
		return frontCamera;
	}
}
