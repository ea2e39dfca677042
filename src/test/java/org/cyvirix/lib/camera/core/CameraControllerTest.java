/*
 * Registers cameras through ShadowCamera, builds a CameraController from a CameraInfo and a
 * GLImageRenderer, and checks which camera opens, whether it previews, what size it picks, and how
 * switch and release behave. The registered camera list is cleared before each test, so each test
 * sees only the cameras it adds itself. The controller's camera field is read directly to reach
 * each opened camera's shadow.
 */
package org.cyvirix.lib.camera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;

import org.cyvirix.lib.filter.gpu.core.GLImageRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noCameras() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Registers a camera id that has only its facing set.
     */
    private void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private CameraController controller() {
        return new CameraController(app, new CameraInfo(app), new GLImageRenderer(app));
    }

    @Test
    public void opensTheBackCameraAt4To3SwitchesToTheFrontOneAndReleases() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // camera 0 also offers a larger 16:9 preview size
        shadowOf(Camera.open(0).getParameters()).addSupportedPreviewSize(1280, 720);
        CameraController controller = controller();

        controller.openCamera();
        Camera back = controller.camera;
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isPreviewing());
        assertEquals(640, controller.getPreviewSize().width);
        assertEquals(480, controller.getPreviewSize().height);

        // Switching releases the back camera before opening id 1.
        controller.switchCamera();
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(controller.isFrontCamera());
        Camera front = controller.camera;

        controller.releaseCamera();
        assertTrue(shadowOf(front).isReleased());
        // After release, both the camera and the preview size are null.
        assertNull(controller.camera);
        assertNull(controller.getPreviewSize());
    }

    @Test
    public void withoutACameraNoneOpensAndAFrontOnlyDeviceOpensItsFrontCamera() {
        // With no camera registered, openCamera leaves the camera null instead of throwing.
        CameraController none = controller();
        none.openCamera();
        assertNull(none.camera);
        assertNull(none.getPreviewSize());

        // A lone front camera at id 0 is opened when there is no back camera.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraController frontOnly = controller();
        frontOnly.openCamera();
        assertTrue(frontOnly.isFrontCamera());
        assertTrue(shadowOf(frontOnly.camera).isPreviewing());
    }
}
