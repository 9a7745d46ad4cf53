/*
 * Turns text into a QR code bitmap: ZXing encodes the content into a module matrix at the
 * requested pixel size, each matrix cell becomes one black or white pixel, and an optional logo is
 * then painted over the centre. Empty input or an encoding failure gives null rather than an
 * exception.
 */
package com.talsatix.dfssclub.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes with ZXing.
 */
public class EncodingUtils {

    /**
     * A black-on-white QR code of the given size, with the logo (if any) drawn in its middle fifth.
     * Null for empty content or content too long for a QR code.
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        if (content == null || content.length() == 0 || widthPix <= 0 || heightPix <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A logo hides part of the code, so the highest error correction level (H) is used to keep
        // it readable; without a logo, level M gives a less dense code.
        hints.put(EncodeHintType.ERROR_CORRECTION, logoBm != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        // Keeps a quiet zone of one module around the code instead of the wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major buffer: pixel (x, y) sits at y * widthPix + x, the layout that setPixels reads
        // with stride widthPix.
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logoBm != null) {
            // For a 500 x 500 code the logo box is 100 x 100 with its top-left corner at (200,
            // 200), and the logo is stretched to fill it.
            float w = widthPix / 5f;
            float h = heightPix / 5f;
            float left = (widthPix - w) / 2;
            float top = (heightPix - h) / 2;
            new Canvas(bitmap).drawBitmap(logoBm, null, new RectF(left, top, left + w, top + h), null);
        }
        return bitmap;
    }
}
