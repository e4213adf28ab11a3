/*
 * Encodes a text as a square QR code with ZXing, turns its bit matrix into an opaque
 * black-on-white ARGB bitmap, and writes that bitmap as a PNG into the app's private files. It can
 * also read a stored image back by name. createQrCodeBitmap both returns and saves the image, so a
 * later loadBitmapFromInternal with the same file name can show it without encoding again. The two
 * methods share only the internal files directory.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * The referrer QR code is kept as "referrerCode.png" in the app's internal files.
 */
public final class QrCodeUtil {
    /**
     * This is private, so a caller loading the referrer code back must pass the same name to
     * loadBitmapFromInternal.
     */
    private static final String REFERRER_QR_FILE = "referrerCode.png";

    /**
     * Renders url as a 230 dp QR code and stores it as referrerCode.png. Returns the bitmap, or
     * null when encoding or saving fails.
     */
    public static Bitmap createQrCodeBitmap(Context context, String url) {
        // The same pixel count from dpToPx is used for both width and height, so the code is asked
        // for at its final on-screen size.
        int size = DensityUtils.dpToPx(context, 230.0F);
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // UTF-8 makes non-ASCII characters in the url become bytes that a reader decodes the same
        // way.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            // The array is row-major: pixel (x, y) goes to index y * size + x, so at size 100 the
            // pixel x 5, y 2 lands at 205.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            // MODE_PRIVATE overwrites any earlier file of this name, so only the latest code is
            // kept.
            FileOutputStream out = context.openFileOutput(REFERRER_QR_FILE, Context.MODE_PRIVATE);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed even when compress throws, and an IOException from writing
                // or closing makes the method return null even though the bitmap was built.
                out.close();
            }
            return bitmap;
        } catch (WriterException | IOException e) {
            e.getMessage();
            Logger.logWarn();
            return null;
        }
    }

    /**
     * Null when no such file is stored.
     */
    public static Bitmap loadBitmapFromInternal(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // A file that exists but cannot be decoded also gives null.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
