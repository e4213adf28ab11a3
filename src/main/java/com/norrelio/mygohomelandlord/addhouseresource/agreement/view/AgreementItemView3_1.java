/*
 * Renders the rent-and-payment clause of a tenancy agreement as an expandable section. The XML
 * constructor inflates the layout, binds every input, and attaches text watchers that rebuild two
 * HTML clause texts from format templates as the user types. setData fills the inputs from a
 * ContractContent, hides each fee row whose label already appears in the rent-includes text, and
 * picks a payment type. The chosen type lives in currentPayType and fileChecked; onClick changes
 * them and updatePayTypeViews shows them as radio-style images. The rent is pushed into the host
 * activity's rentPriceInt, so setBaseActivity must be called before setData or any price edit.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementEditTenantActivity;

public class AgreementItemView3_1 extends ExpandableLayout implements View.OnClickListener {
    /**
     * Receives the parsed rent as rentPriceInt. The price watcher and setData both dereference it
     * directly, so it has to be set before either runs.
     */
    public TermsOfAgreementEditTenantActivity baseActivity;
    /**
     * Rent as last parsed from priceEdit or loaded by setData; 0 when the price field is empty.
     */
    public double rentPrice;
    /**
     * Cash-payment sub-option shown on row 2_1. updatePayTypeViews forces it to false for types 1
     * and 3, so it can only stay true while type 2 is chosen.
     */
    public boolean fileChecked;

    /**
     * Cached month and date shown in the second clause. They start as "_" so the clause has
     * placeholders before any input.
     */
    private String monthText="_", dateText="_";

    public EditText monthEdit;
    public EditText dateEdit;

    public LinearLayout priceExtraLayout;
    public TextView priceExtraText;
    public EditText priceEdit;

    public LinearLayout managementFeeLayout;
    public LinearLayout cleanCostLayout;
    public LinearLayout cableTvLayout;
    public LinearLayout networkFeeLayout;
    public LinearLayout waterFeeLayout;
    public LinearLayout electricityFeeLayout;
    public LinearLayout gasFeeLayout;

    public EditText secondaryFeeEdit,
            managementFeeEdit,
            cleanCostEdit,
            cableTvEdit,
            networkFeeEdit,
            waterFeeEdit,
            electricityFeeEdit,
            gasFeeEdit,
            waterFeeMonthEdit,
            electricityFeeMonthEdit,
            gasFeeMonthEdit;

    public LinearLayout payType1Layout;
    public LinearLayout payType2Layout;
    public LinearLayout payType2_1Layout;
    public LinearLayout payType3Layout;

    private ImageView payType1Image;
    private ImageView payType2Image;
    private ImageView payType2_1Image;
    private ImageView payType3Image;

    public TextView bankNameText;
    public TextView bankAccountText;
    public EditText payType2_1Edit, payType3Edit;

    /**
     * Expected to be 1, 2 or 3, matching the payType1, payType2 and payType3 rows. Any other value
     * makes updatePayTypeViews change nothing.
     */
    public int currentPayType = 1;

    /**
     * Text listing what the rent already includes. setData hides each fee row whose label this
     * text contains.
     */
    public String rentContain = "";

    public String extraInfo = "";

    /**
     * Fee values copied from ContractContent by setData. The edits show them truncated to int,
     * except the per-unit water, electricity and gas amounts, which keep their decimals.
     */
    public double managementFee;
    public double clearanceFee;
    public double tvFee;
    public double internetFee;
    public double waterUnitAmount;
    public double waterFee;
    public double electricityUnitAmount;
    public double electricityFee;
    public double gasUnitAmount;
    public double gasFee;

    public String depositNote = "";
    public String utilityNote = "";
    public String paymentNote = "";
    public String remarkNote = "";
    public String summaryNote = "";

    /**
     * Format template for the first clause, filled with the rent. contentTemplate2 takes two
     * arguments, month and date.
     */
    public String contentTemplate;
    private String contentTemplate2;
    public TextView contentView;
    private TextView contentView2;


    /**
     * Only the AttributeSet constructor inflates the layout and binds views; after this one every
     * view field stays null.
     */
    public AgreementItemView3_1(Context context) {
        super(context);
    }

    public AgreementItemView3_1(Context context, AttributeSet attrs) {
        super(context, attrs);

        //load view from xml
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.agreement_item_3_1, this, true);

        contentTemplate = context.getString(R.string.terms_of_agreement_Content3_1);
        contentTemplate2 = context.getString(R.string.terms_of_agreement_Content3_2);

        initViews();

        titleView.setText(context.getString(R.string.terms_of_agreement_title3));
        setExpand(true);

        contentView = (TextView) findViewById(R.id.textViewContent01);
        contentView2 = (TextView) findViewById(R.id.textViewContent02);

        // The first render uses the bare "_" placeholders, without the underline the watchers add
        // later.
        UiUtil.setHtmlText(contentView2, String.format(contentTemplate2, monthText, dateText));

        monthEdit = (EditText) findViewById(R.id.editTextMonth);
        // Restricts typing to digits, so the month is a plain whole number; setData also writes it
        // back as an int.
        monthEdit.setKeyListener( DigitsKeyListener.getInstance("1234567890"));
        dateEdit = (EditText) findViewById(R.id.editTextDate);

        priceExtraLayout = (LinearLayout) findViewById(R.id.LinearLayoutPriceExtraIncluded);
        priceExtraText = (TextView) findViewById(R.id.textViewPriceExtraIncluded);

        secondaryFeeEdit = (EditText) findViewById(R.id.editTextSecondaryFee);
        managementFeeEdit = (EditText) findViewById(R.id.editTextManagementFee);
        cleanCostEdit = (EditText) findViewById(R.id.editTextCleanCost);
        cableTvEdit = (EditText) findViewById(R.id.editTextCableTv);
        networkFeeEdit = (EditText) findViewById(R.id.editTextNetworkFee);
        waterFeeEdit = (EditText) findViewById(R.id.editTextWaterFee);
        electricityFeeEdit = (EditText) findViewById(R.id.editTextElectricityFee);
        gasFeeEdit = (EditText) findViewById(R.id.editTextGasFee);
        waterFeeMonthEdit = (EditText) findViewById(R.id.editTextWaterFeeMonth);
        electricityFeeMonthEdit = (EditText) findViewById(R.id.editTextElectricityFeeMonth);
        gasFeeMonthEdit = (EditText) findViewById(R.id.editTextGasFeeMonth);

        managementFeeLayout = (LinearLayout)findViewById(R.id.linearLayoutManagementFee);
        cleanCostLayout = (LinearLayout)findViewById(R.id.linearLayoutCleanCost);
        cableTvLayout = (LinearLayout)findViewById(R.id.linearLayoutCableTv);
        networkFeeLayout = (LinearLayout)findViewById(R.id.linearLayoutNetworkFee);
        waterFeeLayout = (LinearLayout)findViewById(R.id.linearLayoutWaterFee);
        electricityFeeLayout = (LinearLayout)findViewById(R.id.linearLayoutElectricityFee);
        gasFeeLayout = (LinearLayout)findViewById(R.id.linearLayoutGasFee);

        priceEdit = (EditText) findViewById(R.id.editTextPrice);
        // Restricts typing to digits so the price watcher's Double.parseDouble gets numeric text;
        // an empty field is handled separately there.
        priceEdit.setKeyListener( DigitsKeyListener.getInstance("1234567890"));


        payType1Layout = (LinearLayout) findViewById(R.id.linearLayoutPayType1);
        payType2Layout = (LinearLayout) findViewById(R.id.linearLayoutPayType2);
        payType2_1Layout = (LinearLayout) findViewById(R.id.linearLayoutPayType2_1);
        payType3Layout = (LinearLayout) findViewById(R.id.linearLayoutPayType3);

        payType1Image = (ImageView)findViewById(R.id.imageViewPayType1);
        payType2Image = (ImageView)findViewById(R.id.imageViewPayType2);
        payType2_1Image = (ImageView)findViewById(R.id.imageViewPayType2_1);
        payType3Image = (ImageView)findViewById(R.id.imageViewPayType3);

        bankNameText = (TextView)findViewById(R.id.textViewBankName);
        bankAccountText = (TextView)findViewById(R.id.textViewBankAccount);

        payType2_1Edit = (EditText) findViewById(R.id.editTextPayType2_1);
        payType3Edit = (EditText) findViewById(R.id.editTextPayType3);


        monthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher stores its own value and reuses the other's cached text, so the
                // clause always shows both. For example, month "5" and date "10" fill the template
                // with <u>5</u> and <u>10</u>.
                monthText = monthEdit.getText().toString();
                UiUtil.setHtmlText(contentView2, String.format(
                        contentTemplate2
                        , "<u>" + monthText + "</u>"
                        , "<u>" + dateText + "</u>"
                ));
            }
        });

        dateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                dateText = dateEdit.getText().toString();
                UiUtil.setHtmlText(contentView2, String.format(
                        contentTemplate2
                        , "<u>" + monthText + "</u>"
                        , "<u>" + dateText + "</u>"
                ));
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0 rent instead of being parsed.
                if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
                    rentPrice = Double.parseDouble(priceEdit.getText().toString());
                }
                else {
                    rentPrice = 0;
                }
                // Truncates toward zero, so 12000.0 becomes 12000. AgreementItemView4_1 multiplies
                // this value by the deposit rate.
                baseActivity.rentPriceInt = (int)rentPrice;
                // Formats the raw edit text rather than rentPrice, so an empty field renders as an
                // empty underline.
                UiUtil.setHtmlText(contentView, String.format(contentTemplate, "<u>" + priceEdit.getText().toString() + "</u>"));
            }
        });

        //set click listeners
        setPayTypeClickListeners();
    }

    public void setBaseActivity(TermsOfAgreementEditTenantActivity activity) {
        this.baseActivity = activity;
    }

    /**
     * Routes all four pay-type rows to this view's onClick, which tells them apart by view id.
     */
    public final void setPayTypeClickListeners() {
        payType1Layout.setOnClickListener(this);
        payType2Layout.setOnClickListener(this);
        payType2_1Layout.setOnClickListener(this);
        payType3Layout.setOnClickListener(this);
    }

    /**
     * Copies a ContractContent into the fields and inputs, then selects the payment type. Each
     * setText on a watched edit fires its watcher, so the price, month and date clauses are
     * re-rendered from the new text.
     */
    public final void setData(ContractContent contractContent) {
        rentPrice = contractContent.getRentPriceAmount();
        baseActivity.rentPriceInt = (int)rentPrice;
        // Rendered first with the int rent. The priceEdit.setText just below triggers the price
        // watcher, which renders it again with the underlined edit text.
        UiUtil.setHtmlText(contentView, String.format(contentTemplate, (int)rentPrice));
        priceEdit.setText(String.valueOf((int) rentPrice));

        rentContain = contractContent.getRentContain();

        // An empty includes-text hides the whole "rent includes" row.
        if (TextUtils.isEmpty(rentContain)) {
            priceExtraLayout.setVisibility(GONE);
        }
        else {
            priceExtraLayout.setVisibility(VISIBLE);
            priceExtraText.setText(rentContain);
        }

        managementFee = contractContent.getManagementFee();
        clearanceFee = contractContent.getClearanceCharge();
        tvFee = contractContent.getTvFee();
        internetFee = contractContent.getInternetFee();
        waterUnitAmount = contractContent.getWaterUnitAmount();
        waterFee = contractContent.getWaterFee();
        electricityUnitAmount = contractContent.getElectricityUnitAmount();
        electricityFee = contractContent.getElectricityFee();
        gasUnitAmount = contractContent.getGasUnitAmount();
        gasFee = contractContent.getGasFee();

        // Each fee row is shown and filled only when its label is absent from rentContain. If the
        // includes-text names the management fee, that row is hidden and its edit is left
        // untouched.
        if (!rentContain.contains("管理費")) {
            managementFeeLayout.setVisibility(VISIBLE);
            managementFeeEdit.setText(String.valueOf((int)managementFee));
        }
        else {
            managementFeeLayout.setVisibility(GONE);
        }

        if (!rentContain.contains("清潔費")) {
            cleanCostLayout.setVisibility(VISIBLE);
            cleanCostEdit.setText(String.valueOf((int)clearanceFee));
        }
        else {
            cleanCostLayout.setVisibility(GONE);
        }

        if (!rentContain.contains("第四台")) {
            cableTvLayout.setVisibility(VISIBLE);
            cableTvEdit.setText(String.valueOf((int)tvFee));
        }
        else {
            cableTvLayout.setVisibility(GONE);
        }

        if (!rentContain.contains("網路費")) {
            networkFeeLayout.setVisibility(VISIBLE);
            networkFeeEdit.setText(String.valueOf((int)internetFee));
        }
        else {
            networkFeeLayout.setVisibility(GONE);
        }

        if (!rentContain.contains("水費")) {
            waterFeeLayout.setVisibility(VISIBLE);
            // The per-unit amount keeps its decimals (3.5 shows as "3.5"), while the monthly fee
            // is truncated to int.
            waterFeeEdit.setText(String.valueOf(waterUnitAmount));
            waterFeeMonthEdit.setText(String.valueOf((int)waterFee));
        }
        else {
            waterFeeLayout.setVisibility(GONE);
        }

        if (!rentContain.contains("電費")) {
            electricityFeeLayout.setVisibility(VISIBLE);
            electricityFeeEdit.setText(String.valueOf(electricityUnitAmount));
            electricityFeeMonthEdit.setText(String.valueOf((int)electricityFee));
        }
        else {
            electricityFeeLayout.setVisibility(GONE);
        }

        if (!rentContain.contains("瓦斯費")) {
            gasFeeLayout.setVisibility(VISIBLE);
            gasFeeEdit.setText(String.valueOf(gasUnitAmount));
            gasFeeMonthEdit.setText(String.valueOf((int)gasFee));
        }
        else {
            gasFeeLayout.setVisibility(GONE);
        }

        // Account holder name and bank name share one line, separated by two spaces.
        bankNameText.setText(contractContent.getBankAccountName() + "  " + contractContent.getBank());
        bankAccountText.setText(contractContent.getBankAccount());

        // A unit of 0 shows as an empty field; any other value is truncated, so 3.0 becomes "3".
        // This setText also refreshes the second clause through the month watcher.
        monthEdit.setText(contractContent.getRentPriceUnit() == 0.0 ? "" : String.valueOf((int)contractContent.getRentPriceUnit()));
        dateEdit.setText(TextUtils.isEmpty(contractContent.getPaymentDate()) ? "" : contractContent.getPaymentDate());

        payType2_1Edit.setText(contractContent.getCashGiver());
        payType3Edit.setText(contractContent.getOtherPayment());

        // Transfer takes precedence over cash, and cash over other. If none is set, currentPayType
        // keeps its previous value, which is 1 at construction.
        if (contractContent.getTransfer()) currentPayType = 1;
        else if (contractContent.getCash()) currentPayType = 2;
        else if (contractContent.getOther()) currentPayType = 3;

        new StringBuilder("*** currentPayType ").append(currentPayType);
        Logger.logWarn();

        // Set before updatePayTypeViews, which resets it to false unless the type is 2.
        fileChecked = contractContent.getCashFile();

        // Also clears the inputs that do not belong to the chosen type. With type 1, the
        // cash-giver and other-payment texts loaded just above are emptied.
        updatePayTypeViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.linearLayoutPayType1:
                currentPayType = 1;
                updatePayTypeViews();
                break;

            case R.id.linearLayoutPayType2:
                currentPayType = 2;
                updatePayTypeViews();
                break;

            // The sub-option toggles only while cash (type 2) is selected. For other types the
            // refresh just keeps it false.
            case R.id.linearLayoutPayType2_1:
                if (currentPayType == 2) {
                    fileChecked = !fileChecked;
                }
                updatePayTypeViews();
                break;

            case R.id.linearLayoutPayType3:
                currentPayType = 3;
                updatePayTypeViews();
                break;
        }
    }

    /**
     * Marks the chosen row with the selected image and the others with the grey circle, then
     * clears the other types' inputs. Type 1 clears both texts and fileChecked; type 2 clears only
     * the other-payment text; type 3 clears the cash-giver text and fileChecked.
     */
    public final void updatePayTypeViews(){
        switch (currentPayType) {
            case 1:
                payType1Image.setImageResource(R.drawable.btn_allow_nor);
                payType2Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType2_1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType3Image.setImageResource(R.drawable.checkbox_background_circle_grey2);

                payType2_1Edit.setText("");
                payType3Edit.setText("");
                fileChecked = false;
                break;
            case 2:
                payType1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType2Image.setImageResource(R.drawable.btn_allow_nor);
                payType2_1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType3Image.setImageResource(R.drawable.checkbox_background_circle_grey2);

                payType3Edit.setText("");
                // Overrides the grey image set just above, so the sub-row image follows
                // fileChecked.
                if (fileChecked) {
                    payType2_1Image.setImageResource(R.drawable.btn_allow_nor);
                }
                else {
                    payType2_1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                }
                break;
            case 3:
                payType1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType2Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType2_1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType3Image.setImageResource(R.drawable.btn_allow_nor);

                payType2_1Edit.setText("");
                fileChecked = false;
                break;
        }
    }

    /**
     * Returns the raw edit text, which may be empty; no parsing is done here.
     */
    public String getMonthContent() {
        return monthEdit.getText().toString();
    }

    public String getDateContent() {
        return dateEdit.getText().toString();
    }

    public int getCurrentPayType() {
        return currentPayType;
    }
}
