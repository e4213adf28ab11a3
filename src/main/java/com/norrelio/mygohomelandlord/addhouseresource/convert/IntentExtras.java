/*
 * Reads JSON-encoded string extras from an Intent and rebuilds objects with Gson. Each method
 * falls back to a default when the key is absent.
 */
package com.norrelio.mygohomelandlord.addhouseresource.convert;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IntentExtras {
    /**
     * Returns an empty list when the extra is missing, otherwise the list Gson parses from the
     * string.
     */
    public static List<File> getExtraList(Intent intent, String key) {
        List<File> list = new ArrayList<>();
        Gson gson = new Gson();
        String strList = intent.getStringExtra(key);
        if (strList != null) {
            list = gson.fromJson(strList, new TypeToken<List<File>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Returns originIn untouched when the key is absent. Otherwise it returns a new object of the
     * given type, which the caller must cast.
     */
    public static Object getExtra(Intent intent, String key, Object originIn, Class<?> type) {
        Object target = originIn;
        Gson gson = new Gson();
        String result = intent.getStringExtra(key);
        if (result != null) {
            target = gson.fromJson(result, type);
        }
        return target;
    }
}
