// Stand-in for the edmodo/theartofdev Android-Image-Cropper CropImageActivity (not served from
// Maven Central). It has no crop frame to drag: it cuts the centre of the source image to the asked
// aspect ratio, writes it as a PNG into the cache folder and returns that file's Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        try {
            Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
            int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            Bitmap bitmap;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + source);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                if (width * aspectY > height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            OutputStream os = new FileOutputStream(out);
            try {
                // The output is always a lossless PNG, where the library by default writes a JPEG
                // at quality 90.
                cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
            data.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out).toString());
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(CropImage.EXTRA_RESULT_ERROR, String.valueOf(e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }
}
