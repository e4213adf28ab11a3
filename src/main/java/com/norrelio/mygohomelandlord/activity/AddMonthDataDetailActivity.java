/*
 * Lets the user record one income or expense line for a given year and month and hands the saved
 * entry back to the caller. onCreate reads the property id, year and month from the launching
 * intent, wires the views and starts in expense mode. A single TextWatcher enables the send button
 * only while both the name and amount fields hold text. Tapping send builds an
 * AddBillingDetailRequest from the current type, the name, the parsed amount and the stored
 * period. On success the server's reply is copied into a PropertyRoiResponse.Expenditure and
 * returned as the RESULT_OK extra "expenditure".
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.AddBillingDetailRequest;
import com.norrelio.mygohomeclient.api.pojo.response.AddBillingDetailResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class AddMonthDataDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Integer codes for the two entry kinds; the values equal the type codes onClick puts into the
     * request (1 income, 2 expense).
     */
    static final class BillingType {
        public static final int INCOME = 1;
        public static final int EXPENSE = 2;

        protected BillingType() {
        }

        private static final int[] VALUES = {INCOME, EXPENSE};

        /**
         * Returns a copy, so a caller that changes the returned array cannot alter the shared
         * VALUES.
         */
        public static int[] values() {
            return VALUES.clone();
        }
    }

    /**
     * One watcher is attached to both the name and amount fields, so an edit to either one
     * re-evaluates the send button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only checks for non-empty text, so a non-numeric amount still enables the button and
            // is only rejected in onClick.
            if (TextUtils.isEmpty(nameEdit.getText()) || TextUtils.isEmpty(amountEdit.getText())) {
                updateSendButton(false);
            } else {
                updateSendButton(true);
            }
        }
    };
    /**
     * Read from the intent extra "productUuid" and sent unchanged as the request's property id; it
     * is null if the extra is absent.
     */
    private String propertyUuid;

    /**
     * Holds BillingType.INCOME or BillingType.EXPENSE and is assigned only through setBillingType.
     */
    private int type;
    /**
     * Year and month both come from the intent and must be non-zero, otherwise onCreate closes the
     * screen.
     */
    private int year;
    private int month;

    private TextView sendButton;
    private LinearLayout incomeLayout;
    private LinearLayout expenseLayout;
    private EditText nameEdit;
    private EditText amountEdit;
    private View incomeIndicator;
    private View expenseIndicator;
    private TextView incomeText;
    private TextView expenseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_month_data_detail);

        Intent intent = getIntent();
        propertyUuid = intent.getStringExtra("productUuid");
        // Missing extras fall back to 0, which the check below treats as invalid.
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);

        // Returning after finish() means no views are looked up and no listeners are attached for
        // a screen that is already closing.
        if (year == 0 || month == 0) {
            finish();
            return;
        }

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.textViewTitle);
        titleText.setText(getString(R.string.add_month_data_detail_activity_s1));

        sendButton = (TextView) findViewById(R.id.textViewSend);
        // Send starts disabled because both fields start empty; sendButton must be assigned on the
        // line above because updateSendButton uses it.
        updateSendButton(false);
        expenseLayout = (LinearLayout) findViewById(R.id.linearLayoutExpense);
        incomeLayout = (LinearLayout) findViewById(R.id.linearLayoutIncome);
        nameEdit = (EditText) findViewById(R.id.editTextName);
        amountEdit = (EditText) findViewById(R.id.editTextAmount);
        expenseIndicator = findViewById(R.id.viewExpense);
        incomeIndicator = findViewById(R.id.viewIncome);
        expenseText = (TextView) findViewById(R.id.textViewExpense);
        incomeText = (TextView) findViewById(R.id.textViewIncome);

        // Must run after the labels, indicators and amount field are found, because setBillingType
        // restyles them; expense is the default mode.
        setBillingType(BillingType.EXPENSE);

        expenseLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        nameEdit.addTextChangedListener(textWatcher);
        amountEdit.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayoutIncome:
                setBillingType(BillingType.INCOME);
                break;
            case R.id.linearLayoutExpense:
                setBillingType(BillingType.EXPENSE);
                break;
            case R.id.textViewSend:
                // The name is sent exactly as typed; the TextWatcher has already ensured it is not
                // empty.
                String name = nameEdit.getText().toString();
                double price;
                try {
                    price = Double.valueOf(amountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // An amount that does not parse, such as "-" or "1.2.3", ends the click here
                    // without sending anything and without telling the user.
                    break;
                }
                AddBillingDetailRequest request = new AddBillingDetailRequest();
                // Translates the current mode into the server's type code; type always matches one
                // of the two cases because only setBillingType assigns it.
                switch (type) {
                    case BillingType.INCOME:
                        request.setType(1);
                        break;
                    case BillingType.EXPENSE:
                        request.setType(2);
                        break;
                }

                // The period comes from the intent, not from user input, so the entry is filed
                // under the year and month the caller opened this screen for.
                request.setUserUuid(UserPrefs.getUuid());
                request.setPropertyUuid(propertyUuid);
                request.setItem(name);
                request.setPrice(price);
                request.setYear(year);
                request.setMonth(month);

                MsApiAdapter.addBillingDetails(request).enqueue(new MyGoLiveClientApiCallback(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The cast relies on addBillingDetails answering with an
                        // AddBillingDetailResponse.
                        AddBillingDetailResponse addBillingDetailResponse = (AddBillingDetailResponse) response;
                        // Converts the reply into the Expenditure type the caller reads back, so
                        // the caller can add the new row without reloading; income entries travel
                        // in the same type.
                        PropertyRoiResponse.Expenditure expenditure = new PropertyRoiResponse.Expenditure();
                        expenditure.setIdExpenditure(addBillingDetailResponse.getId_expenditure());
                        expenditure.setExpenditureCategoryName(addBillingDetailResponse.getExpenditure_category_name());
                        expenditure.setIdExpenditureType(addBillingDetailResponse.getId_expenditure_type());
                        expenditure.setYear(addBillingDetailResponse.getYear());
                        expenditure.setMonth(addBillingDetailResponse.getMonth());
                        expenditure.setPrice(addBillingDetailResponse.getPrice());

                        Intent intent = new Intent();
                        intent.putExtra("expenditure", expenditure);
                        // Only this success path sets RESULT_OK; the back button finishes without
                        // setting a result.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Enabled state and text colour change together, so the dark colour always means the button
     * accepts taps and grey means it does not.
     */
    private void updateSendButton(boolean enable) {
        sendButton.setEnabled(enable);
        if (enable) {
            sendButton.setTextColor(getResources().getColor(R.color.red_2d1f0b));
        } else {
            sendButton.setTextColor(getResources().getColor(R.color.grey_d8d8d8));
        }
    }

    /**
     * Stores the mode and restyles both tabs: the chosen label gets the dark colour and a visible
     * indicator, the other gets the fixed colour 0xffc1bcb7 and an INVISIBLE indicator that still
     * keeps its layout space; the amount hint switches to match.
     */
    private void setBillingType(int type) {
        this.type = type;
        switch (type) {
            case BillingType.INCOME:
                incomeText.setTextColor(getResources().getColor(R.color.red_2d0d0b));
                expenseText.setTextColor(0xffc1bcb7);
                incomeIndicator.setVisibility(View.VISIBLE);
                expenseIndicator.setVisibility(View.INVISIBLE);
                amountEdit.setHint(R.string.add_month_data_detail_activity_s8);
                break;
            case BillingType.EXPENSE:
                incomeText.setTextColor(0xffc1bcb7);
                expenseText.setTextColor(getResources().getColor(R.color.red_2d0d0b));
                incomeIndicator.setVisibility(View.INVISIBLE);
                expenseIndicator.setVisibility(View.VISIBLE);
                amountEdit.setHint(R.string.add_month_data_detail_activity_s7);
                break;
        }
    }
}
