// Stand-in for the IM SDK's ECVideoMessageBody (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

public class ECVideoMessageBody extends ECFileMessageBody {

    private long length;
    private String localThumb;

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    /** The recipient gets the sender's thumbnail. */
    public String getThumbnailUrl() {
        return localThumb;
    }
}
