/*
 * Shows an agreement as plain text built from a ContractContent and reports how the landlord
 * leaves the screen. The "AgreementType" extra, defaulting to TYPE_HOUSE_PROFILE, chooses the
 * source. Type 0 reads the static HouseProfileActivity.contractContent, and every other type reads
 * the "ContractContent" extra. Only when that gives null and "OrderUuid" is present is the
 * contract fetched with rentContract_3. showContract then fills the single text view.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;

/**
 * The agreement as it reads: the listing's own (while publishing), one handed over as
 * "ContractContent" by the editors, or the contract of an order ("OrderUuid") loaded from the
 * server. Confirm returns RESULT_OK; where the landlord may still change it, edit returns 999 (the
 * callers then open or go back to the editor).
 */
public class TermsOfAgreementHtmlActivity extends BaseActivity {
    /** The agreement edited is the static one of the listing being published. */
    public static final int TYPE_HOUSE_PROFILE = 0;
    /** The agreement edited is the one passed in as "ContractContent" (a tenant's contract). */
    public static final int TYPE_CONTRACT = 1;
    /** The contract of the order "OrderUuid", to read (tenant's and landlord's contract rows). */
    public static final int AGREEMENT_TYPE_CONTRACT = 2;
    /** The order's contract while the landlord edits it for the tenant. */
    public static final int AGREEMENT_TYPE_EDIT_TENANT = 3;
    /** The order's contract for the landlord to check before agreeing to rent. */
    public static final int AGREEMENT_TYPE_CHECK = 4;

    /**
     * Filled only by showContract, which may run later from the network callback, after onCreate
     * has returned.
     */
    private TextView content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_agreement_html);
        int type = getIntent().getIntExtra("AgreementType", TYPE_HOUSE_PROFILE);
        // For example, ContractListFragment sends type 2 with "OrderUuid" and no
        // "ContractContent", so contract is null here and the server fetch runs.
        ContractContent contract = type == TYPE_HOUSE_PROFILE
                ? HouseProfileActivity.contractContent
                : (ContractContent) getIntent().getSerializableExtra("ContractContent");
        content = (TextView) findViewById(R.id.textViewContent);
        String orderUuid = getIntent().getStringExtra("OrderUuid");
        // A non-null contract wins even when "OrderUuid" is also given. With neither, the text
        // stays empty while the buttons still work.
        if (contract != null) {
            showContract(contract);
        } else if (orderUuid != null) {
            LongRentApiAdapter.rentContract_3(orderUuid).enqueue(new MyGoLiveClientApiCallback<LongRentContractResponse>(this) {
                @Override
                protected void onSuccess(LongRentContractResponse response) {
                    // The response's ContractContent is passed straight to showContract.
                    showContract(response.getContractContent());
                }
            }.showProgress());
        }
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        View editButton = findViewById(R.id.textViewEdit);
        // Hidden for types 0, 1 and 2, so from those screens the only results are RESULT_OK or
        // cancel.
        editButton.setVisibility(type == AGREEMENT_TYPE_CHECK || type == AGREEMENT_TYPE_EDIT_TENANT ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(999);
                finish();
            }
        });
    }

    /** The parties, the house, rent and deposit, the lease period, then the living rules. */
    private void showContract(ContractContent contract) {
        StringBuilder text = new StringBuilder();
        // The parties, house, money and period lines are written only when both the start and end
        // years are present. Otherwise the text is just the rules.
        if (contract.getStartRentYear() != null && contract.getEndRentYear() != null) {
            text.append(getString(R.string.agreement_html_parties, contract.getLandlordName(), contract.getTenantName())).append('\n');
            text.append(getString(R.string.agreement_html_house, contract.getPropertyAddress())).append('\n');
            // Rent is cast to int, so a fractional amount such as 1234.5 shows as 1234. A null
            // deposit total prints as 0.
            text.append(getString(R.string.agreement_html_rent, (int) contract.getRentPriceAmount(),
                    contract.getDepositTotal() == null ? 0 : contract.getDepositTotal().intValue())).append('\n');
            text.append(getString(R.string.agreement_html_period,
                    contract.getStartRentYear(), contract.getStartRentMonth(), contract.getStartRentDay(),
                    contract.getEndRentYear(), contract.getEndRentMonth(), contract.getEndRentDay())).append('\n');
        }
        // Always appended. StringBuilder writes a null rule as the text "null".
        text.append(contract.getLivingRule()).append('\n').append(contract.getLivingInputRule());
        content.setText(text);
    }
}
