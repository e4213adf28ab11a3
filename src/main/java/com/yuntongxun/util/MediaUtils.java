/*
 * Media helpers: one saves a JPEG thumbnail of a video under the app's external Pictures directory
 * and returns its path; the other reverse-geocodes a map position into a one-line address, or a
 * localized fallback text.
 */
package com.yuntongxun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.google.android.gms.maps.model.LatLng;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class MediaUtils {
    public static String saveVideoThumbnail(String videoPath, String fileName) {
        // The target is fileName plus ".jpg" in the app's external Pictures directory, so a
        // repeated name overwrites the earlier thumbnail.
        File file = new File(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + fileName + ".jpg");
        // Kind 1 is MediaStore.Images.Thumbnails.MINI_KIND.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
        // A video that cannot be decoded has no thumbnail to save.
        if (bitmap == null)
            return null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // JPEG quality 60 on a 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteStream);
        byte[] bytes = byteStream.toByteArray();
        FileOutputStream fileStream = null;

        try {
            fileStream = new FileOutputStream(file.getPath());
            fileStream.write(bytes);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            // Both streams are closed here, and errors while closing are ignored.
            try {
                byteStream.close();
                if(fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException e) {
            }
        }

        return file.getPath();
    }

    public static String getAddressFromLocation(Context context, LatLng location) {
        // The Traditional Chinese locale asks the geocoder for address text in that language.
        Geocoder geocoder = new Geocoder(context, Locale.TRADITIONAL_CHINESE);

        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
            addresses = null;
        }

        // Only the first line of the first match is used; an IOException or an empty result gives
        // the can_not_analysis_address string instead.
        return addresses != null && addresses.size() > 0?addresses.get(0).getAddressLine(0):context.getString(R.string.can_not_analysis_address);
    }
}
