package cn.lanmeto.god.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR image a voucher or card is shared as reads back as the text it was made from. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilTest {

    @Test
    public void theSharedQrImageReadsBackAsItsText() throws Exception {
        String text = "5004_ticket_ab_ticket_满30减3_ticket_3";
        Bitmap bitmap = QrCodeUtil.createQrCode(text, 300, 300);
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(text, new QRCodeReader().decode(read, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }
}
