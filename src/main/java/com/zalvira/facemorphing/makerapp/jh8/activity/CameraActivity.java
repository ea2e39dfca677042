/*
 * Camera screen that captures a face photo for the chosen mode, read as a FaceMode name from the
 * "mode" extra. The preview is drawn by a GLImageRenderer fed by CameraController, with a face
 * outline from facemodel.png laid over it. The camera is opened in onResume and released in
 * onPause, and the preview layout is recomputed after each reopen. The shutter takes a JPEG and
 * crops it on a worker thread to a 720-pixel square saved through BitmapStorage. It then opens the
 * edit screen for the mode or returns RESULT_OK for CUSTOM, while the shooting flag blocks further
 * taps.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceBlendActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceGradientActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceMaskActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceSplitActivity;

import java.util.HashMap;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.camera.core.CameraController;
import org.cyvirix.lib.camera.core.CameraInfo;
import org.cyvirix.lib.storage.BitmapStorage;
import org.cyvirix.lib.uri.IntentUtil;
import org.cyvirix.lib.filter.gpu.core.GLImageRenderer;
import org.cyvirix.lib.screen.ScreenUtil;

public class CameraActivity extends BaseActivity {


    private GLSurfaceView previewView;
    private Bitmap modelBitmap;
    private ImageView faceModelView;
    /**
     * Preview height divided by width, 0.75 until a preview size is known; a 1280x720 preview size
     * gives 720/1280 = 0.5625.
     */
    float aspectRatio = 0.75f;
    /**
     * Set once adjustPreviewLayout runs and cleared in onPause, so the layout is recomputed after
     * the camera is reopened.
     */
    boolean layoutReady = false;
    /**
     * True from a shutter tap until the captured picture has been saved or has failed; onResume
     * also clears it.
     */
    boolean shooting = false;
    /**
     * Parsed from the "mode" extra; stays null when the name matches no FaceMode constant.
     */
    private HomeActivity.FaceMode mode;
    private CameraController cameraController;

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
        setContentView(R.layout.activity_camera);

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("HomeEnter", "CameraEnter");
        // A missing or empty mode closes the screen before any camera setup.
        String modeStr = getIntent().getStringExtra("mode");
        if(modeStr != null && !modeStr.equals("")){
            try{
                mode = HomeActivity.FaceMode.valueOf(modeStr);
            }catch (Exception e){
                // unknown mode name; mode stays null
            }
            // Setup runs even when valueOf failed, leaving mode null.
            setUpCamera();

        }else{
            finish();
        }
    }

    private void setUpCamera() {
        previewView = this.findViewById(R.id.camera_preview);
        // Frames reach the GL surface through the renderer, center-cropped to the view's shape.
        GLImageRenderer renderer = new GLImageRenderer(this);
        renderer.setGLSurfaceView(this.previewView, false);
        renderer.setScaleType(GLImageRenderer.ScaleType.CENTER_CROP);
        CameraInfo params = new CameraInfo(this);
        cameraController = new CameraController(this, params, renderer);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decoded as RGB_565 and kept until onDestroy recycles it.
        modelBitmap = BitmapUtils.decodeAssetBitmap(getResources(), "facemodel.png", options);
        faceModelView = findViewById(R.id.face_model);
        faceModelView.setImageBitmap(modelBitmap);
        View cameraSwitch = findViewById(R.id.camera_switch);
        cameraSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a switch the preview height is recomputed from the new camera's preview
                // size; a null size only shows a toast and keeps the old layout.
                cameraController.switchCamera();
                Camera.Size size = cameraController.getPreviewSize();
                if (size == null) {
                    Toast.makeText(CameraActivity.this, "Camera Load fail!", Toast.LENGTH_LONG).show();
                } else {
                    aspectRatio = (float) size.height / size.width;
                    int w = ScreenUtil.getScreenWidthDp(CameraActivity.this);
                    View preview = previewView;
                    ViewGroup.LayoutParams params = preview.getLayoutParams();
                    // The height is the screen width in dp divided by aspectRatio, then converted
                    // to pixels; a 360dp screen with ratio 0.75 gives 480dp.
                    params.height = ScreenUtil.dip2px(CameraActivity.this, (int) (w / aspectRatio));
                    preview.setLayoutParams(params);
                }
            }
        });
        // The switch button is shown only when the device has both a back and a front camera.
        if (!params.hasBackCamera() || !params.hasFrontCamera()) {
            cameraSwitch.setVisibility(View.GONE);
        }

        View close = this.findViewById(R.id.camera_back);
        close.setOnClickListener(new CloseClickListener());

        View shutter = this.findViewById(R.id.camera_shutter);
        shutter.setOnClickListener(new ShutterListener());
    }

    /**
     * Makes camera_content a square as wide as the screen in pixels, sizes the preview as the
     * switch handler does, and moves the content down when there is spare height. With a null
     * preview size it only marks the layout as done.
     */
    private void adjustPreviewLayout() {
        layoutReady = true;
        Camera.Size size = cameraController.getPreviewSize();
        if (size != null) {
            aspectRatio = (float) size.height / size.width;
            ViewGroup.LayoutParams params;
            int w = ScreenUtil.getScreenWidthDp(this);
            // Screen height in dp less 50dp, compared below against the square's width in dp.
            int h = ScreenUtil.getScreenHeightDp(this) - 50;
            View content = this.findViewById(R.id.camera_content);
            params = content.getLayoutParams();
            // Content height equals the screen width in pixels, so the content area is square.
            params.height = ScreenUtil.getScreenWidth(this);
            View preview = previewView;
            params = preview.getLayoutParams();
            params.height = ScreenUtil.dip2px(this, (int) (w / aspectRatio));

            // Space left after the square. On a 360x640dp screen, h = 590 and spareHeight = 230,
            // so topMargin = (230-120)/2+50 = 105dp.
            int spareHeight = h - w;
            // control margin height is 120
            if (spareHeight > 120) {
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();

                contentParams.topMargin = ScreenUtil.dip2px(this, (spareHeight - 120) / 2 + 50);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        shooting = false;
        // openCamera leaves cameraController.camera null when no camera could be opened, and then
        // the screen closes.
        cameraController.openCamera();
        if (cameraController.camera == null) {
            finish();
        } else {
            // The layout is adjusted once per open, since onPause resets layoutReady.
            if (!layoutReady) {
                adjustPreviewLayout();
            }
        }
    }

    @Override
    protected void onPause() {
        // Releasing here pairs with openCamera in onResume, so the camera is held only while the
        // screen is in the foreground.
        cameraController.releaseCamera();
        layoutReady = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (faceModelView != null) faceModelView.setImageBitmap(null);// 释放这个图片
        // The view was cleared above, so it no longer draws the bitmap recycled here.
        if (modelBitmap != null && !modelBitmap.isRecycled()) {
            modelBitmap.recycle();
        }
        modelBitmap = null;

        super.onDestroy();
    }

    /**
     * Handles shutter taps: focuses when needed, takes a JPEG, then crops, saves and routes it on
     * a background thread.
     */
    private class ShutterListener implements View.OnClickListener {

        /**
         * Latest JPEG bytes, kept for the worker thread that decodes them.
         */
        byte[] jpegData;

        @Override
        public void onClick(View v) {
            if (shooting)
                return;
            // The flag is raised before the camera check, and onResume clears it again.
            shooting = true;
            if (cameraController.camera == null)
                return;
            // With continuous-picture focus the shot is taken at once; otherwise autofocus runs
            // first and the picture is taken whether or not focusing succeeded.
            if (cameraController.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                takePicture();
            } else {
                cameraController.camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        takePicture();
                    }
                });
            }

        }

        private void takePicture() {
			try {
				// Only the JPEG callback is given; the shutter and raw callbacks are null.
				cameraController.camera.takePicture(null, null, new Camera.PictureCallback() {
					@Override
					public void onPictureTaken(byte[] data, final Camera camera) {
						if (data != null) {
                            showLoading();
							jpegData = data;
							new Thread(new Runnable() {
								@Override
								public void run() {
                                    // Rendering pauses while the picture is processed and is set
                                    // back to continuous on each exit path that keeps the screen
                                    // open.
                                    previewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                                    Bitmap decodedData=null;
									try {
                                        decodedData = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
									}catch (Exception e){
                                        hideLoading();
                                        shooting = false;
									}
									if(decodedData != null){
										final Matrix matrix = new Matrix();
										// The image is rotated 90 degrees; for the front camera
										// the rotated image is also flipped top to bottom.
										matrix.postRotate(90);
										if (cameraController.isFrontCamera()) {
											matrix.postScale(1, -1);
										}

										final Bitmap scaled = Bitmap.createBitmap(decodedData, 0, 0, decodedData.getWidth(),
												decodedData.getHeight(), matrix, false);

										// The output is a 720x720 square. A 1920x1080 capture
										// rotates to 1080 wide by 1920 tall, so scale = 720/1080 ≈
										// 0.667, the scaled height is 1280, and the shift is
										// -(1280-720)/2 = -280, keeping the middle 720 rows.
										int outputContentDim = 720;
										float scale = (float)outputContentDim/(float)scaled.getWidth();
										// createBitmap may return its source unchanged, so the
										// decoded bitmap is recycled only when a new one was made.
										if(decodedData != scaled){
											decodedData.recycle();
										}

										Bitmap bm = Bitmap.createBitmap(outputContentDim, outputContentDim, Bitmap.Config.ARGB_8888);
										Canvas canvas = new Canvas(bm);
										// 按宽度缩放到输出尺寸，并竖直居中
										Matrix scaleMatrix =  new Matrix();
										scaleMatrix.postScale(scale, scale);
										scaleMatrix.postTranslate(0, -(scale*scaled.getHeight()-outputContentDim)/2);
										canvas.drawBitmap(scaled, scaleMatrix, new Paint());
										if(scaled != bm){
											scaled.recycle();
										}

										try {
                                            // CUSTOM writes customface.jpg; every other mode,
                                            // including null, writes face.jpg.
                                            if(mode != HomeActivity.FaceMode.CUSTOM){
                                                BitmapStorage.saveBitmap("face.jpg", bm);
                                            }else{
                                                BitmapStorage.saveBitmap("customface.jpg", bm);
                                            }
											bm.recycle();
                                            hideLoading();
                                            previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                                            // Each of the four edit modes opens its own screen and
                                            // closes this one, and CUSTOM hands RESULT_OK back to
                                            // the caller. A null mode matches none of these, and
                                            // the screen stays open.
                                            if(mode == HomeActivity.FaceMode.FACE_GRADIENT){
                                                CameraActivity.this.startActivity(new Intent(CameraActivity.this, FaceGradientActivity.class));
                                                CameraActivity.this.finish();
                                            }
                                            if(mode == HomeActivity.FaceMode.FACE_SPLIT){
                                                CameraActivity.this.startActivity(new Intent(CameraActivity.this, FaceSplitActivity.class));
                                                CameraActivity.this.finish();
                                            }
                                            if(mode == HomeActivity.FaceMode.FACE_BLEND){
                                                CameraActivity.this.startActivity(new Intent(CameraActivity.this, FaceBlendActivity.class));
                                                CameraActivity.this.finish();
                                            }
                                            if(mode == HomeActivity.FaceMode.FACE_MASK){
                                                CameraActivity.this.startActivity(new Intent(CameraActivity.this, FaceMaskActivity.class));
                                                CameraActivity.this.finish();
                                            }
                                            if(mode == HomeActivity.FaceMode.CUSTOM){
                                                CameraActivity.this.setResult(RESULT_OK, new Intent());
                                                CameraActivity.this.finish();
                                            }
                                            shooting = false;
										} catch (Exception e) {
                                            hideLoading();
                                            camera.startPreview();
                                            previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                                            shooting = false;
										}
									} else {
                                        // An undecodable shot leaves the screen ready for another.
                                        hideLoading();
                                        camera.startPreview();
                                        previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                                        shooting = false;
									}
								}
							}).start();
						}
					}
				});
			} catch (Exception e) {
                // If takePicture throws, the camera is released and the screen closes.
                hideLoading();
                cameraController.releaseCamera();
                shooting = false;
                CameraActivity.this.finish();
            }
		}

    }

    private class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
                finish();
        }
    }

    /**
     * For request code 1 the Uri comes from data.getData(), or from IntentUtil.getUri when that is
     * null and extras exist. It opens CropFaceActivity with the Uri string and the current mode
     * name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && data != null){
            if (requestCode == 1) {
                Uri uri = data.getData();
                if (uri == null && data.getExtras() != null) {
                    uri = IntentUtil.getUri(data);
                }
                if(uri != null){
                    Intent intent = new Intent(this, CropFaceActivity.class);
                    intent.putExtra("uri", uri.toString());
                    intent.putExtra("mode", mode.toString());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * This screen has no save flow, so this and onPrepareSave do nothing.
     */
    @Override
    protected void onImageSaved(Uri uri) {

    }

    @Override
    protected FrameLayout getBannerView() {
        // A null view makes BaseActivity skip the banner margin change; the toolbar getter below
        // works the same way.
        return null;
    }

    @Override
    protected FrameLayout getToolbarView() {
        return null;
    }

    @Override
    protected void onPrepareSave() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }
}
