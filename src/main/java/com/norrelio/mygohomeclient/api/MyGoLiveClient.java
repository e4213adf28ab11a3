/*
 * Builds the app's one Retrofit instance lazily against the server from getServer. It uses the
 * shared OkHttp client and a Gson that runs every BaseResponse subclass through StatusFactory.
 * StatusFactory parses each reply once into a JSON tree, lets Gson's normal adapter build the
 * object from that tree, and then hands the top-level statusCode and message to BaseResponse.fill.
 * getClient and reset share the static instance under the class lock, so a changed server setting
 * takes effect only after reset.
 */
package com.norrelio.mygohomeclient.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.okhttp.OkHttpClientProvider;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit client. The server address is the setting "mygolive.server" (a system
 * property), else the string resource mygolive_server; it ends with "/".
 */
public class MyGoLiveClient {

    private static Retrofit retrofit;

    public static String getServer() {
        String server = System.getProperty("mygolive.server");
        // An empty property counts as unset, so the resource value is used.
        if (server == null || server.isEmpty()) {
            server = BaseApplication.getInstance().getString(R.string.mygolive_server);
        }
        // Retrofit rejects a base URL whose path does not end in "/", so "host/api" becomes
        // "host/api/".
        return server.endsWith("/") ? server : server + "/";
    }

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // The Gson is built without excludeFieldsWithoutExposeAnnotation, so @Expose marks on
            // the models filter nothing here.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StatusFactory()).create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getServer())
                    .client(OkHttpClientProvider.getClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    /** Drops the client, so the next call reads the server setting again. */
    public static synchronized void reset() {
        retrofit = null;
    }

    /** Reads "statusCode" and "message" of every reply into its BaseResponse. */
    private static final class StatusFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null lets Gson use its usual adapter for every type that is not
            // BaseResponse or a subclass.
            if (!BaseResponse.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
            // otherwise use, and the wrapper never calls itself.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Writing is left unchanged; only reading adds the status fields.
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // Reading the whole reply as a tree first lets the same input serve twice:
                    // once for the object and once for the two status fields.
                    JsonElement tree = elements.read(in);
                    T value = delegate.fromJsonTree(tree);
                    // A JSON null gives a null value, and a non-object reply is not filled. A
                    // missing field is filled with 0 or null, so {"message":"x"} fills 0 and "x".
                    if (value != null && tree.isJsonObject()) {
                        JsonObject object = tree.getAsJsonObject();
                        JsonElement code = object.get("statusCode");
                        JsonElement message = object.get("message");
                        BaseResponse.fill((BaseResponse) value,
                                code != null && code.isJsonPrimitive() ? code.getAsDouble() : 0,
                                message != null && message.isJsonPrimitive() ? message.getAsString() : null);
                    }
                    return value;
                }
            };
        }
    }
}
