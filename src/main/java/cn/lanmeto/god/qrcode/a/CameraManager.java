package cn.lanmeto.god.qrcode.a;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: one instance, opened on a preview surface, handing single preview frames
 * to whoever asks for one.
 */
public class CameraManager {

    private static CameraManager cameraManager;

    private Camera camera;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the back camera and starts the preview. Camera.open throws RuntimeException when the
     * camera is missing or not permitted.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The next preview frame goes to handler as message what: arg1 width, arg2 height, obj the
     * NV21 bytes.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera previewCamera) {
                    Camera.Size size = previewCamera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
