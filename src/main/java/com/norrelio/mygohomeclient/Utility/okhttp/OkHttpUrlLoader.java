/*
 * Turns each GlideUrl into LoadData backed by a new OkHttpFetcher that uses the loader's
 * Call.Factory. OkHttpLoaderFactory either takes a given client or lazily creates one OkHttpClient
 * shared by all factories built with the no-argument constructor. Each loader a factory builds
 * uses that factory's client.
 */
package com.norrelio.mygohomeclient.Utility.okhttp;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the source key of the LoadData. Width, height and options are
        // ignored, so the requested size never changes the HTTP request.
        return new LoadData<>(model, new OkHttpFetcher(this.callFactory, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Returns true for every model, so this loader accepts all GlideUrl models.
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Created once on first use and shared by all no-argument factories. The volatile field
         * makes the double-checked locking below publish a fully built client.
         */
        private static volatile Call.Factory internalClient;
        private final Call.Factory client;

        public OkHttpLoaderFactory() {
            this(getInternalClient());
        }

        public OkHttpLoaderFactory(Call.Factory client) {
            this.client = client;
        }

        private static Call.Factory getInternalClient() {
            // The first check avoids locking once the client exists, and the second, inside the
            // lock, stops two threads from each creating one.
            if (internalClient == null) {
                synchronized(OkHttpLoaderFactory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }

            return internalClient;
        }

        @Override
        public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(this.client);
        }

        /**
         * Left empty: the client may be shared or supplied by the caller, so it is not shut down
         * here.
         */
        @Override
        public void teardown() {
        }
    }
}
