/*
 * Receives a file that Glide has downloaded and copies its bytes into the app's external Pictures
 * directory as "<fileName>.jpg". It then has Glide load that copy into the given circular image
 * view with the service image options. The copy runs on whichever thread Glide uses to deliver
 * onResourceReady.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CircleImageTarget extends SimpleTarget<File> {
    final Context context;
    final String fileName;
    final CircleImageView imageView;

    public CircleImageTarget(Context context, String fileName, CircleImageView image) {
        this.context = context;
        this.fileName = fileName;
        imageView = image;
    }

    @Override
    public void onResourceReady(File resource, Transition<? super File> transition) {
        File dstFile = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // File joins the leading-slash child onto the parent directory, so the result is
            // <Pictures dir>/<fileName>.jpg, and an earlier copy with the same name is
            // overwritten.
            dstFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + fileName + ".jpg");
            in = new FileInputStream((File) resource);
            out = new FileOutputStream(dstFile);
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8192-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            // Closing in finally releases both file handles whether the copy finished or threw.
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
        // The display step comes after the finally block, so the output stream is already closed
        // when Glide reads the copy from disk.
        if (dstFile != null) {
            Glide.with(context).load(dstFile.getPath()).apply(ImageOptions.serviceOptions).into(imageView);
        }
    }
}
