/*
 * Shows the house-list coach marks: four step frames over a clickable dimmed background, with
 * progress reported on the default EventBus rather than by switching frames here. Each background
 * tap advances a step counter and posts it as an IntPair tagged 1. The stop label clears the
 * landlord house-list first-launch preference and posts step 5. Whatever subscribes to IntPair
 * decides which of stepFrames and arrowView to show.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.demo.ValueHolders.IntPair;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class HouseListCoachView extends LinearLayout {

    public CoachmarksBackground background;
    //停止引导
    private TextView stopView;
    /**
     * Frames in step order, so index 0 holds step 1 and index 3 holds step 4.
     */
    public List<FrameLayout> stepFrames = new ArrayList<>();
    public ImageView arrowView;
    /**
     * Starts at 1, so the first tap posts step 2. Nothing here caps it, so taps after step 4 keep
     * posting 5, 6 and so on.
     */
    int currentStep = 1;

    public HouseListCoachView(final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_landlord_coach_house_list, this, true);
        background = (CoachmarksBackground) findViewById(R.id.coachmarksBackground);
        stopView = (TextView) findViewById(R.id.textViewStop);
        FrameLayout frameLayout1 = (FrameLayout) findViewById(R.id.frameLayoutStep1);
        FrameLayout frameLayout2 = (FrameLayout) findViewById(R.id.frameLayoutStep2);
        FrameLayout frameLayout3 = (FrameLayout) findViewById(R.id.frameLayoutStep3);
        FrameLayout frameLayout4 = (FrameLayout) findViewById(R.id.frameLayoutStep4);
        arrowView = (ImageView) findViewById(R.id.imageViewGuidearrow3);
        stepFrames.add(frameLayout1);
        stepFrames.add(frameLayout2);
        stepFrames.add(frameLayout3);
        stepFrames.add(frameLayout4);
        //点击遮罩层切换
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentStep++;
                // The second value is 1 here, while the message coach posts 2, so a subscriber can
                // tell the two flows apart.
                EventBus.getDefault().post(new IntPair(currentStep, 1));
            }
        });
        //点击停止引导
        stopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs.setLandlordHouseListFirstLaunch(false);
                // Posts step 5, one past the last frame, with the same tag as the background taps.
                EventBus.getDefault().post(new IntPair(5, 1));
            }
        });
    }
}
