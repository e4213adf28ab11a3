package com.norrelio.mygohomeclient.Utility.okhttp;

import android.content.Context;

import com.b.a.d.h;
import com.b.a.d.m;
import com.b.a.e_2;
import com.b.a.l;

/**
 * Request manager that builds {@link AppRequestBuilder}s and
 * wraps request options in {@link AppRequestOptions}.
 */

public final class AppRequestManager extends l {

    public AppRequestManager(e_2 glide, h lifecycle, m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode,context);
    }

    @Override
    protected void a(com.b.a.g.e requestOptions) {
        // Options already of this type pass through unchanged. Others are merged into a fresh
        // AppRequestOptions, so super.a always receives that type from here.
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new AppRequestOptions().applyOptions(requestOptions));
        }
    }

    @Override
    public <ResourceType> com.b.a.k<ResourceType> a(
            Class<ResourceType> resourceClass) {
        // Every builder made here is an AppRequestBuilder, built from the inherited fields a and b
        // with this manager.
        return new AppRequestBuilder<>( a, this, resourceClass, b);
    }

}
