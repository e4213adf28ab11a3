package com.norrelio.mygohomeclient.Utility.okhttp;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options used by {@link AppRequestManager}.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
  // Delegates so that the result keeps this type
  @Override
  public final AppRequestOptions apply(BaseRequestOptions<?> other) {
    return applyOptions(other);
  }

  public final AppRequestOptions applyOptions(BaseRequestOptions<?> other) {
    // Throws ClassCastException if super.apply returns an object that is not an AppRequestOptions.
    return (AppRequestOptions) super.apply(other);
  }

  @Override
  public final AppRequestOptions clone() {
    // Same cast rule as applyOptions: super.clone() must return an AppRequestOptions.
    return (AppRequestOptions) super.clone();
  }
}
