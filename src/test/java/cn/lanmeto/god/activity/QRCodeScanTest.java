/*
 * Drives both scanner screens under Robolectric and checks that each returns the read text plus
 * the caller's "cb_key" extra. The camera screen gets frames pushed through the camera it opened.
 * An all-white frame must leave it open. A frame carrying a QR code must close it, start the beep
 * and return RESULT_OK. The second screen takes its text from MNScanManager.nextResult. It returns
 * the text when that field is set and a cancel with an error message otherwise.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.PrefsStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.MNScanManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Both scanner screens read a code and hand it back with the caller's key. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanTest {

    @Before
    public void setUp() {
        // The scanner screens read this agreement flag, so it is stored before any screen is
        // built.
        PrefsStore.put("bAgreePrivacy", 1);
        // Without the CAMERA grant the shadow application would deny the permission check that
        // opening the camera depends on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric's player plays only the sources it is told about: the beep is one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Both screens are expected to copy the "cb_key" extra into their result unchanged, and the
     * tests compare it with "cb_1".
     */
    private static Intent withKey(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cb_key", "cb_1");
    }

    @Test
    public void cameraScreenDecodesACodeInThePreview() throws Exception {
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class, withKey(QRCodeScanActivity.class)).setup().get();
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // The surface callback is invoked by hand because Robolectric never creates a real
        // surface. The screen's surfaceCreated is what gets the camera ready to take frames.
        scan.surfaceCreated(preview.getHolder());

        // The frame buffers are sized from the preview size the camera parameters report, so they
        // match the size the decoder expects.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        // An NV21 buffer holds a full-size Y plane plus interleaved chroma at a quarter of that
        // size each, hence width * height * 3 / 2.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(blank, (byte) 255);
        // An all-white frame contains no code, so the screen must keep scanning instead of
        // finishing.
        shadowOf(cameraOf()).invokePreviewCallback(blank);
        // The decode result is posted to the main looper, so the looper is idled before the
        // screen's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!scan.isFinishing());

        // The non-ASCII character checks that the text survives the round trip through QR byte
        // mode.
        shadowOf(cameraOf()).invokePreviewCallback(frame("http://127.0.0.1/pay?shop=5&店=1", size.width, size.height));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field(scan, "beepPlayer")).getState());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("http://127.0.0.1/pay?shop=5&店=1", shadowOf(scan).getResultIntent().getStringExtra("code"));
        assertEquals("cb_1", shadowOf(scan).getResultIntent().getStringExtra("cb_key"));
    }

    @Test
    public void scannerScreenReturnsTheReadCodeOrACancel() {
        MNScanManager.nextResult = "GOD-8848";
        QRCodeScanNewActivity scan = Robolectric.buildActivity(QRCodeScanNewActivity.class, withKey(QRCodeScanNewActivity.class)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("GOD-8848", shadowOf(scan).getResultIntent().getStringExtra("code"));
        assertEquals("cb_1", shadowOf(scan).getResultIntent().getStringExtra("cb_key"));

        scan = Robolectric.buildActivity(QRCodeScanNewActivity.class, withKey(QRCodeScanNewActivity.class)).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals("取消扫码", shadowOf(scan).getResultIntent().getStringExtra("errMsg"));
    }

    private static Camera cameraOf() throws Exception {
        // The preview callback has to fire on the same camera instance the screen registered with,
        // which is held in CameraManager's private "camera" field.
        return (Camera) field(cn.lanmeto.god.qrcode.a.CameraManager.get(), "camera");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** An NV21 preview frame showing the QR code of text in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // Each UTF-8 byte becomes one ISO-8859-1 character, so the byte-mode symbol carries the
        // text's UTF-8 bytes unchanged.
        String latin = new String(text.getBytes("UTF-8"), "ISO-8859-1");
        // The symbol is sized 40 pixels smaller than the shorter side. For a 640 by 480 preview
        // that gives side 440, left 100 and top 20.
        int side = Math.min(width, height) - 40;
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        BitMatrix code = new QRCodeWriter().encode(latin, BarcodeFormat.QR_CODE, side, side, hints);
        // The whole buffer starts white, and only the Y plane at its start is drawn into, which is
        // the plane a luminance source reads.
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 255);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Row top + y and column left + x map to the Y-plane index row * width +
                    // column; dark modules are set to 0, which is black.
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }
}
