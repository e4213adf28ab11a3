/*
 * Fetches one GlideUrl for Glide over an OkHttp Call.Factory and hands the body back as an
 * InputStream. loadData copies the URL and headers into a Request, stores Glide's callback and
 * enqueues the call with this object as the OkHttp Callback. onResponse or onFailure then reports
 * to Glide. The body and the stream wrapping it are kept in fields so cleanup() can close them
 * once Glide has consumed the data. cancel() can stop the in-flight call from another thread.
 */
package com.norrelio.mygohomeclient.Utility.okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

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
 * that called loadData().
 */
public final class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    private static final String TAG = "OkHttpFetcher";
    /**
     * Shared by every fetcher the same loader creates, so they all use one client's connection
     * pool and settings.
     */
    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataCallback<? super InputStream> callback;
    private volatile Call call;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // Every header on the GlideUrl is copied with addHeader, which keeps duplicate names
        // instead of replacing them.
        Request.Builder requestBuilder = (new Request.Builder()).url(this.glideUrl.toStringUrl());

        for (Map.Entry<String, String> headerEntry : this.glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        this.callback = callback;
        // Volatile because cancel() may cancel from another thread.
        this.call = this.callFactory.newCall(request);
        // Asynchronous: this object's onResponse or onFailure runs later on an OkHttp thread.
        this.call.enqueue(this);
    }

    @Override
    public void cleanup() {
        try {
            // The stream is closed before the body, and close errors are ignored. cleanup() must not run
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
    public void cancel() {
        // Reading the volatile field once means the null check and the cancel act on the same
        // call, even if loadData assigns it concurrently.
        Call local = this.call;
        if (local != null) {
            local.cancel();
        }

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.isLoggable(TAG, Log.DEBUG);

        // IO errors, including the one a cancelled call produces, are passed straight to Glide.
        this.callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is kept even on failure so cleanup() can close it.
        this.responseBody = response.body();
        if (response.isSuccessful()) {
            // contentLength is -1 when the server sends no length. ContentLengthInputStream then
            // wraps the stream without enforcing a length.
            long contentLength = Preconditions.checkNotNull(this.responseBody, "Argument must not be null").contentLength();
            this.stream = ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
            this.callback.onDataReady(this.stream);
        } else {
            // For example, a 404 reaches Glide as an HttpException that carries the response
            // message and code 404.
            this.callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
