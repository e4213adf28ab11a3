// Stand-in for the IM SDK's ECVoiceMessageBody (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

import java.io.File;

/** A recorded voice file; the app sends its length in the message's userData. */
public class ECVoiceMessageBody extends ECFileMessageBody {

    public ECVoiceMessageBody(File file, int duration) {
        setLocalUrl(file.getPath());
    }
}
