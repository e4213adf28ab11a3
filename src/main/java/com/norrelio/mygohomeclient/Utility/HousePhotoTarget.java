/*
 * Glide target that copies a downloaded file into the app's external Pictures directory as
 * "<prefix><suffix>_house.jpg" and reports that path through FileUtil.PathCallback. It takes the
 * same copy steps as FileUtil.savePhotoWithCallback, but it can be passed to any Glide request,
 * and the suffix gives several photos under one prefix distinct files.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class HousePhotoTarget extends SimpleTarget<File> {
    final Context context;
    final String prefix;
    final String suffix;
    final FileUtil.PathCallback callback;

    public HousePhotoTarget(Context context, String prefix, String suffix, FileUtil.PathCallback callback) {
        this.context = context;
        this.prefix = prefix;
        this.suffix = suffix;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(File resource, Transition<? super File> transition) {
        File dstFile = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // For example, prefix "12" and suffix "a" give <Pictures>/12a_house.jpg; reusing the
            // same pair overwrites the earlier file.
            dstFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + prefix + suffix + "_house.jpg");
            in = new FileInputStream((File) resource);
            out = new FileOutputStream(dstFile);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // Called only after the full copy, before the streams close; any IOException skips it
            // without notice, and a null callback just saves the file.
            if (callback != null) {
                callback.onPathReady(dstFile.getPath());
            }
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
