// Stand-in for the IM/VoIP SDK's VideoRatio (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

/** Size of the remote video stream. */
public class VideoRatio {

    private final int width;
    private final int height;

    public VideoRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
