/*
 * After a new plan is created on the server, reloads the fragment's plans for its current property
 * type, so the new plan appears in the lists.
 */
package com.norrelio.mygohomeclient.fragment.collection;

import android.app.Activity;

import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

final class CreatePlanCallback extends MyGoLiveClientApiCallback {
    final CollectionLongRentFragment fragment;

    CreatePlanCallback(CollectionLongRentFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(BaseResponse response) {
        fragment.loadPlans(fragment.propertyType);
    }
}
