/*
 * Lets the user pick a cleaning service and an hours option, shows a price derived from the hours
 * index, and returns the choice as AddServiceBean JSON under the result extra "TypeAddService".
 * The service is either one-time or recurring at one of four frequencies. onCreate restores any
 * bean passed in under that same key into selectedType and timeUnit, then calls refreshSelection
 * to paint the icons. onClick toggles the checked flags and icons and updates those two fields.
 * The Next button copies them, with the displayed price, back into the bean.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.data.SelectCleanHours;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.AddServiceBean;

public class AddServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout oneTimeLayout;
    private LinearLayout cleaningDuringLayout;
    private LinearLayout termsLayout;
    private ImageView oneTimeIcon;
    private ImageView cleaningDuringIcon;
    private ImageView termsIcon;
    /**
     * These flags track which main option is lit; onClick keeps one-time and recurring cleaning
     * mutually exclusive, and termsChecked is never copied into the bean.
     */
    private boolean oneTimeChecked;
    private boolean cleaningDuringChecked;
    private boolean termsChecked;
    private LinearLayout twiceAWeekLayout;
    private LinearLayout weeklyTimesLayout;
    private LinearLayout twoWeeksLayout;
    private LinearLayout onceAMonthLayout;
    private ImageView twiceAWeekIcon;
    private ImageView weeklyTimesIcon;
    private ImageView twoWeeksIcon;
    private ImageView onceAMonthIcon;

    /**
     * Index into SelectCleanHours.getSelectCleanHoursArray(), set by the hours picker or restored
     * from the incoming bean.
     */
    int timeUnit;

    /**
     * -1 means nothing selected; 0 to 4 is a CleanFrequency value minus one, e.g. 0 one-time, 2
     * weekly.
     */
    int selectedType = -1;

    TextView selectHoursText;
    TextView totalPriceText;
    AddServiceBean serviceBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_srevice);
        serviceBean = new AddServiceBean();
        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.text_added_service));
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddServiceActivity.this.finish();
            }
        });
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative type means no service was chosen.
                if (selectedType >= 0) {
                    serviceBean.setCurrentCleanType(selectedType);
                    serviceBean.setTimeUnit(timeUnit);
                    String total = totalPriceText.getText().toString();
                    // The price text comes from updateTotalPrice; commas are stripped before
                    // parsing and an empty text counts as 0, so "1,400" becomes 1400.
                    serviceBean.setTotalPrice(TextUtils.isEmpty(total) ? 0 : Integer.parseInt(total.replace(",", "")));
                } else {
                    // With nothing selected a fresh bean is returned, so restored hours and price
                    // are dropped as well.
                    serviceBean = new AddServiceBean();
                }
                Intent data = new Intent();

                // The result uses the same key the activity reads on entry, so the caller can pass
                // the returned JSON straight back in.
                data.putExtra("TypeAddService", new Gson().toJson(serviceBean));
                AddServiceActivity.this.setResult(RESULT_OK, data);
                AddServiceActivity.this.finish();
            }
        });

        oneTimeLayout = (LinearLayout) findViewById(R.id.linearLayoutOneTimeCleaningService);
        cleaningDuringLayout = (LinearLayout) findViewById(R.id.linearLayoutCleaningDuring);
        termsLayout = (LinearLayout) findViewById(R.id.linearLayoutTermsOfService);
        oneTimeIcon = (ImageView) findViewById(R.id.imageViewOneTimeCleaningService);
        cleaningDuringIcon = (ImageView) findViewById(R.id.imageViewCleaningDuring);
        termsIcon = (ImageView) findViewById(R.id.imageViewTermsOfService);

        weeklyTimesLayout = (LinearLayout) findViewById(R.id.linearLayoutWeeklyTimes);
        twiceAWeekLayout = (LinearLayout) findViewById(R.id.linearLayoutTwice_A_Week);
        twoWeeksLayout = (LinearLayout) findViewById(R.id.linearLayoutTwoWeeks);
        onceAMonthLayout = (LinearLayout) findViewById(R.id.linearLayoutOnce_A_Month);
        weeklyTimesIcon = (ImageView) findViewById(R.id.imageViewWeeklyTimes);
        twiceAWeekIcon = (ImageView) findViewById(R.id.imageViewTwice_A_Week);
        twoWeeksIcon = (ImageView) findViewById(R.id.imageViewTwoWeeks);
        onceAMonthIcon = (ImageView) findViewById(R.id.imageView_A_Month);
        selectHoursText = (TextView) findViewById(R.id.textViewSelectHours);
        totalPriceText = (TextView) findViewById(R.id.textViewPerHourTotal);

        // Every option row and the hours label share this activity's onClick, which branches on
        // the view id.
        oneTimeLayout.setOnClickListener(this);
        cleaningDuringLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);

        weeklyTimesLayout.setOnClickListener(this);
        twiceAWeekLayout.setOnClickListener(this);
        twoWeeksLayout.setOnClickListener(this);
        onceAMonthLayout.setOnClickListener(this);
        selectHoursText.setOnClickListener(this);

        Gson gson = new Gson();

        String typeFeatures = getIntent().getStringExtra("TypeAddService");
        // Without the extra the default bean stays; with it the whole bean is replaced by the
        // parsed JSON.
        if (typeFeatures != null) {
            serviceBean = gson.fromJson(typeFeatures, AddServiceBean.class);
        }
        selectedType = serviceBean.getCurrentCleanType();
        timeUnit = serviceBean.getTimeUnit();
        updateTotalPrice(serviceBean.getTimeUnit());
        selectHoursText.setText(SelectCleanHours.getSelectCleanHoursArray()[serviceBean.getTimeUnit()] + getString(R.string.text_hours));

        // Paints the restored selection; the flags start false, so this is what marks the restored
        // option as checked.
        refreshSelection();
    }

    /**
     * Greys the one-time and terms icons and all four frequency circles, then lights the option
     * for selectedType. The cleaning-during icon is not reset here, and flags are only set true,
     * never cleared. So the cleaning-during branch of onClick greys its own icon before calling
     * this with -1.
     */
    private void refreshSelection() {
        oneTimeIcon.setImageResource(R.mipmap.btn_mygohome_select_nor);
        termsIcon.setImageResource(R.mipmap.btn_mygohome_select_nor);
        twiceAWeekIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
        weeklyTimesIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
        twoWeeksIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
        onceAMonthIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
        // -1 or any value outside 0..4 matches no case and leaves everything grey. For example,
        // selectedType 2 sets cleaningDuringChecked and lights the weekly circle, because
        // CleanFrequency.weekly is 3.
        switch (selectedType) {
            case 0:
                oneTimeChecked = true;
                oneTimeIcon.setImageResource(R.drawable.ic_icn_agree_orange);
                break;
            case 1:
                cleaningDuringChecked = true;
                cleaningDuringIcon.setImageResource(R.drawable.ic_icn_agree_orange);
                twiceAWeekIcon.setImageResource(R.drawable.checkbox_background_circle_orange);
                break;
            case 2:
                cleaningDuringChecked = true;
                cleaningDuringIcon.setImageResource(R.drawable.ic_icn_agree_orange);
                weeklyTimesIcon.setImageResource(R.drawable.checkbox_background_circle_orange);
                break;
            case 3:
                cleaningDuringChecked = true;
                cleaningDuringIcon.setImageResource(R.drawable.ic_icn_agree_orange);
                twoWeeksIcon.setImageResource(R.drawable.checkbox_background_circle_orange);
                break;
            case 4:
                cleaningDuringChecked = true;
                cleaningDuringIcon.setImageResource(R.drawable.ic_icn_agree_orange);
                onceAMonthIcon.setImageResource(R.drawable.checkbox_background_circle_orange);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutCleaningDuring:
                // Toggling recurring cleaning on unchecks one-time if needed; toggling it off
                // clears the selection.
                cleaningDuringChecked = !cleaningDuringChecked;
                if (cleaningDuringChecked) {
                    cleaningDuringIcon.setImageResource(R.drawable.ic_icn_agree_orange);
                    if (oneTimeChecked) {
                        oneTimeChecked = !oneTimeChecked;
                        oneTimeIcon.setImageResource(R.mipmap.btn_mygohome_select_nor);
                    }
                    // Turning recurring on defaults to weekly, 3 - 1 = 2, and lights that circle.
                    selectedType = CleanFrequency.weekly - 1;
                    weeklyTimesIcon.setImageResource(R.drawable.checkbox_background_circle_orange);


                } else {
                    // With the selection at -1, refreshSelection greys every frequency circle and
                    // the one-time and terms icons.
                    selectedType = -1;
                    cleaningDuringIcon.setImageResource(R.mipmap.btn_mygohome_select_nor);
                    refreshSelection();
                }
                break;
            case R.id.linearLayoutTermsOfService:
                // Terms is independent: it changes neither selectedType nor the bean.
                termsChecked = !termsChecked;
                if (termsChecked) {
                    termsIcon.setImageResource(R.drawable.ic_icn_agree_orange);
                } else {
                    termsIcon.setImageResource(R.mipmap.btn_mygohome_select_nor);
                }
                break;
            case R.id.linearLayoutOneTimeCleaningService:
                // Checking one-time clears recurring cleaning and greys its icon and circles; its
                // type is 1 - 1 = 0.
                oneTimeChecked = !oneTimeChecked;
                if (oneTimeChecked) {
                    oneTimeIcon.setImageResource(R.drawable.ic_icn_agree_orange);
                    if (cleaningDuringChecked) {
                        cleaningDuringChecked = !cleaningDuringChecked;
                        twiceAWeekIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
                        weeklyTimesIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
                        twoWeeksIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
                        onceAMonthIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
                        cleaningDuringIcon.setImageResource(R.mipmap.btn_mygohome_select_nor);
                    }
                    selectedType = CleanFrequency.oneTime - 1;
                } else {
                    oneTimeIcon.setImageResource(R.mipmap.btn_mygohome_select_nor);
                    // Unchecking one-time clears the selection only when recurring cleaning is not
                    // checked.
                    if (!cleaningDuringChecked) {
                        selectedType = -1;
                    }
                }
                break;
            case R.id.textViewSelectHours:
                // The picker opens on the first option, index 0, not on the current timeUnit, with
                // three rows visible.
                final ValuePickerDialog dialog = ValuePickerDialog.newInstance();
                dialog.title = getString(R.string.please_select_hours);
                dialog.cancelable = true;
                dialog.values = SelectCleanHours.getSelectCleanHoursArray();
                dialog.visibleCount = 3;
                dialog.selectedIndex = 0;
                this.getFragmentManager().beginTransaction()
                        .add(dialog, ValuePickerDialog.class.getSimpleName())
                        .commitAllowingStateLoss();
                // On confirm the dialog's chosen value and index update the label, timeUnit and
                // price together, keeping them in step.
                dialog.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectHoursText.setText(dialog.selectedValue + getString(R.string.text_hours));
                        timeUnit = dialog.selectedIndex;
                        updateTotalPrice(dialog.selectedIndex);
                    }
                };
                break;

            case R.id.linearLayoutWeeklyTimes:
                // Frequency rows act only while recurring cleaning is checked; otherwise the click
                // is ignored.
                if (cleaningDuringChecked) {
                    selectedType = CleanFrequency.weekly - 1;
                    refreshSelection();
                }
                break;

            case R.id.linearLayoutTwice_A_Week:
                if (cleaningDuringChecked) {
                    // twiceAWeek is 2, so the stored type is 1; refreshSelection then lights only
                    // that circle.
                    selectedType = CleanFrequency.twiceAWeek - 1;
                    refreshSelection();
                }
                break;

            case R.id.linearLayoutTwoWeeks:
                if (cleaningDuringChecked) {
                    selectedType = CleanFrequency.twoWeeks - 1;
                    refreshSelection();
                }
                break;

            case R.id.linearLayoutOnce_A_Month:
                if (cleaningDuringChecked) {
                    selectedType = CleanFrequency.onceAMonth - 1;
                    refreshSelection();
                }
                break;
        }
    }

    // Total price for the hours option at the given index.
    final void updateTotalPrice(int selectIndex) {
        // The index is offset by 3 and halved with integer division. Traced: index 0 gives 3 and
        // 0, an odd sum, so 3 × 400 = 1200. Index 1 gives 4 and 0, an even sum, so (4 - 0 - 0.5) ×
        // 400 = 1400. Index 2 gives 5 - 1 = 4, so 4 × 400 = 1600. Overall the total is 1200 + 200
        // × index.
        int realUnIndex = selectIndex + 3;
        int realHalfFloor = selectIndex / 2;

        int total;
        // An even offset index, meaning an odd selectIndex, takes a half step off before
        // multiplying; the float result is cast back to int.
        if (realUnIndex % 2 == 0) {
            total = (int) ((realUnIndex - realHalfFloor - 0.5f) * 400);
        } else {
            total = (realUnIndex - realHalfFloor) * 400;
        }

        // Written as plain digits with no separators; the Next button still strips commas before
        // parsing.
        totalPriceText.setText(String.valueOf(total));
    }

    // Cleaning options; the stored clean type is the option's value minus one.
    public static final class CleanFrequency {
        public static final int oneTime = 1;

        public static final int weekly = 3;
        public static final int twoWeeks = 4;

        public static final int twiceAWeek = 2;
        public static final int onceAMonth = 5;

        protected CleanFrequency() {
        }


        /**
         * Lists the options in ascending value order 1 to 5, so position i holds the option whose
         * clean type is i.
         */
        private static final int[] values =
                new int[]{oneTime, twiceAWeek, weekly, twoWeeks, onceAMonth};
    }
}
