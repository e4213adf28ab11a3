// Stand-in for the IM SDK's ECGroupNoticeMessage (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcelable;

/** A notice about a group (joined, left); the cloud of this machine keeps no groups. */
public abstract class ECGroupNoticeMessage implements Parcelable {
}
