// Stand-in for the chat-input widget's voice-recording listener (outside UI code, not served); only the members this app calls.
package com.yuntongxun.chatinput.listener;

import java.io.File;

public interface RecordVoiceListener {
    void onStartRecord();

    /** duration in seconds. */
    void onFinishRecord(File voiceFile, int duration);

    void onCancelRecord();
}
