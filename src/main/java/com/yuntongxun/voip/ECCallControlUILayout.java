/*
 * Call control bar built in code. The constructor creates four buttons in a row, sends their
 * clicks to onClick and starts in the outgoing layout. setCallDirect switches which buttons are
 * shown. onClick forwards each press to the delegate and writes the mute and speaker results back
 * into the checkboxes, so a delegate must be set before any button acts.
 */
package com.yuntongxun.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;

/**
 * Buttons of the voice call screen: answer (incoming calls), hang up or decline, mute and speaker.
 * Clicks go to the delegate.
 */
public class ECCallControlUILayout extends LinearLayout implements View.OnClickListener {

    public enum CallDirection {
        INCOMING, OUTGOING, INCALL, ALERTING
    }

    public interface OnCallControlDelegate {
        void onAnswer();

        void onHangUp();

        /** Toggles mute and returns whether it is now on. */
        boolean onMute();

        /** Toggles the loudspeaker and returns whether it is now on. */
        boolean onHandsFree();
    }

    private final Button answerButton;
    private final Button hangUpButton;
    private final CheckBox muteButton;
    private final CheckBox handsFreeButton;
    private OnCallControlDelegate delegate;

    public ECCallControlUILayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The adds run in display order, so the row reads mute, answer, hang up, speaker from the
        // start.
        muteButton = add(new CheckBox(context), R.id.call_mute, R.string.ec_call_mute);
        answerButton = add(new Button(context), R.id.call_answer, R.string.ec_call_answer);
        hangUpButton = add(new Button(context), R.id.call_hang_up, R.string.ec_call_hang_up);
        handsFreeButton = add(new CheckBox(context), R.id.call_hands_free, R.string.ec_call_hands_free);
        // The bar stays in the outgoing layout until the screen sets another direction.
        setCallDirect(CallDirection.OUTGOING);
    }

    /**
     * The method is generic over TextView so each field keeps its own Button or CheckBox type
     * while sharing the id, text and listener setup.
     */
    private <T extends TextView> T add(T button, int id, int text) {
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    /** Incoming calls show answer and decline; every other state shows hang up, mute and speaker. */
    public void setCallDirect(CallDirection direction) {
        // For incoming calls the hang-up button is reused as decline by changing only its text, so
        // a press still reaches onHangUp.
        boolean incoming = direction == CallDirection.INCOMING;
        answerButton.setVisibility(incoming ? VISIBLE : GONE);
        muteButton.setVisibility(incoming ? GONE : VISIBLE);
        handsFreeButton.setVisibility(incoming ? GONE : VISIBLE);
        hangUpButton.setText(incoming ? R.string.ec_call_decline : R.string.ec_call_hang_up);
    }

    public void setOnCallControlDelegate(OnCallControlDelegate delegate) {
        this.delegate = delegate;
    }

    public void setControlEnable(boolean enable) {
        // Every child is switched, hidden ones included, so a button that becomes visible later
        // keeps the enabled state that was last set.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a delegate the bar itself does nothing on a click.
        if (delegate == null) {
            return;
        }
        if (v == answerButton) {
            delegate.onAnswer();
        } else if (v == hangUpButton) {
            delegate.onHangUp();
        } else if (v == muteButton) {
            // A CheckBox toggles itself on click; setting it to the delegate's answer overrides
            // that, so the box follows the state the delegate reports.
            muteButton.setChecked(delegate.onMute());
        } else if (v == handsFreeButton) {
            handsFreeButton.setChecked(delegate.onHandsFree());
        }
    }
}
