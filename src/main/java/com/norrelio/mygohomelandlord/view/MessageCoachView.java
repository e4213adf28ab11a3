/*
 * Shows the message-screen coach marks: three step frames and three circle images over a clickable
 * background, with progress reported on the default EventBus. A background tap advances
 * currentStep and posts it as the second field of an IntQuintuple whose first field is 2. Once the
 * counter reaches 4, the tap also posts IntPair(5, 2). The stop label clears the message
 * first-launch preference, posts a quintuple carrying step 5, and then posts the same finishing
 * pair.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.demo.ValueHolders.IntPair;
import com.norrelio.mygohomelandlord.demo.ValueHolders.IntQuintuple;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class MessageCoachView extends LinearLayout {

    public CoachmarksBackground background;
    public List<FrameLayout> stepFrames = new ArrayList<>();
    public CircleImageView circleStep1;
    public CircleImageView circleStep2;
    public CircleImageView circleStep3;
    /**
     * Starts at 1, so the first three taps post steps 2, 3 and 4, and the third tap also sends the
     * finishing pair.
     */
    int currentStep = 1;

    public MessageCoachView(final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_message_coach, this, true);
        background = (CoachmarksBackground) findViewById(R.id.coachmarksBackground);
        FrameLayout frameLayoutStesp1 = (FrameLayout) findViewById(R.id.frameLayoutStep1);
        FrameLayout frameLayoutStep2 = (FrameLayout) findViewById(R.id.frameLayoutStep2);
        FrameLayout frameLayoutStep3 = (FrameLayout) findViewById(R.id.frameLayoutStep3);
        stepFrames.add(frameLayoutStesp1);
        stepFrames.add(frameLayoutStep2);
        stepFrames.add(frameLayoutStep3);
        //点击遮罩层切换
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentStep++;
                EventBus.getDefault().post(new IntQuintuple(2, currentStep, 0, 0, 0));
                // Uses >= rather than ==, so every tap after the third posts the finishing pair
                // again.
                if (currentStep >= 4) {
                    EventBus.getDefault().post(new IntPair(5, 2));
                }
            }
        });
        //点击停止引导
        findViewById(R.id.textViewStop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs.setMessageFirstLaunch(false);
                // Jumps the quintuple to step 5 however far the taps got, then posts the same pair
                // that ends a completed run.
                EventBus.getDefault().post(new IntQuintuple(2, 5, 0, 0, 0));
                EventBus.getDefault().post(new IntPair(5, 2));
            }
        });
        circleStep1 = (CircleImageView) findViewById(R.id.circleStep1);
        circleStep2 = (CircleImageView) findViewById(R.id.circleStep2);
        circleStep3 = (CircleImageView) findViewById(R.id.circleStep3);
    }
}
