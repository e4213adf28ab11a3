package com.norrelio.mygohomeclient.Utility.okhttp;

import android.content.Context;

import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

/**
 * Request builder created by {@link AppRequestManager}.
 */
public final class AppRequestBuilder<TranscodeType>
        extends k<TranscodeType> implements Cloneable {

  /**
   * Package-private, so builders of this type are created only from this package, through
   * AppRequestManager.
   */
  AppRequestBuilder(e_2 glide, l requestManager,
                    Class<TranscodeType> transcodeClass, Context context) {
    super(glide,requestManager,transcodeClass,context);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    // Throws ClassCastException if super.a() returns anything other than an AppRequestBuilder.
    return (AppRequestBuilder) super.a();
  }

}
