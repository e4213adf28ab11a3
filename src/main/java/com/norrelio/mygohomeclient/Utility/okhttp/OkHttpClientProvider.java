/*
 * Lazily builds one OkHttpClient with 30-second connect and read timeouts and hands the same
 * instance to every caller. The method is synchronized so that concurrent first calls cannot build
 * two clients.
 */
package com.norrelio.mygohomeclient.Utility.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app, shared by Retrofit and Glide.
 */
public class OkHttpClientProvider {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
