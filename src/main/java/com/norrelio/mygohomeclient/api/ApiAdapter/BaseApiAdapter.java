/*
 * Shared static helpers for the adapter classes. One builds the auth map attached to each request,
 * and the others turn text and files into multipart form parts. File parts get a MIME type guessed
 * from the file extension. Nothing is cached: the login token is read from UserPrefs on every
 * call.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import android.webkit.MimeTypeMap;

import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BaseApiAdapter {


    /**
     * Returns a new map each time, holding a single "token" entry when a login token is stored and
     * nothing otherwise, so callers always get a map, never null.
     */
    protected static Map<String, String> getToken() {
        Map<String, String> map = new HashMap<String, String>();
        new StringBuilder("getToken ").append(UserPrefs.getLoginToken());
        Logger.logWarn();
        if (UserPrefs.getLoginToken() != null)
            map.put("token", UserPrefs.getLoginToken());
        return map;
    }

    /**
     * Null content becomes an empty string so the form field is still sent; for example, a null
     * propertyUuid yields propertyUuid="" rather than a missing part.
     */
    protected static MultipartBody.Part toRequestBodyOfText(String partName, String content) {
        String tmpContent = "";
        if (content != null)
            tmpContent = content;
        else
            tmpContent = "";
        return MultipartBody.Part.createFormData(partName, tmpContent);
    }

    protected static MultipartBody.Part getMultipartBody(File f,String partName){
        File file = new File(f.getPath());
        RequestBody fbody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), fbody);
    }

    protected static String getMimeType(File file) {

        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.toString());
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type == null ? "image/*" : type;
    }

    /**
     * The part is named with the file's own name, and the body reads from the file when the
     * request is written, so the file must still exist when the call runs.
     */
    protected static MultipartBody.Part toRequestBodyOfImageFile(String partName, File imageFile) {
        RequestBody requestFile = RequestBody.create(MediaType.parse(getMimeType(imageFile)), imageFile);
        return MultipartBody.Part.createFormData(partName, imageFile.getName(), requestFile);
    }
}
