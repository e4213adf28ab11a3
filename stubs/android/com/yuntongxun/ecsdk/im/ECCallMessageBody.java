// Stand-in for the IM SDK's ECCallMessageBody (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

/** The record of a call, as text. */
public class ECCallMessageBody extends ECMessageBody {

    private String callText;

    public String getCallText() {
        return callText;
    }
}
