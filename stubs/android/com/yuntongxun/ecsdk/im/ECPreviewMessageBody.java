// Stand-in for the IM SDK's ECPreviewMessageBody (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

/** A link with its title and a local preview image. */
public class ECPreviewMessageBody extends ECMessageBody {

    private String url;
    private String title;
    private String localUrl;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
