/*
 * Swaps Glide's registered loader for GlideUrl-to-InputStream with OkHttpUrlLoader, so Glide's
 * GlideUrl loads go through OkHttp.
 */
package com.norrelio.mygohomeclient.Utility.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Registers an OkHttp-backed loader for URL models.
 */
public final class OkHttpGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The client comes from OkHttpClientProvider, so whatever it is configured with also
        // applies to these image requests.
        OkHttpClient client = OkHttpClientProvider.getClient();
        OkHttpUrlLoader.OkHttpLoaderFactory factory = new OkHttpUrlLoader.OkHttpLoaderFactory(client);
        // Registers the factory for GlideUrl models producing InputStream.
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }

}
