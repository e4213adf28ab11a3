package com.norrelio.mygohomeclient.Utility.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request builder created by {@link AppRequestManager}.
 */
public final class AppRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so builders of this type are created only from this package, through
   * AppRequestManager.
   */
  AppRequestBuilder(Glide glide, RequestManager requestManager,
                    Class<TranscodeType> transcodeClass, Context context) {
    super(glide,requestManager,transcodeClass,context);
  }

  @Override
  public final AppRequestBuilder<TranscodeType> clone() {
    // Throws ClassCastException if super.clone() returns anything other than an AppRequestBuilder.
    return (AppRequestBuilder<TranscodeType>) super.clone();
  }

}
