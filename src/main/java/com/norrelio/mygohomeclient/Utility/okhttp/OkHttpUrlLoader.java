package com.norrelio.mygohomeclient.Utility.okhttp;

import com.b.a.c.c.n;
import com.b.a.c.c.o;
import com.b.a.c.c.r;
import com.b.a.c.k;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Each load gets a new fetcher. All fetchers share the call factory passed to this loader.
 */
public final class OkHttpUrlLoader implements n<com.b.a.c.c.g, InputStream> {
    private final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public n.a_2<InputStream> a(com.b.a.c.c.g model, int width, int height, k options) {
        return new n.a_2<>(model, new OkHttpFetcher(this.callFactory, model));
    }

    @Override
    public boolean a(com.b.a.c.c.g model) {
        // Returns true for every model, so this loader accepts all com.b.a.c.c.g models.
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpLoaderFactory implements o<com.b.a.c.c.g, InputStream> {
        /**
         * A lazily created default client, shared by every factory built with the no-argument
         * constructor.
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
            // Double-checked locking. volatile ensures other threads see a fully constructed
            // client.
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
        public final n<com.b.a.c.c.g, InputStream> a(r multiFactory) {
            // Each call returns a new loader, but all of them share this factory's client.
            return new OkHttpUrlLoader(this.client);
        }
    }
}
