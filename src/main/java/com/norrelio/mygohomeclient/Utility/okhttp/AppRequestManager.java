package com.norrelio.mygohomeclient.Utility.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that builds {@link AppRequestBuilder}s and
 * wraps request options in {@link AppRequestOptions}.
 */

public final class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode,context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options already of this type pass through unchanged. Others are merged into a fresh
        // AppRequestOptions, so super.setRequestOptions always receives that type from here.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyOptions(requestOptions));
        }
    }

    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Every builder made here is an AppRequestBuilder, built from the inherited fields glide and
        // context with this manager.
        return new AppRequestBuilder<>( glide, this, resourceClass, context);
    }

}
