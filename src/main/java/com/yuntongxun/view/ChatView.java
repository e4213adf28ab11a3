/*
 * Chat screen container that finds a message list and a chat input among its own children and
 * passes adapters, listeners and sizes through to them. initModule has to run after the children
 * exist and before any setter that reaches a child view, since those read the fields it fills;
 * only the keyboard and size listener setters, stored on this view itself, work before it.
 * onLayout keeps the tallest bottom edge seen as a baseline and tells a registered keyboard
 * listener when a layout ends up shorter or returns to it, while onSizeChanged is forwarded as is.
 */
package com.yuntongxun.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jiguang.imui.messages.MessageList;
import cn.jiguang.imui.messages.MsgListAdapter;

import com.norrelio.live.customer.R;
import com.yuntongxun.chatinput.ChatInputView;
import com.yuntongxun.chatinput.listener.OnClickEditTextListener;
import com.yuntongxun.chatinput.listener.MenuClickListener;
import com.yuntongxun.chatinput.listener.RecordVoiceListener;
import com.yuntongxun.chatinput.record.RecordVoiceButton;

import java.io.File;

public class ChatView extends RelativeLayout {

    private MessageList mMsgList;
    private ChatInputView mChatInput;
    private RecordVoiceButton mRecordVoiceBtn;
    private boolean mHasInit;
    private boolean mHasKeyboard;
    /**
     * Tallest bottom seen so far; it only ever grows and is the baseline the keyboard checks
     * compare against.
     */
    private int mHeight;
    private OnKeyboardChangedListener mKeyboardListener;
    private OnSizeChangedListener mSizeChangedListener;

    public ChatView(Context context) { super(context); }
    public ChatView(Context context, AttributeSet attrs) { super(context, attrs); }
    public ChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initModule() {
        // Both lookups search this view's children, so the layout must contain these ids; if the
        // input is absent, the next line fails with a NullPointerException.
        mMsgList = (MessageList) findViewById(R.id.msg_list);
        mChatInput = (ChatInputView) findViewById(R.id.chat_input);
        mRecordVoiceBtn = mChatInput.getRecordVoiceButton();
        // Tells the RecyclerView that adapter changes do not alter its own size, letting it skip a
        // full relayout on each change.
        mMsgList.setHasFixedSize(true);
    }

    public void setMenuClickListener(MenuClickListener listener) {
        mChatInput.setMenuClickListener(listener);
    }

    public void setAdapter(MsgListAdapter adapter) {
        mMsgList.setAdapter(adapter);
    }
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mMsgList.setLayoutManager(layout);
    }
    public void setRecordVoiceFile(String path, String fileName) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("File path and file name must be set");
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The .mp3 suffix is added here; for path rec and fileName a1 the button's file becomes
        // rec/a1.mp3.
        mRecordVoiceBtn.recordFile = new File(path, fileName + ".mp3");
        new StringBuilder("Create file success file path: ").append(mRecordVoiceBtn.recordFile.getAbsolutePath());
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        mRecordVoiceBtn.setRecordVoiceListener(listener);
    }

    public void setKeyboardChangedListener(OnKeyboardChangedListener listener) {
        mKeyboardListener = listener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mSizeChangedListener = listener;
    }

    /**
     * Routes the listener to the message list instead of this container, so this view itself never
     * gets one through this method.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        mMsgList.setOnTouchListener(listener);
    }

    public void setOnTouchEditTextListener(OnClickEditTextListener listener) {
        mChatInput.setOnClickEditTextListener(listener);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != mSizeChangedListener) {
            mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    // State codes: -1 on every layout pass, -3 when the keyboard shows (view got shorter), -2 when it hides again
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On the first pass the baseline equals bottom, so neither check below fires.
        if (!mHasInit) {
            mHasInit = true;
            mHeight = bottom;
            if (null != mKeyboardListener) {
                mKeyboardListener.onKeyBoardStateChanged(-1);
            }
        } else {
            if (null != mKeyboardListener) {
                mKeyboardListener.onKeyBoardStateChanged(-1);
            }
            mHeight = mHeight < bottom ? bottom : mHeight;
        }

        // Worked case: baseline 1920, keyboard opens and bottom drops to 1100, so -3 is sent after
        // the -1; every further shorter layout sends -3 again, as this branch does not test
        // mHasKeyboard.
        if (mHasInit && mHeight > bottom) {
            mHasKeyboard = true;
            if (null != mKeyboardListener) {
                mKeyboardListener.onKeyBoardStateChanged(-3);
            }
        }

        // Only a return to exactly the baseline ends the keyboard state; a bottom of 1500 against
        // a 1920 baseline still counts as shorter and gives another -3, not -2.
        if (mHasInit && mHasKeyboard && mHeight == bottom) {
            mHasKeyboard = false;
            if (null != mKeyboardListener) {
                mKeyboardListener.onKeyBoardStateChanged(-2);
            }
        }
    }

    public ChatInputView getChatInputView() {
        return mChatInput;
    }

    public MessageList getMessageListView() {
        return mMsgList;
    }

    public void setMenuHeight(int height) {
        mChatInput.setMenuContainerHeight(height);
    }

    public interface OnKeyboardChangedListener {
        void onKeyBoardStateChanged(int state);
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
