/*
 * Runs the decode loop for the scan screen. The constructor sets the reader's formats and
 * character set and asks the camera for one frame. Each frame message is decoded: a miss asks for
 * the next frame, and a hit stops the loop and passes the result to the activity. The running
 * flag, cleared by a hit or by quit, makes any later frame message do nothing.
 */
package cn.lanmeto.god.qrcode.b;

import android.os.Handler;
import android.os.Message;

import cn.lanmeto.god.activity.QRCodeScanActivity;
import cn.lanmeto.god.qrcode.a.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decodes camera preview frames one at a time until one holds a code, then hands it to the scan
 * screen. No formats given means QR codes only.
 */
public class ScanHandler extends Handler {

    private static final int DECODE = 1;

    private final QRCodeScanActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public ScanHandler(QRCodeScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list falls back to QR only; a given list is used as it is.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        activity.drawViewfinder();
        // Only this first frame is requested here; every later one is requested from
        // handleMessage, so one frame is asked for at a time.
        CameraManager.get().requestPreviewFrame(this, DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        // Frames that arrive after a hit or quit are dropped and no new frame is requested, which
        // ends the loop.
        if (!running || message.what != DECODE) {
            return;
        }
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        Result result = null;
        try {
            // The crop is the whole frame (left and top 0, full width and height), and the first
            // width × height bytes are read as luminance, which in NV21 is the Y plane.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // Reset in finally so state from decodeWithState does not carry into the next frame,
            // whether or not this one held a code.
            reader.reset();
        }
        if (result != null) {
            running = false;
            activity.handleDecodeResult(result, null);
        } else {
            CameraManager.get().requestPreviewFrame(this, DECODE);
        }
    }

    public void quit() {
        running = false;
        // Drops a frame message already queued; a frame delivered later is ignored by the running
        // check.
        removeMessages(DECODE);
    }
}
