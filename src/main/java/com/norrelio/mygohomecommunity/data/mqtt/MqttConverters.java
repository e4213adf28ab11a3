/*
 * Turns lists of Image and Download into JSON strings with Gson and back again, using a TypeToken
 * so that Gson knows the element type of the list it rebuilds.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class MqttConverters {
    public List<Image> toImages(String value) {
        // A null string gives null, not an empty list.
        if (value == null) {
            return null;
        }
        else {
            Type listType = new TypeToken<List<Image>>() {}.getType();
            return new Gson().fromJson(value, listType);
        }
    }

    /**
     * Gson writes a null list as the string null, which toImages reads back as null.
     */
    public static String fromImages(List<Image> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public List<Download> toDownloads(String value) {
        if (value == null) {
            return null;
        }
        else {
            Type listType = new TypeToken<List<Download>>() {}.getType();
            return new Gson().fromJson(value, listType);
        }
    }

    public static String fromDownloads(List<Download> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
