// Stand-in for the chat-input widget's input bar (outside UI code, not served); only the members this app calls.
package com.yuntongxun.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yuntongxun.chatinput.listener.MenuClickListener;
import com.yuntongxun.chatinput.listener.OnClickEditTextListener;
import com.yuntongxun.chatinput.record.RecordVoiceButton;

/**
 * The input bar: a text field with Send, a row of Voice / Gallery / Camera / Location, and below
 * them the menu (the hold-to-talk button), shown in voice mode.
 */
public class ChatInputView extends LinearLayout {

    private final EditText input;
    private final FrameLayout menu;
    private final RecordVoiceButton recordVoiceButton;
    private MenuClickListener menuClickListener;
    private OnClickEditTextListener editTextListener;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new FrameLayout(context);
        recordVoiceButton = new RecordVoiceButton(context);
        menu.addView(recordVoiceButton);
        menu.setVisibility(GONE);
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        row.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(button("Send", v -> {
            if (menuClickListener != null && menuClickListener.onSendTextMessage(input.getText())) {
                input.setText("");
            }
        }));
        addView(row);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("Voice", v -> {
            if (menuClickListener != null && menuClickListener.switchToMicrophoneMode()) {
                menu.setVisibility(VISIBLE);
            }
        }));
        buttons.addView(button("Gallery", v -> {
            if (menuClickListener != null) {
                menuClickListener.switchToGalleryMode();
            }
        }));
        buttons.addView(button("Camera", v -> {
            if (menuClickListener != null) {
                menuClickListener.switchToCameraMode();
            }
        }));
        buttons.addView(button("Location", v -> {
            if (menuClickListener != null) {
                menuClickListener.switchToLocationMode();
            }
        }));
        addView(buttons);
        addView(menu);
        input.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                menu.setVisibility(GONE);
                if (editTextListener != null) {
                    editTextListener.onTouchEditText();
                }
            }
            return false;
        });
    }

    private Button button(String label, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    public RecordVoiceButton getRecordVoiceButton() {
        return recordVoiceButton;
    }

    public void setMenuClickListener(MenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnClickEditTextListener(OnClickEditTextListener listener) {
        editTextListener = listener;
    }

    public void setMenuContainerHeight(int height) {
        menu.getLayoutParams().height = height;
        menu.requestLayout();
    }

    /** VISIBLE while the menu is open, else GONE. */
    public int getMenuState() {
        return menu.getVisibility();
    }

    public void hideMenuLayout() {
        menu.setVisibility(GONE);
    }
}
