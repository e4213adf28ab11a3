/*
 * Retrofit service that fetches one file by name from a fixed image path, streaming the response
 * body rather than reading it fully into memory first.
 */
package com.norrelio.mygohomelandlord.addhouseresource.test;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface RetrofitDownload {
    @Streaming
    @GET("fantendo/images/6/6e/{fileName}")
    Call<ResponseBody> downloadRetrofit(@Path("fileName") String fileName);
}
