/*
 * Shows a two-button confirmation dialog and, only when its positive button is pressed, sends the
 * delete request through FileApiAdapter.delFiles. The asynchronous reply then reaches the caller's
 * DeleteCallback, with true on success or false on failure.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3.api;

import android.app.Activity;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteDocumentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomelandlord.dialog.TwoButtonDialog;

import retrofit2.Call;

/** Deletes a property's documents after the landlord confirms. */
public final class DocumentApi {

    /** Told whether the documents were deleted (false when the server refused). */
    public interface DeleteCallback {
        void onConfirmed(boolean success);
    }

    /**
     * No instances are made; the class only holds the static entry point.
     */
    private DocumentApi() {
    }

    /**
     * Returns as soon as the dialog is queued. If the landlord dismisses the dialog instead of
     * confirming, the request is never sent and the callback is never called.
     */
    public static void deleteDocument(final Activity activity, final DeleteDocumentRequest request, final DeleteCallback callback) {
        TwoButtonDialog dialog = TwoButtonDialog.newInstance()
                .setTitle(activity.getString(R.string.text_delete_document_title))
                .setPositiveButton(activity.getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileApiAdapter.delFiles(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                callback.onConfirmed(true);
                            }

                            @Override
                            protected void onFail(Call<BaseResponse> call, double code, String message) {
                                // The base failure handling runs before the caller learns of the
                                // failure.
                                super.onFail(call, code, message);
                                callback.onConfirmed(false);
                            }
                        });
                    }
                });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        activity.getFragmentManager().beginTransaction().add(dialog, TwoButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
    }
}
