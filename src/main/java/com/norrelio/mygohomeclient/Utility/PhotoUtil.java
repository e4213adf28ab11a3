/*
 * Handles photo work on Android. It names files by timestamp, starts the camera and gallery,
 * checks and resolves picked images, and writes bitmaps. saveScaledBitmap and normalizeImageFiles
 * decode images, shrink them to MAX_SIDE and save them as PNG. Every save goes through the private
 * save, which reports failure by its return value, not by exception.
 */
package com.norrelio.mygohomeclient.Utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.norrelio.mygohomeclient.data.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Photo files: names, camera and album intents, and saving bitmaps.
 */
public final class PhotoUtil {
    /** Longest side, in pixels, of a scaled copy. */
    private static final int MAX_SIDE = 1280;

    /**
     * A new "<dir>/<current millis>.png" path. The directory is created when missing.
     */
    public static String createPngFileName(String dir) {
        return createFileName(dir, ".png");
    }

    public static String createJpgFileName(String dir) {
        return createFileName(dir, ".jpg");
    }

    private static String createFileName(String dir, String extension) {
        FileUtil.createDirectory(dir);
        // createDirectory runs first so that a later write into this path has a folder.
        return dir + File.separator + System.currentTimeMillis() + extension;
    }

    /**
     * Starts the camera, which writes the photo to file, and answers with requestCode.
     */
    public static void takePhoto(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider", so a provider with that
        // authority must be declared for the uri to resolve.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write into this app's file through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * True when the picked uri holds an image BitmapFactory can read.
     */
    public static boolean isDecodableImage(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return false;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(data.getData());
            if (in == null) {
                return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding bounds only reads the header without allocating pixels; a stream it cannot
            // read leaves both sizes at -1.
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /**
     * The file path behind a file or media content uri, or null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File uris carry the path directly; any other non-content scheme has no path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only providers that expose the DATA column give a path; a missing column, an empty
            // result or a failing query gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Decodes src at most MAX_SIDE pixels on its longest side and writes it as PNG to dstPath.
     * Does nothing when src cannot be decoded.
     */
    public static void saveScaledBitmap(File src, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size, so the sample size is chosen before any pixels are
        // decoded.
        BitmapFactory.decodeFile(src.getPath(), options);
        options.inSampleSize = UiUtil.calculateSampleSize(options, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            return;
        }
        // Sampling can leave the image above MAX_SIDE; e.g. a 2000x1500 decode scales by 0.64 to
        // 1280x960, which keeps the aspect ratio.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        saveBitmapAsPngSafe(bitmap, dstPath);
    }

    /**
     * JPEG files are replaced by scaled PNG copies in the profile folder, as chooseFile does; other
     * files (PNG, PDF) stay as they are. The order is kept.
     */
    public static List<File> normalizeImageFiles(List<File> files) {
        List<File> result = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                FileUtil.createDirectory(AppPaths.profileDir);
                // The regex drops only the last extension, so "photo.JPEG" becomes "photo.png".
                File png = new File(AppPaths.profileDir, file.getName().replaceFirst("\\.[^.]*$", "") + ".png");
                saveScaledBitmap(file, png.getPath());
                // When the PNG was not written, the original file keeps its place in the list.
                result.add(png.exists() ? png : file);
            } else {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Returns the file at path; a failed write is only logged.
     */
    public static File saveAsPng(Bitmap bitmap, String path) {
        // The write's result is ignored, and the File is returned even if nothing was written.
        save(bitmap, path, Bitmap.CompressFormat.PNG);
        return new File(path);
    }

    public static File saveAsJpg(Bitmap bitmap, String path) {
        save(bitmap, path, Bitmap.CompressFormat.JPEG);
        return new File(path);
    }

    /**
     * Like saveAsPng, but a null bitmap is skipped too. Returns whether the file was written.
     */
    public static boolean saveBitmapAsPngSafe(Bitmap bitmap, String path) {
        // A null bitmap never reaches save and gives false.
        return bitmap != null && save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 matters for JPEG only; PNG is lossless and ignores it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
            return false;
        } finally {
            // The stream is closed even after a failed compress, and a failing close is swallowed
            // so that it cannot replace the result.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Removes the files kept in the document folder.
     */
    public static void clearDocumentsCache(Context context) {
        FileUtil.deleteDirectory(AppPaths.documentDir);
    }
}
