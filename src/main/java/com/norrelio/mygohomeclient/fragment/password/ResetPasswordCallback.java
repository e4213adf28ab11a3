/*
 * Handles the server's answer to the new-password request. On success it stores any returned uuid
 * and user id, opens the tenant or landlord main screen, posts an EventBus message and finishes
 * the sign-in activity. Error 218 instead shows a dialog leading to phone re-registration, and
 * other failures go to the base handler.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.MyGoForgotPwdRegPhoneActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ResetPasswordResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.model.EvenMessage;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

final class ResetPasswordCallback extends MyGoLiveClientApiCallback {

  final ResetPasswordFragment fragment;

  ResetPasswordCallback(ResetPasswordFragment fragment,
      Activity activity) {
    super(activity);
    this.fragment = fragment;
  }

  @Override
  protected final void onSuccess(BaseResponse response) {
    // The cast assumes the endpoint answers with a ResetPasswordResponse; any other type throws
    // ClassCastException.
    ResetPasswordResponse resetPasswordResponse = (ResetPasswordResponse) response;
    // A null or empty uuid leaves the stored uuid and user id unchanged.
    if (!TextUtils
        .isEmpty(resetPasswordResponse.getUuid())) {
      UserPrefs.setUuid(resetPasswordResponse.getUuid());
      UserPrefs.setUserId(resetPasswordResponse.getUserID());
    }
    // Reset password for both Tenant and Landlord
    // Tenant
    if (!UserPrefs.isLandlord() && !MainActivity.isRunning) {
      Intent intent = new Intent();
      intent.setClass(fragment.activity, MainActivity.class);
      fragment.activity.startActivity(intent);
    }
    if (UserPrefs.isLandlord()) {
      Intent intent = new Intent();
      intent.setClass(fragment.activity, LandlordMainActivity.class);
      intent.putExtra("LANDLORD_PERSON", true);
      fragment.activity.startActivity(intent);
    }
    EventBus.getDefault().post(new EvenMessage(2));
    // getActivity returns null once the fragment is detached, hence the check. finish uses the
    // stored activity and always runs.
    if (fragment.isAdded()) {
      fragment.getActivity().setResult(Activity.RESULT_OK);
    }
    fragment.activity.finish();
  }

  @Override
  protected final void onFail(Call call, double error, String message) {
    // For error code 218 the base failure handling is skipped entirely.
    if (error == 218) {
      final SignInActivity activity = fragment.activity;
      OneButtonDialog dialog = OneButtonDialog.newInstance();
      dialog.setTitle(activity.getString(R.string.title_verify))
          .setMessage(activity.getString(R.string.text_verify_security2))
          .setButton(activity.getString(R.string.confirm),
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Intent intent = new Intent(activity.getApplicationContext(), MyGoForgotPwdRegPhoneActivity.class);
                  // The activity receives this screen's result under request code 1000.
                  activity.startActivityForResult(intent, 1000);
                  activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
              })
          .setCancelable(false);
      activity.getFragmentManager().beginTransaction()
          .add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
      return;
    }
    super.onFail(call, error, message);
  }
}
