package com.norrelio.mygohomelandlord.activity;

import android.app.Activity;

import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.TenantCommentResponse;

/**
 * Callback for saving an edited note.
 */
final class RatingForTenantListActivity$4 extends MyGoLiveClientApiCallback<BaseResponse> {

    final RatingForTenantListActivity this$0;
    final TenantCommentResponse.UserComment comment;


    @Override
    protected final void onSuccess(BaseResponse baseresponse) {
        this$0.adapter.comments.set(this$0.selectedPosition, comment);
        this$0.adapter.notifyItemChanged(this$0.selectedPosition);
    }

    RatingForTenantListActivity$4(RatingForTenantListActivity ratingFortenantlistactivity, Activity activity, TenantCommentResponse.UserComment usercomment) {
        super(activity);
        this$0 = ratingFortenantlistactivity;
        comment = usercomment;
    }
}
