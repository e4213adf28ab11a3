package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;

/**
 * Last page of the agreement editor: shows the living rules written on the previous page and
 * returns RESULT_OK when the landlord confirms (the callers then close the editor chain).
 */
public class TermsOfAgreementHtmlActivity extends BaseActivity {
    /** The agreement edited is the static one of the listing being published. */
    public static final int TYPE_HOUSE_PROFILE = 0;
    /** The agreement edited is the one passed in as "ContractContent" (a tenant's contract). */
    public static final int TYPE_CONTRACT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_agreement_html);
        ContractContent contract = getIntent().getIntExtra("AgreementType", TYPE_HOUSE_PROFILE) == TYPE_HOUSE_PROFILE
                ? HouseProfileActivity.contractContent
                : (ContractContent) getIntent().getSerializableExtra("ContractContent");
        TextView content = (TextView) findViewById(R.id.textViewContent);
        if (contract != null) {
            content.setText(contract.getLivingRule() + "\n" + contract.getLivingInputRule());
        }
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }
}
