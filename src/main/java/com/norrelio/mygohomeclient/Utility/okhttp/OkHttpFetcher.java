package com.norrelio.mygohomeclient.Utility.okhttp;

import android.util.Log;

import com.b.a.i.i;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads one URL model through OkHttp. Results arrive on OkHttp's dispatcher thread, not the thread
 * that called a().
 */
public final class OkHttpFetcher implements com.b.a.c.a.d<InputStream>, Callback {
    private static final String TAG = "OkHttpFetcher";
    private final Call.Factory callFactory;
    private final com.b.a.c.c.g glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    private com.b.a.c.a.d.a_2<? super InputStream> callback;
    private volatile Call call;

    public OkHttpFetcher(Call.Factory callFactory, com.b.a.c.c.g glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void a(com.b.a.i_2 priority, com.b.a.c.a.d.a_2<? super InputStream> callback) {
        // Every header from the model is copied. addHeader keeps duplicate names instead of
        // replacing them.
        Request.Builder requestBuilder = (new Request.Builder()).url(this.glideUrl.a());

        for (Map.Entry<String, String> headerEntry : this.glideUrl.b().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // The callback is set before enqueue, so onResponse and onFailure never see it unset.
        this.callback = callback;
        // Volatile because c() may cancel from another thread.
        this.call = this.callFactory.newCall(request);
        this.call.enqueue(this);
    }

    @Override
    public void b() {
        try {
            // The stream is closed before the body, and close errors are ignored. b() must not run
            // before onResponse or onFailure, which use the callback it clears.
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException ignored) {
        }

        if (this.responseBody != null) {
            this.responseBody.close();
        }

        this.callback = null;
    }

    @Override
    public void c() {
        // Copied to a local so the null check and cancel() act on the same Call.
        Call local = this.call;
        if (local != null) {
            local.cancel();
        }

    }

    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @Override
    public com.b.a.c.a_2 d() {
        return com.b.a.c.a_2.REMOTE;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.isLoggable(TAG, Log.DEBUG);

        this.callback.a(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is kept even on failure so b() can close it.
        this.responseBody = response.body();
        if (response.isSuccessful()) {
            // OkHttp reports -1 when the length is unknown.
            long contentLength = i.a(this.responseBody, "Argument must not be null").contentLength();
            this.stream = com.b.a.i.c_2.a(this.responseBody.byteStream(), contentLength);
            this.callback.a(this.stream);
        } else {
            // Non-2xx responses fail with the HTTP message and status code.
            this.callback.a(new com.b.a.c.e(response.message(), response.code()));
        }
    }
}
