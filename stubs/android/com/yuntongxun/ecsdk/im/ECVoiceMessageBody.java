// Stand-in for the IM SDK's ECVoiceMessageBody (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {

    private final int duration;

    public ECVoiceMessageBody(File file, int duration) {
        setLocalUrl(file.getPath());
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
