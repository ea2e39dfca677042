package org.cyvirix.lib.filter.gpu.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN for the GPU preview renderer (an OpenGL ES renderer is not rebuilt): it is the
 * GLSurfaceView's renderer, rendering continuously, but draws nothing; it hands the camera a
 * SurfaceTexture to preview into. The scale type and setGLSurfaceView's flag are not used.
 */
public class GLImageRenderer implements GLSurfaceView.Renderer {

	public enum ScaleType {
		CENTER_CROP
	}

	private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);

	public GLImageRenderer(Context context) {
	}

	public void setGLSurfaceView(GLSurfaceView view, boolean flag) {
		view.setEGLContextClientVersion(2);
		view.setRenderer(this);
		view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	public void setScaleType(ScaleType scaleType) {
	}

	public SurfaceTexture getSurfaceTexture() {
		return surfaceTexture;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
