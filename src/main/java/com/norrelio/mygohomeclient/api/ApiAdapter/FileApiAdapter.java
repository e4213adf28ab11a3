/*
 * Builds multipart calls to upload house photos, documents, contracts and rental agreements, and
 * calls to download and delete files. Each upload first adds its text fields through
 * toRequestBodyOfText, where null values become empty fields. It then adds one "files" part per
 * file in list order and sends the list with the login token map. Photo and document uploads share
 * one endpoint, contract uploads use uploadFilesV2, and agreements use uploadFilesV3, which
 * returns the raw response body. fileList must be non-null; an empty list sends only the text
 * fields.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.FileApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteDocumentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UploadFileResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class FileApiAdapter extends BaseApiAdapter {

    private static FileApiService fileApiService;

    /**
     * Double-checked lazy creation of the shared proxy, locked on UserApiAdapter.class like the
     * other adapters.
     */
    private static FileApiService getService() {
        if (fileApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (fileApiService == null) {
                    fileApiService = MyGoLiveClient.getClient().create(FileApiService.class);
                }
            }
        }
        return fileApiService;
    }

    /**
     * The user uuid is read from UserPrefs, the type is fixed to "property_image" and category
     * travels as metaInfo. For example, two photos give four text parts followed by two "files"
     * parts, six parts in all.
     */
    public static Call<UploadFileResponse> uploadHouseFiles(List<File> fileList, String propertyUuid, String category) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(toRequestBodyOfText("userUuid", UserPrefs.getUuid()));
        parts.add(toRequestBodyOfText("propertyUuid", propertyUuid));
        parts.add(toRequestBodyOfText("type",  "property_image"));
        parts.add(toRequestBodyOfText("metaInfo", category));
        for (int i = 0; i < fileList.size(); i++) {
            parts.add(toRequestBodyOfImageFile("files", fileList.get(i)));
        }

        return getService().uploadFiles(getToken(), parts);
    }

    /**
     * Not tied to a property: it sends the stored country code, the caller's version, the category
     * under "document" and type "document".
     */
    public static Call<UploadFileResponse> uploadFiles(List<File> fileList, String version, String category) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(toRequestBodyOfText("userUuid", UserPrefs.getUuid()));
        parts.add(toRequestBodyOfText("version", version));
        parts.add(toRequestBodyOfText("countryCode", UserPrefs.getCountryAlpha2()));
        parts.add(toRequestBodyOfText("document", category));
        parts.add(toRequestBodyOfText("type", "document"));
        for (int i = 0; i < fileList.size(); i++) {
            parts.add(toRequestBodyOfImageFile("files", fileList.get(i)));
        }

        return getService().uploadFiles(getToken(), parts);
    }

    /**
     * The url is passed as given, and the result is the raw response body, so the caller reads the
     * bytes itself.
     */
    public static Call<ResponseBody> downloadFile(String url) {
        return getService().downloadFile(url, getToken());
    }

    /**
     * Before each file, a "document" part carrying that file's name is added so every name sits
     * next to its file. With a.pdf and b.pdf the tail is document=a.pdf, files(a.pdf),
     * document=b.pdf, files(b.pdf).
     */
    public static Call<UploadFileResponse> uploadDocumentFiles(List<File> fileList, String propertyUuid, String category) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(toRequestBodyOfText("userUuid", UserPrefs.getUuid()));
        parts.add(toRequestBodyOfText("propertyUuid", propertyUuid));
        parts.add(toRequestBodyOfText("version", category));
        parts.add(toRequestBodyOfText("countryCode", UserPrefs.getCountryAlpha2()));
        parts.add(toRequestBodyOfText("type", "document"));
        for (int i = 0; i < fileList.size(); i++) {
            parts.add(toRequestBodyOfText("document", fileList.get(i).getName()));
            parts.add(toRequestBodyOfImageFile("files", fileList.get(i)));
        }

        return getService().uploadFiles(getToken(), parts);
    }

    /**
     * Sends type "contract", the category and the current year to the V2 endpoint.
     */
    @Deprecated
    public static Call<UploadFileResponse> uploadContractFiles(List<File> fileList, String propertyUuid, String subCategory, String category) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(toRequestBodyOfText("userUuid", UserPrefs.getUuid()));
        parts.add(toRequestBodyOfText("propertyUuid", propertyUuid));
        parts.add(toRequestBodyOfText("type", "contract"));
        parts.add(toRequestBodyOfText("category", category));
        // The year comes from the device clock in the default time zone and is sent as a plain
        // decimal string.
        parts.add(toRequestBodyOfText("year", Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));
        for (int i = 0; i < fileList.size(); i++) {
            parts.add(toRequestBodyOfImageFile("files", fileList.get(i)));
        }

        return getService().uploadFilesV2(getToken(), parts);
    }

    /**
     * Sends type "contract" with category, subCategory, expiryDate, licenseID and the current year
     * to the V2 endpoint. Any null value among these becomes an empty field rather than a missing
     * one.
     */
    public static Call<UploadFileResponse> uploadFilesV2(List<File> fileList, String propertyUuid,
                                                         String category, String subCategory, String contractExpiryDate, String contractIdNumber) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(toRequestBodyOfText("type", "contract"));
        parts.add(toRequestBodyOfText("userUuid", UserPrefs.getUuid()));
        parts.add(toRequestBodyOfText("propertyUuid", propertyUuid));
        parts.add(toRequestBodyOfText("category", category));
        parts.add(toRequestBodyOfText("subCategory", subCategory));
        parts.add(toRequestBodyOfText("expiryDate", contractExpiryDate));
        parts.add(toRequestBodyOfText("licenseID", contractIdNumber));
        parts.add(toRequestBodyOfText("year", Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));
        for (int i = 0; i < fileList.size(); i++) {
            parts.add(toRequestBodyOfImageFile("files", fileList.get(i)));
        }

        return getService().uploadFilesV2(getToken(), parts);
    }

    /**
     * The delete request is sent as the caller built it, with the token map after it.
     */
    public static Call<BaseResponse> delFiles(DeleteDocumentRequest daleteDocumentRequest) {
        return getService().delFiles(
                daleteDocumentRequest,
                getToken()
        );
    }

    /**
     * Unlike the other uploads, userUuid is a parameter here rather than read from UserPrefs. Type
     * is fixed to "long_rental_contract" and category travels as metaInfo. The V3 endpoint returns
     * the raw body, not a parsed UploadFileResponse.
     */
    public static Call<ResponseBody> uploadFilesAgreement(List<File> fileList, String orderUuid,
                                                          String userUuid, String propertyUuid, String buyerUuid, String category) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(toRequestBodyOfText("type", "long_rental_contract"));
        parts.add(toRequestBodyOfText("orderUuid", orderUuid));
        parts.add(toRequestBodyOfText("userUuid", userUuid));
        parts.add(toRequestBodyOfText("propertyUuid", propertyUuid));
        parts.add(toRequestBodyOfText("buyerUuid", buyerUuid));
        parts.add(toRequestBodyOfText("metaInfo", category));
        for (int i = 0; i < fileList.size(); i++) {
            parts.add(toRequestBodyOfImageFile("files", fileList.get(i)));
        }

        return getService().uploadFilesV3(getToken(), parts);
    }
}
