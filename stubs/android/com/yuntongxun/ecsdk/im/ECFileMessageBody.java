// Stand-in for the IM SDK's ECFileMessageBody (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

/**
 * A file carried by a message. The cloud of this machine hands the recipient the sender's file, so
 * the remote address is the local path on the sending side.
 */
public class ECFileMessageBody extends ECMessageBody {

    private String localUrl;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return localUrl;
    }

    @Override
    public String toString() {
        return String.valueOf(localUrl);
    }
}
