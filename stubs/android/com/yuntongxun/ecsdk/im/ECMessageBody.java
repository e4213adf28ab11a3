// Stand-in for the IM SDK's message body (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

import java.io.Serializable;

/** Content of a message: text, location or a file. */
public abstract class ECMessageBody implements Serializable {
}
