/*
 * Lets the landlord set how many cleaning-service visits to add, as one tab of
 * LandlordHousePreviewActivity_3. The visit count and an on/off flag live in the fragment's own
 * fields. The less and more buttons change the count, and updateViews redraws the count, its
 * labels and the total price. Tapping the service text flips the flag and lets ToggleAnimator show
 * or hide the related views. Next step posts a "Document" StringHolder on the EventBus, and the
 * host answers by returning to its preview tab.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.ToggleAnimator;
import com.norrelio.mygohomelandlord.addhouseresource.addservice.CleaningServiceDescriptionActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.AddServiceBeanPart2;

import org.greenrobot.eventbus.EventBus;

import java.text.NumberFormat;

public final class CleaningServiceFragment extends Fragment implements View.OnClickListener {

    LandlordHousePreviewActivity_3 activity;

    private AddServiceBeanPart2 serviceBean;
    private Button lessButton;
    private Button moreButton;
    private TextView countText;
    private TextView countLabel;
    private TextView sumLabel;
    private TextView priceSum;
    private TextView cleaningServiceText;
    private ImageView toggleImage;
    private FrameLayout toggleFrame;

    /**
     * Starts at 1 in every new instance, and the host creates a new instance each time its
     * cleaning tab is clicked, so the count is not carried between visits. The less button keeps
     * it from dropping below 0.
     */
    private int count = 1;
    /**
     * Whether the service section is shown as switched on; it starts true and is applied once in
     * onViewCreated before any tap.
     */
    private boolean enabled = true;

    public static CleaningServiceFragment newInstance() {
        return new CleaningServiceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only LandlordHousePreviewActivity_3 can host this fragment; it is also the Context for
        // the description Intent.
        activity = (LandlordHousePreviewActivity_3) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_srevice_part2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        serviceBean = new AddServiceBeanPart2();

        view.findViewById(R.id.toolbar).setVisibility(View.GONE);

        view.findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
            }
        });

        view.findViewById(R.id.textViewDescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent secAct = new Intent(activity, CleaningServiceDescriptionActivity.class);
                startActivity(secAct);
            }
        });

        lessButton = view.findViewById(R.id.buttonCleaningServiceLess);
        moreButton = view.findViewById(R.id.buttonCleaningServiceMore);
        countText = view.findViewById(R.id.textViewCleaningServiceNo);

        cleaningServiceText = view.findViewById(R.id.textViewCleaningService);

        toggleImage = view.findViewById(R.id.imageViewCleaningService);
        toggleFrame = (FrameLayout) view.findViewById(R.id.frameLayoutCleaningService);
        countLabel = view.findViewById(R.id.textViewCleaningServiceCount);
        sumLabel = view.findViewById(R.id.textViewCleaningServiceSum);
        priceSum = view.findViewById(R.id.textViewPriceSum);

        lessButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        cleaningServiceText.setOnClickListener(this);

        // Applies the initial enabled state and fills the texts for count 1 before any click, so
        // the labels never show their layout defaults.
        ToggleAnimator.toggleViews(enabled, toggleImage, toggleFrame);
        updateViews();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonCleaningServiceLess:
                // This guard keeps count at zero or above; the more button has no upper bound.
                if (count == 0) return;
                count -= 1;
                updateViews();
                break;

            case R.id.buttonCleaningServiceMore:
                count += 1;
                updateViews();
                break;
            case R.id.textViewCleaningService:
                // Flips enabled and animates the toggle image and frame to match, leaving the
                // count as it is.
                enabled = enabled != true;
                ToggleAnimator.toggleViews(enabled, toggleImage, toggleFrame);
                break;
        }
    }

    /**
     * Redraws every count-dependent text from count. The two labels fill a number placeholder in
     * their string resources. The total is count times 2000 in the default locale's number format:
     * count 3 gives "TWD 6,000" under an English locale.
     */
    private void updateViews() {
        countText.setText(String.valueOf(count));
        countLabel.setText(String.valueOf(String.format(getString(R.string.text_count), count)));
        sumLabel.setText(String.valueOf(String.format(getString(R.string.text_cleaning_service_sum), count)));
        priceSum.setText("TWD " + NumberFormat.getNumberInstance().format(count * 2000));
    }
}
