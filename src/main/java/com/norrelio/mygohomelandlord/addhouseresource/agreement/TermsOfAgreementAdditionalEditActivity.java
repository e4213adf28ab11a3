/*
 * Edits the supplementary-terms text of a contract and then opens
 * TermsOfAgreementIntroEditActivity. The text goes into the ContractContent from the intent when
 * one was sent; otherwise it goes into the static HouseProfileActivity.contractContent. The
 * contract and the id extras are forwarded only in the first case. The skip and next buttons both
 * start the next screen with request code 17. A result of RESULT_OK or 999 from that screen is
 * passed back to this screen's opener, and this screen then finishes.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;

public class TermsOfAgreementAdditionalEditActivity extends BaseActivity {
    /**
     * Null when the opener sent no "ContractContent" extra; every read and write then goes to
     * HouseProfileActivity.contractContent instead.
     */
    ContractContent contractContent;

    int agreementType;
    int productId;
    int tenantId;
    String tenantUuid;
    String orderUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_agreement_edit_other);

        contractContent = (ContractContent) getIntent().getSerializableExtra("ContractContent");
        productId = getIntent().getIntExtra("productID", -1);
        tenantId = getIntent().getIntExtra("tenantID", -1);
        orderUuid = getIntent().getStringExtra("OrderUuid");
        // -1 means no agreement type was sent, and in that case none is forwarded.
        agreementType = getIntent().getIntExtra("AgreementType", -1);
        tenantUuid = getIntent().getStringExtra("tenantUUID");

        TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText("編寫補充條款");

        EditText editTextAdditional = findViewById(R.id.editTextAdditional);
        editTextAdditional.setVisibility(View.VISIBLE);

        TextView textViewActionButton = findViewById(R.id.textViewActionButton);
        textViewActionButton.setText("略過");
        // Skip stores an empty string as the supplementary terms, replacing any text stored
        // earlier, then continues exactly as the next button does.
        textViewActionButton.setOnClickListener(v -> {
            String content = "";
            Intent iTOAI = new Intent();
            iTOAI.setClass(this, TermsOfAgreementIntroEditActivity.class);
            if (contractContent == null) {
                HouseProfileActivity.contractContent.setMoreInfo(content);
            } else {
                contractContent.setMoreInfo(content);
                iTOAI.putExtra("ContractContent", contractContent);
                iTOAI.putExtra("productID", productId);
                iTOAI.putExtra("tenantID", tenantId);
                iTOAI.putExtra("OrderUuid", orderUuid);
                iTOAI.putExtra("tenantUUID", tenantUuid);
                if (agreementType != -1) {
                    iTOAI.putExtra("AgreementType", agreementType);
                }
            }
            // Added on both paths, whether or not the contract extras were added.
            iTOAI.putExtra("Confirm", true);


            startActivityForResult(iTOAI, 17);
        });

        ImageView imageViewBackButton = findViewById(R.id.imageViewBackButton);
        imageViewBackButton.setOnClickListener(v -> {
            finish();
        });

        TextView textViewNextStep = this.findViewById(R.id.textViewNextStep);
        textViewNextStep.setOnClickListener(v -> {
            // Newlines are removed, so multi-line input is joined into one line with no separator
            // between the lines.
            String content = editTextAdditional.getText().toString().replace("\n", "");
            Intent iTOAI = new Intent();
            iTOAI.setClass(this, TermsOfAgreementIntroEditActivity.class);
            if (contractContent == null) {
                HouseProfileActivity.contractContent.setMoreInfo(content);
            } else {
                contractContent.setMoreInfo(content);
                iTOAI.putExtra("ContractContent", contractContent);
                iTOAI.putExtra("productID", productId);
                iTOAI.putExtra("tenantID", tenantId);
                iTOAI.putExtra("OrderUuid", orderUuid);
                iTOAI.putExtra("tenantUUID", tenantUuid);
                if (agreementType != -1) {
                    iTOAI.putExtra("AgreementType", agreementType);
                }
            }
            iTOAI.putExtra("Confirm", true);


            startActivityForResult(iTOAI, 17);
        });

        // Prefills the box from the same object the buttons write to, so reopening the screen
        // shows text already stored there.
        if (contractContent == null) {
            editTextAdditional.setText(HouseProfileActivity.contractContent.getMoreInfo());
        } else {
            editTextAdditional.setText(contractContent.getMoreInfo());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.logWarn();
        Logger.logWarn();

        // Both results are handed back to the opener and close this screen. Any other result, such
        // as a cancel, leaves this screen open for further editing.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 17 && resultCode == 999) {
            setResult(999);
            finish();
        }
    }
}
