package com.norrelio.mygohomeclient.Utility.okhttp;

import android.content.Context;

import com.b.a.e_2;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Registers an OkHttp-backed loader for URL models.
 */
public final class OkHttpGlideModule extends com.b.a.e.a_2 {

    @Override
    public void a(Context context, e_2 glide, com.b.a.j registry) {
        // One shared client from OkHttpClientProvider backs every URL load registered here, so its
        // configuration applies to all of them.
        OkHttpClient client = OkHttpClientProvider.getClient();
        OkHttpUrlLoader.OkHttpLoaderFactory factory = new OkHttpUrlLoader.OkHttpLoaderFactory(client);
        // Registers the factory for com.b.a.c.c.g models producing InputStream.
        registry.a.b(com.b.a.c.c.g.class, InputStream.class, factory);
    }

}
