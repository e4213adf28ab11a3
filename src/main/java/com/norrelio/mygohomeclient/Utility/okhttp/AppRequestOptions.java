package com.norrelio.mygohomeclient.Utility.okhttp;

/**
 * Request options used by {@link AppRequestManager}.
 */
public final class AppRequestOptions extends com.b.a.g.e implements Cloneable {
  // Delegates so that the result keeps this type
  @Override
  public final com.b.a.g.e a(com.b.a.g.e other) {
    return applyOptions(other);
  }

  public final AppRequestOptions applyOptions(com.b.a.g.e other) {
    // Throws ClassCastException if super.a returns an object that is not an AppRequestOptions.
    return (AppRequestOptions) super.a(other);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    // Same cast rule as applyOptions: super.b() must return an AppRequestOptions.
    return (AppRequestOptions) super.b();
  }
}
