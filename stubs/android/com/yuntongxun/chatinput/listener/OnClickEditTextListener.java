// Stand-in for the chat-input widget's text-field listener (outside UI code, not served); only the members this app calls.
package com.yuntongxun.chatinput.listener;

public interface OnClickEditTextListener {
    void onTouchEditText();
}
