/*
 * Turns each Retrofit reply into one of two calls: onSuccess with the parsed body, or onFail with
 * a code and message. onResponse first checks for a body and then its statusCode through
 * isSuccess. onFailure covers calls that never got a reply. The optional loading dialog is
 * dismissed before either path runs. The error dialog's confirm button leads through
 * ErrorAcceptListener back to onErrorMessageAccept with the same call, code and message.
 */
package com.norrelio.mygohomeclient.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the app's API calls. A reply whose statusCode is a success (see isSuccess) goes to
 * onSuccess; any other code, an HTTP error or a failed call goes to onFail with the code (0 when
 * the call failed) and the server's message. onFail's default shows the message; confirming it
 * calls onErrorMessageAccept. A successful reply that carries a token makes it the stored login
 * token (a guest token from app init, a user token from sign-in).
 */
public abstract class MyGoLiveClientApiCallback<T extends BaseResponse> implements Callback<T> {

    private final Activity host;
    /**
     * This is set only when the host is a BaseActivity, which lets dismissProgress cast without
     * checking.
     */
    private boolean progress;

    public MyGoLiveClientApiCallback(Activity activity) {
        this.host = activity;
    }

    /** Shows the loading dialog until the reply arrives. */
    public MyGoLiveClientApiCallback<T> showProgress() {
        if (host instanceof BaseActivity) {
            progress = true;
            ((BaseActivity) host).showLoading();
        }
        return this;
    }

    protected abstract void onSuccess(T response);

    protected void onFail(Call<T> call, double code, String message) {
        // An empty or null message shows the generic busy text, but the listener still receives
        // the original message, which may be null.
        String text = message == null || message.isEmpty()
                ? host.getString(R.string.server_too_busy_wait_to_try) : message;
        hintDialog(host.getString(R.string.error), text, R.color.red_2f0c0e,
                new ErrorAcceptListener(call, code, message), false);
    }

    protected void onErrorMessageAccept(Call<T> call, double code, String message) {
    }

    public void hintDialog(String title, String message, int textColorRes, View.OnClickListener listener, boolean isCancelable) {
        // Nothing is shown when the host is finishing or is not a BaseActivity, and then
        // onErrorMessageAccept is never reached.
        if (host instanceof BaseActivity && !host.isFinishing()) {
            ((BaseActivity) host).showAlert(title, message, textColorRes, listener, isCancelable);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The loading dialog is closed before either callback, so it is gone whatever the outcome.
        dismissProgress();
        T body = response.body();
        // A null body comes from an HTTP error status or an empty body; the HTTP code and reason
        // phrase go to onFail, for example 500 and "Internal Server Error".
        if (body == null) {
            onFail(call, response.code(), response.message());
        } else if (isSuccess(body.getResponseCode())) {
            // The token is stored before onSuccess runs, so code in onSuccess already sees the new
            // login token.
            if (!TextUtils.isEmpty(body.getToken())) {
                UserPrefs.setLoginToken(body.getToken());
            }
            onSuccess(body);
        } else {
            onFail(call, body.getResponseCode(), body.getResponseMessage());
        }
    }

    /** 2xx codes are successes (219: signed in with a temporary password), but 218 (not verified). */
    static boolean isSuccess(double code) {
        // With this rule 200 and 219 pass, while 218, 300 and the 0 of a missing statusCode fail.
        return code >= 200 && code < 300 && code != 218;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        dismissProgress();
        // Code 0 with a null message marks a call that got no reply, such as one that hit a
        // network error or timeout.
        onFail(call, 0, null);
    }

    private void dismissProgress() {
        // The flag makes a second dismiss do nothing.
        if (progress) {
            progress = false;
            ((BaseActivity) host).dismissLoading();
        }
    }

    /**
     * Captures the failure's values so the confirm click passes them unchanged to
     * onErrorMessageAccept.
     */
    private final class ErrorAcceptListener implements View.OnClickListener {
        private final Call<T> call;
        private final double code;
        private final String message;

        ErrorAcceptListener(Call<T> call, double code, String message) {
            this.call = call;
            this.code = code;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            onErrorMessageAccept(call, code, message);
        }
    }
}
