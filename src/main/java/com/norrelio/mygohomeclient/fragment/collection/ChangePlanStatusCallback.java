/*
 * After a plan status change succeeds on the server, reloads the fragment's plans for its current
 * property type, so both lists show the plan's new status.
 */
package com.norrelio.mygohomeclient.fragment.collection;

import android.app.Activity;

import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

final class ChangePlanStatusCallback extends MyGoLiveClientApiCallback {
    final CollectionLongRentFragment fragment;

    ChangePlanStatusCallback(CollectionLongRentFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(BaseResponse response) {
        fragment.loadPlans(fragment.propertyType);
    }
}
