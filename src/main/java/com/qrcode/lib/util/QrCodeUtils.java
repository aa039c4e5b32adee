/*
 * Renders text as a square black-and-white QR code bitmap using ZXing.
 */
package com.qrcode.lib.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    /**
     * Encodes content as a QR code in a sizePx × sizePx bitmap; null when content is empty or
     * cannot be encoded.
     */
    public static Bitmap createQrCode(String content, int sizePx) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Sets UTF-8 explicitly so that non-ASCII content is encoded as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
            // The pixel array is laid out row-major, index y * sizePx + x. For example, with
            // sizePx 200 the point (3, 1) is at index 203, which matches the stride passed to
            // setPixels.
            int[] pixels = new int[sizePx * sizePx];
            for (int y = 0; y < sizePx; y++) {
                for (int x = 0; x < sizePx; x++) {
                    // A set module in the matrix becomes black and an unset one becomes white, on
                    // an opaque ARGB_8888 bitmap.
                    pixels[y * sizePx + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, sizePx, 0, 0, sizePx, sizePx);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
