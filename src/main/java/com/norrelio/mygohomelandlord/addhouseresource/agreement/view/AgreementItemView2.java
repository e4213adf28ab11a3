/*
 * An expandable agreement section for the lease period. Tapping the start date opens
 * ChooseSingleDateLandlordActivity with request code 3 on the host activity. Tapping the end date
 * opens a two-column picker of years and months from yearOptions and monthOptions; on confirm,
 * endDate becomes startDate plus years*12+months via DateUtil, and the view shows "start ~ end".
 * The constructor sets no click listeners, no host activity and no option lists, so
 * setBaseActivity and that wiring are done from outside. YearOptions and MonthOptions build the
 * lists from the activity's strings. monthsBetween is a standalone helper that counts whole months
 * between two calendars.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog2;
import com.norrelio.mygohomelandlord.activity.ChooseSingleDateLandlordActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementEditTenantActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AgreementItemView2 extends ExpandableLayout implements View.OnClickListener {


    TermsOfAgreementEditTenantActivity activity;

    public TextView startDateView;
    public TextView endDateView;
    public TextView startDateTitleView;
    public TextView endDateTitleView;

    /**
     * While startDate is null, confirming the picker records the chosen positions but leaves
     * endDate and the shown text unchanged.
     */
    public Date startDate = null;
    public Date endDate = null;

    /**
     * Its time in milliseconds, not startDate, is what the date activity receives as the
     * preselected date.
     */
    public Calendar calendar = Calendar.getInstance();

    public ArrayList<TwoPickerDialog2.PickerItem> yearOptions;
    public ArrayList<TwoPickerDialog2.PickerItem> monthOptions;

    /**
     * Picker positions are used directly as counts. YearOptions places "none" at 0 and 1 to 3
     * years at positions 1 to 3, and MonthOptions lists 0 to 11 months in order.
     */
    public int selectedYears;
    public int selectedMonths;

    public AgreementItemView2(Context context) {
        super(context);
    }

    public AgreementItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.agreement_item_2, this, true);

        super.initViews();

        titleView.setText(context.getString(R.string.terms_of_agreement_title2));

        startDateView = (TextView) findViewById(R.id.textViewStartDate);
        endDateView = (TextView) findViewById(R.id.textViewEndDate);
        startDateTitleView = (TextView) findViewById(R.id.textViewStartDateTitle);
        endDateTitleView = (TextView) findViewById(R.id.textViewEndDateTitle);

        setExpand(true);
    }

    public void setBaseActivity(TermsOfAgreementEditTenantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.textViewStartDate:
                Intent intent = new Intent(getContext(), ChooseSingleDateLandlordActivity.class);
                intent.putExtra("selectedDate", calendar.getTimeInMillis());
                // The chosen date comes back through the host activity's result handling under
                // request code 3, not through this view.
                activity.startActivityForResult(intent, 3);

                break;

            case R.id.textViewEndDate:
                final String title = activity.getString(R.string.booking_long_s28);
                final ArrayList<TwoPickerDialog2.PickerItem> varablelists1 = yearOptions;
                final ArrayList<TwoPickerDialog2.PickerItem> variablelists2 = monthOptions;
                final TwoPickerDialog2.ConfirmListener listener = new TwoPickerDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm(int position1, String value1, int position2, String value2) {

                        selectedYears = position1;
                        selectedMonths = position2;

                        if (startDate != null) {
                            // For example, 1 year and 6 months passes 18 months to
                            // DateUtil.getCycleEndDate.
                            endDate = DateUtil.getCycleEndDate(startDate, (selectedYears * 12) + selectedMonths);
                            String text = DateUtil.formatDate(startDate) + " ~ " + DateUtil.formatDate(endDate);
                            endDateView.setText(text);
                        }
                    }
                };
                // If either option list is missing or empty, the tap does nothing and the listener
                // built above is dropped.
                if (varablelists1 == null || varablelists1.size() == 0 || variablelists2 == null || variablelists2.size() == 0) {
                    return ;
                }
                TwoPickerDialog2 twoPickerDialog = TwoPickerDialog2.newInstance();
                twoPickerDialog.title = title;
                twoPickerDialog.cancelable = true;
                twoPickerDialog.setItems(varablelists1, variablelists2);
                twoPickerDialog.showCount = 5;
                twoPickerDialog.minMonths = 0;
                // The picker reopens on the last confirmed year and month.
                twoPickerDialog.initialIndex1 = selectedYears;
                twoPickerDialog.initialIndex2 = selectedMonths;
                // commitAllowingStateLoss still adds the dialog after the activity has saved its
                // state; the cost is that the dialog may not be restored afterwards.
                activity.getFragmentManager().beginTransaction().add(twoPickerDialog, TwoPickerDialog.class.getSimpleName()).commitAllowingStateLoss();
                // Assigned synchronously right after the commit, so it is in place before the
                // dialog can be shown and confirmed.
                twoPickerDialog.listener = listener;
                return;
        }
    }

    // 取得兩個日期之間有幾個月(天數與月份同天處理)
    public static int monthsBetween(Calendar calendar1, Calendar calendar2) {
        // Returns 0 when calendar1 is earlier, so calendar1 is meant to be the later date and
        // calendar2 the earlier one.
        if (calendar1.getTimeInMillis() < calendar2.getTimeInMillis())
            return 0;

        int dateOneYear = calendar1.get(Calendar.YEAR);
        int dateTwoYear = calendar2.get(Calendar.YEAR);
        int dateOneMonth = calendar1.get(Calendar.MONTH);
        int dateTwoMonth = calendar2.get(Calendar.MONTH);

        int dateOneDay = calendar1.get(Calendar.DAY_OF_MONTH);
        int dateTwoDay = calendar2.get(Calendar.DAY_OF_MONTH);


        // Whole years: the year difference, minus one if calendar1 has not yet reached calendar2's
        // month and day.
        int yearsLong = dateOneYear - dateTwoYear;

        if (dateOneMonth < dateTwoMonth)
            yearsLong = yearsLong - 1;
        else if (dateOneMonth == dateTwoMonth) {
            if (dateOneDay < dateTwoDay)
                yearsLong = yearsLong - 1;
        }

        // Adding 12 keeps the month difference non-negative. The % 12 below brings it back into 0
        // to 11, after one is subtracted for a day of the month not yet reached.
        dateOneMonth = dateOneMonth + 12;

        int monthsLong = dateOneMonth - dateTwoMonth;

        if (dateOneDay < dateTwoDay)
            monthsLong = monthsLong - 1;

        // Example: calendar1 at month index 2, day 10, one year after calendar2 at month index 0,
        // day 15. That gives yearsLong 1 and monthsLong 14-0-1=13, so 13%12=1 and the result is
        // 12+1=13.
        monthsLong = yearsLong * 12 + monthsLong % 12;

        // A zero result, such as equal dates or a gap under one month, is raised to 1. A reversed
        // pair still returns 0 from the early exit.
        if (monthsLong == 0)
            monthsLong = 1;


        return monthsLong;

    }

    /**
     * The year column: position 0 holds the booking_long_s30 string, and positions 1 to 3 hold "n"
     * plus the year label. It reads itemView.activity, so setBaseActivity must be called first, or
     * construction throws NullPointerException.
     */
    public static final class YearOptions extends ArrayList<TwoPickerDialog2.PickerItem> {

        public YearOptions(AgreementItemView2 itemView2) {
            itemView = itemView2;
            add(new TwoPickerDialog2.PickerItem(0, itemView.activity.getString(R.string.booking_long_s30)));
            add(new TwoPickerDialog2.PickerItem(1, "1" + itemView.activity.getString(R.string.year)));
            add(new TwoPickerDialog2.PickerItem(2, "2" + itemView.activity.getString(R.string.year)));
            add(new TwoPickerDialog2.PickerItem(3, "3" + itemView.activity.getString(R.string.year)));

        }

        final AgreementItemView2 itemView;
    }

    public static final class MonthOptions extends ArrayList<TwoPickerDialog2.PickerItem> {

        public MonthOptions(AgreementItemView2 itemView2) {
            itemView = itemView2;

            // Twelve entries, from 0 to 11 months; a full year is picked in the year column, not
            // as 12 months.
            for(int i=0; i<=11; i++){
                add(new TwoPickerDialog2.PickerItem(i, i + itemView.activity.getString(R.string.text_month)));
            }


        }

        final AgreementItemView2 itemView;
    }
}
