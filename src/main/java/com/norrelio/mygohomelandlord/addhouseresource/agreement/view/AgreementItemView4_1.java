/*
 * Renders the deposit clause as an expandable section where the deposit is chosen in a
 * ValuePickerDialog. On confirm, it fills the clause template with the chosen label and an amount
 * equal to the host activity's rentPriceInt times the matching rate. The click listener is
 * attached only by setDepositClickListener, and the host activity must be set first because the
 * click handler uses it.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementEditTenantActivity;
import com.norrelio.mygohomelandlord.addhouseresource.data.ShortestLeaseType;

public class AgreementItemView4_1 extends ExpandableLayout implements View.OnClickListener {
    TermsOfAgreementEditTenantActivity baseActivity;
    /**
     * Parallel to depositRates: the picker's selected index chooses both the label and the rate.
     * Both arrays must keep the same length and order and must line up with the picker's values.
     */
    public String[] depositLabels = new String[]{"半個月", "一個月", "一個半月", "二個月", "零個月"};
    public float[] depositRates = new float[]{0.5f, 1f, 1.5f, 2.0f, 0f};
    /**
     * depositRate holds the chosen rate; depositRateMonths holds rent times that rate, so 12000 at
     * rate 1.5 gives 18000.
     */
    public double depositRate, depositRateMonths;

    private Context context;

    public TextView depositView;

    public String contentTemplate;
    public TextView contentView;

    public AgreementItemView4_1(Context context) {
        super(context);
    }

    public AgreementItemView4_1(Context context, AttributeSet attrs) {
        super(context, attrs);

        //load view from xml
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.agreement_item_4, this, true);

        // Newlines become <br> because the text is set as HTML, where raw newlines would collapse
        // into spaces.
        contentTemplate = context.getString(R.string.terms_of_agreement_Content4).replace("\n", "<br>");
        initViews();

        titleView.setText(context.getString(R.string.terms_of_agreement_title4));
        setExpand(true);

        this.context = context;

        contentView = (TextView) findViewById(R.id.textViewContent);
        depositView = (TextView) findViewById(R.id.textViewDeposit);
    }

    public void setBaseActivity(TermsOfAgreementEditTenantActivity activity) {
        this.baseActivity = activity;
    }

    /**
     * The constructor does not call this, so tapping the deposit field does nothing until the
     * caller invokes it.
     */
    public final void setDepositClickListener() {
        depositView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.textViewDeposit: {
                // Let the user pick the deposit in months and show the resulting amount

                ValuePickerDialog dialog = ValuePickerDialog.newInstance();
                dialog.title = baseActivity.getString(R.string.text_deposit);

                dialog.cancelable = true;
                dialog.values = ShortestLeaseType.getDepositArray();
                dialog.visibleCount = 3;
                // The picker starts at index 0 every time, whatever was chosen before.
                dialog.selectedIndex = 0;

                baseActivity.getFragmentManager().beginTransaction()
                        .add(dialog, ValuePickerDialog.class.getSimpleName())
                        .commitAllowingStateLoss();

                dialog.confirmListener =
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // selectedIndex is read when confirm is pressed, so it is the
                                // user's final pick. The shown amount is truncated: rent 12345 at
                                // rate 0.5 gives 6172.5, shown as 6172.
                                depositView.setText(depositLabels[dialog.selectedIndex]);
                                depositRateMonths = baseActivity.rentPriceInt * depositRates[dialog.selectedIndex];
                                depositRate = depositRates[dialog.selectedIndex];
                                UiUtil.setHtmlText(contentView,
                                        String.format(contentTemplate, depositLabels[dialog.selectedIndex],
                                        "<u>" + String.valueOf((int) (baseActivity.rentPriceInt * depositRates[dialog.selectedIndex])) + "</u>"));
                            }
                        }
                ;
                }
                break;
        }
    }
}
