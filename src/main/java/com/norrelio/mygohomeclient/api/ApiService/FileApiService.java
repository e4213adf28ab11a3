/*
 * Retrofit declarations for downloading, uploading and deleting files under /api/file.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.request.DeleteDocumentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UploadFileResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface FileApiService {

    String Controller = "/api/file";

    @Streaming
    @GET(Controller + "/{path}")
    Call<ResponseBody> downloadFile(@Path(value = "path", encoded = true) String key,
                                    @HeaderMap Map<String, String> headerMap);

    /**
     * The three upload methods send the same multipart parts to the same URL and differ only in
     * the result type. The first two parse an UploadFileResponse, and the third returns the raw
     * body.
     */
    @Multipart
    @POST(Controller + "/uploads")
    Call<UploadFileResponse> uploadFiles(@HeaderMap Map<String, String> headerMap, @Part List<MultipartBody.Part> files);

    @Multipart
    @POST(Controller + "/uploads")
    Call<UploadFileResponse> uploadFilesV2(@HeaderMap Map<String, String> headerMap, @Part List<MultipartBody.Part> files);

    @Multipart
    @POST(Controller + "/uploads")
    Call<ResponseBody> uploadFilesV3(@HeaderMap Map<String, String> headerMap, @Part List<MultipartBody.Part> files);

    @HTTP(method = "DELETE", path = Controller, hasBody = true)
    Call<BaseResponse> delFiles(@Body DeleteDocumentRequest response, @HeaderMap Map<String, String> header);

}
