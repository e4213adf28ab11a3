/*
 * Gathers static file helpers: creating and emptying directories, and downloading photos from the
 * server's file API through Glide with a token header, then copying them into the app's external
 * Pictures directory. It also checks a user-chosen file by size and extension and turns it into a
 * FileOutline, and streams an OkHttp response body into the public Downloads directory under a
 * name that does not collide. savePhotoFromServer hands Glide's cached file to copyResource, which
 * names the copy after the stored IM user id, while savePhotoWithCallback names it by prefix and
 * reports the path. getPhotoPath later finds such a copy by the same "<name>.jpg" rule, and
 * DownloadTask runs saveToDownloads off the main thread.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Helper methods for file handling.
 */
public final class FileUtil {

    /**
     * Returns a status code: 2 if anything already exists at the path, 1 if mkdirs created it
     * along with any missing parents, and 3 if creation failed. The separator appended below
     * changes only the text built for logging, because directory was created from the original
     * string.
     */
    public static int createDirectory(String directoryPath) {
        File directory = new File(directoryPath);
        if (directory.exists()) {
            new StringBuilder("The directory [ ").append(directoryPath).append(" ] has already exists");
            Logger.logVerbose();
            return 2;
        }
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        if (directory.mkdirs()) {
            new StringBuilder("create directory [ ").append(directoryPath).append(" ] success");
            Logger.logInfo();
            return 1;
        } else {
            new StringBuilder("create directory [ ").append(directoryPath).append(" ] failed");
            Logger.logWarn();
            return 3;
        }
    }

    /**
     * Deletes only the direct children and then the directory itself; File.delete fails on a
     * non-empty subdirectory, so a nested directory stays and its parent stays too. For a plain
     * file, list returns null and only the file itself is deleted.
     */
    public static void deleteDirectory(String fileName){
        File file = new File(fileName);
        if(!file.exists()){
            new StringBuilder("delete directory [ ").append(fileName).append(" ] failed");
            Logger.logWarn();
        }else{
            String[] filenameList = file.list();
            if (filenameList != null) {
                for (String filename : filenameList) {
                    File f = new File(file.getPath(),filename);
                    f.delete();
                }
            }
            file.delete();
            new StringBuilder("delete directory [ ").append(fileName).append(" ] success");
            Logger.logWarn();
        }
    }

    /**
     * Save a photo to private photo storage by file name.
     */
    public static void savePhotoFromServer(final Context context, String fileName) {
        // "" + getLoginToken() turns a null token into the text "null".
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + fileName + "/3",
                new LazyHeaders.Builder().addHeader("token", "" + UserPrefs.getLoginToken()).build());
        // Glide fetches the URL, or reuses its disk cache, and delivers the cached file; the copy
        // into Pictures happens in the callback.
        Glide.with(context)
                .asFile().load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        copyResource(context, (File) resource);
                    }
                });
    }

    public interface PathCallback {
        void onPathReady(String path);
    }

    /**
     * Performs the same download as savePhotoFromServer, but names the copy "<prefix>.jpg" and
     * reports its path; fileName only selects the file on the server.
     */
    public static void savePhotoWithCallback(final Context context, String fileName, final String prefix, final PathCallback callback) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + fileName + "/3",
                new LazyHeaders.Builder().addHeader("token", "" + UserPrefs.getLoginToken()).build());
        Glide.with(context)
                .asFile().load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        File dstFile = null;
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            dstFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + prefix + ".jpg");
                            in = new FileInputStream((File) resource);
                            out = new FileOutputStream(dstFile);
                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                            // Runs only after every chunk has been written and before finally
                            // closes the streams; FileOutputStream does not buffer, so the bytes
                            // are already in the file. An IOException skips the callback entirely,
                            // so the caller gets no notice of a failure.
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
                });
    }

    /**
     * Looks up a copy saved earlier as "<fileName>.jpg" in the app's Pictures directory and
     * returns null if it is absent; the application instance supplies the directory, so no Context
     * is needed.
     */
    public static String getPhotoPath(String fileName) {
        File dstFile = new File(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + fileName + ".jpg");
        if (dstFile.exists()) {
            return dstFile.getPath();
        }
        return null;
    }

    /**
     * The target name comes from the IM user id in UserPrefs, so each call overwrites the same
     * file.
     */
    private static void copyResource(final Context context, File resource) {
        File dstFile = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            dstFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + UserPrefs.getImUserId() + ".jpg");
            in = new FileInputStream(resource);
            out = new FileOutputStream(dstFile);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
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

    /**
     * Integer division truncates: a file of 1,992,294 bytes (about 1.9 MB) gives 1. As a result,
     * chooseFile accepts any file below maxSizeMb + 1 MB.
     */
    private static long getFileSizeMb(File file) {
        return getTotalSize(file) / 1024 / 1024;
    }

    /**
     * Sums file lengths recursively through directories; for a plain file the total is just its
     * length.
     */
    private static long getTotalSize(File file) {
        long total = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                total += getTotalSize(child);
            }
        } else {
            total = file.length();
        }
        return total;
    }

    /**
     * Resolves the uri to a filesystem path, derives the extension, rejects oversized files and
     * then maps the extension to a file type. Each rejection (unresolvable path, too large,
     * unknown format) returns null after a toast, while a null uri returns null silently.
     */
    public static FileOutline chooseFile(Context context, Uri uri, int maxSizeMb) {
        if (uri == null) {
            return null;
        }
        String filePath = PhotoUtil.getPathFromUri(context, uri);
        if (filePath == null) {
            Toast.makeText(context, R.string.choose_file_can_not_use, Toast.LENGTH_SHORT).show();
            return null;
        }
        String suffix;
        // For content URIs the extension comes from the resolver's MIME type, for example
        // "image/png" gives "png"; otherwise it is read from the URI path turned into a file URL.
        if(uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)){
            ContentResolver cR = context.getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            suffix = mime.getExtensionFromMimeType(cR.getType(uri));
        } else {
            suffix = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File (uri.getPath())).toString());
        }
        File file = new File(filePath);
        if (getFileSizeMb(file) > maxSizeMb) {
            Toast.makeText(context, String.format(context.getString(R.string.choose_file_size_too_big), maxSizeMb), Toast.LENGTH_SHORT).show();
            return null;
        }
        FileOutline fileOutline = new FileOutline();
        // An unknown MIME type yields no extension; treat it as an unsupported format.
        if (suffix == null) {
            suffix = "";
        }
        // The comparison is case-sensitive, so only these lowercase extensions are accepted.
        switch (suffix) {
            case "pdf":
                fileOutline.setFileType(FileOutline.FileType.PDF);
                fileOutline.setFile(file);
                fileOutline.setHint(file.getName());
                break;
            case "png":
                fileOutline.setFileType(FileOutline.FileType.IMAGE);
                fileOutline.setFile(file);
                fileOutline.setHint(file.getName());
                break;
            case "jpg":
            case "jpeg":
                // JPEG files are not attached as they are: a scaled copy is written as a .png into
                // the profile directory, and that copy becomes the outline's file. For example,
                // "IMG_01.jpg" becomes profileDir/IMG_01.png; the regex strips only the last
                // extension, so "a.b.jpg" becomes "a.b.png".
                String path = AppPaths.profileDir;
                FileUtil.createDirectory(path);
                path = path + File.separator + file.getName().replaceFirst("\\.[^.]*$", "") + ".png";
                PhotoUtil.saveScaledBitmap(file, path);
                fileOutline.setFileType(FileOutline.FileType.IMAGE);
                fileOutline.setFile(new File(path));
                fileOutline.setHint(fileOutline.getFile().getName());
                break;
            default:
                Toast.makeText(context, R.string.choose_file_format_error, Toast.LENGTH_SHORT).show();
                return null;
        }
        return fileOutline;
    }

    /**
     * Writes the body to Downloads/fileName or, if that name is taken, to "base(n)ext" with the
     * first free n counting from 1. For example, with "report.pdf" and "report(1).pdf" present, it
     * writes "report(2).pdf"; a name with no dot, or with only a leading dot, gets "(n)" at the
     * end. Returns true after all bytes are written and flushed, and false on an IOException or
     * when the resolved target lies outside Downloads.
     */
    public static boolean saveToDownloads(ResponseBody body, String fileName) {
        try {
            File downLoadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName);
            if (downLoadFile.exists()) {
                String baseName = fileName;
                String suffixName = "";
                int postFix = fileName.lastIndexOf('.');
                if (postFix > 0) {
                    baseName = fileName.substring(0, postFix);
                    suffixName = fileName.substring(postFix);
                }
                int count = 0;
                while (downLoadFile.exists()) {
                    downLoadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator, baseName + "(" + (++count) + ")" + suffixName);
                }
            }
            // The canonical check rejects names such as "../x" that resolve outside Downloads; it
            // runs after renaming, so the final name is the one checked.
            if (!isInsideDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downLoadFile)) {
                return false;
            }
            InputStream is = null;
            OutputStream os = null;

            try {
                byte[] fileReader = new byte[4096];
                body.contentLength();
                is = body.byteStream();
                os = new FileOutputStream(downLoadFile);
                // Each read returns up to 4096 bytes, and -1 marks the end of the body.
                while (true) {
                    int read = is.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    os.write(fileReader, 0, read);
                }

                os.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks first; the trailing separator keeps a sibling such
     * as "Downloads2" from matching the prefix "Downloads".
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Runs saveToDownloads on a background thread and discards its boolean result; body and
     * fileName are fixed by the constructor, so each task handles one download, and the creator
     * must call execute.
     */
    public static final class DownloadTask extends AsyncTask {
        private ResponseBody body;
        private String fileName;

        @Override
        protected Object doInBackground(Object[] params) {
            saveToDownloads(body, fileName);
            return null;
        }

        public DownloadTask(ResponseBody body, String fileName) {
            this.body = body;
            this.fileName = fileName;
        }
    }
}
