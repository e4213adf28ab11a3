// Stand-in for the chat-input widget's menu listener (outside UI code, not served); only the members this app calls.
package com.yuntongxun.chatinput.listener;

/** The input bar's buttons. */
public interface MenuClickListener {
    /** Send was pressed; true when the text was taken (the input is then cleared). */
    boolean onSendTextMessage(CharSequence input);

    /** Voice was pressed; true opens the menu with the hold-to-talk button. */
    boolean switchToMicrophoneMode();

    /** Gallery was pressed: the photos to send are picked. */
    boolean switchToGalleryMode();

    /** Camera was pressed: a photo is taken to send. */
    boolean switchToCameraMode();

    /** Location was pressed: a place is picked to share. */
    boolean switchToLocationMode();
}
