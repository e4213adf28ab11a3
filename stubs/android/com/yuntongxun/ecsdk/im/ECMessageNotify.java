// Stand-in for the IM SDK's ECMessageNotify (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

import android.os.Parcelable;

/** A notice about a message (read, withdrawn); the cloud of this machine sends none. */
public abstract class ECMessageNotify implements Parcelable {
}
