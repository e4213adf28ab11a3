/*
 * Lets the landlord review the living rules of a rental agreement, add free-text rules, and send
 * both to TermsOfAgreementHtmlActivity for preview. The mode depends on whether a ContractContent
 * extra arrived. Without it, the screen reads and writes the static
 * HouseProfileActivity.contractContent and builds the rule list from
 * HouseProfileActivity.conventionAndIntroBean. With it, the screen edits that object and forwards
 * it along with the product, tenant and order ids. The screen shows rules one per paragraph and
 * stores them joined by commas, and it finishes with the preview's result when that result is OK
 * or 999.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.ConventionAndIntroBean;

public class TermsOfAgreementIntroEditActivity extends BaseActivity {

    /**
     * Null when the launching intent carried no ContractContent; every later branch then falls
     * back to the static HouseProfileActivity state.
     */
    ContractContent contractContent;
    int productId;
    int tenantId;
    String tenantUuid;
    String orderUuid;
    /**
     * Stays -1 when the extra is absent; only a value other than -1 overrides the TYPE_CONTRACT
     * type sent to the preview.
     */
    int agreementType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(TermsOfAgreementIntroEditActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_agreement_edit_other);

        contractContent = (ContractContent) getIntent().getSerializableExtra("ContractContent");
        productId = getIntent().getIntExtra("productID", -1);
        tenantId = getIntent().getIntExtra("tenantID", -1);
        tenantUuid = getIntent().getStringExtra("tenantUUID");

        // An order UUID already held by the contract content takes precedence over the "OrderUuid"
        // extra.
        if (contractContent != null && contractContent.getOrderUUID() != null)
            orderUuid = contractContent.getOrderUUID();
        else
            orderUuid = getIntent().getStringExtra("OrderUuid");

        agreementType = getIntent().getIntExtra("AgreementType", -1);

        ((TextView) findViewById(R.id.textViewTitle)).setText("編寫生活公約");
        findViewById(R.id.linearLayoutAdditional).setVisibility(View.VISIBLE);

        final EditText additionalEditText = (EditText) findViewById(R.id.editTextIntroAdditional);

        final TextView introTextView = (TextView) findViewById(R.id.textViewIntro);
        TextView skipButton = (TextView) findViewById(R.id.textViewActionButton);
        skipButton.setText("略過");
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the displayed paragraphs back into the stored comma form, e.g. "A\n\nB"
                // becomes "A,B". Skipping stores an empty string as the additional rule, so any
                // text typed in the edit box is dropped.
                String livingRule = introTextView.getText().toString().replace("\n\n", ",");
                String livingInputRule = "";

                Intent intent = new Intent();
                intent.setClass(TermsOfAgreementIntroEditActivity.this, TermsOfAgreementHtmlActivity.class);
                // In this branch HouseProfileActivity.contractContent must already be non-null, or
                // the setters throw.
                if (contractContent == null) { //若從ProfileActivity進入
                    HouseProfileActivity.contractContent.setLivingRule(livingRule);
                    HouseProfileActivity.contractContent.setLivingInputRule(livingInputRule);
                    intent.putExtra("AgreementType", TermsOfAgreementHtmlActivity.TYPE_HOUSE_PROFILE);
                } else {
                    contractContent.setLivingRule(livingRule);
                    contractContent.setLivingInputRule(livingInputRule);
                    intent.putExtra("ContractContent", contractContent);
                    intent.putExtra("AgreementType", TermsOfAgreementHtmlActivity.TYPE_CONTRACT);
                    intent.putExtra("productID", productId);
                    intent.putExtra("tenantID", tenantId);
                    intent.putExtra("OrderUuid", orderUuid);
                    intent.putExtra("tenantUUID", tenantUuid);
                    // Putting the same key again replaces the TYPE_CONTRACT value written just
                    // above.
                    if (agreementType != -1) {
                        intent.putExtra("AgreementType", agreementType);
                    }
                }
                intent.putExtra("Confirm", true);
                // Request code 17 is the only code onActivityResult acts on.
                startActivityForResult(intent, 17);
            }
        });
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Prefills the free-text box, then reveals the rule list, its heading and the hint only
        // when there is at least one rule to show.
        if (contractContent == null) { //若從ProfileActivity進入
            additionalEditText.setText(HouseProfileActivity.contractContent.getLivingInputRule());
            // buildConventionText depends only on the bean's flags, so both calls yield the same
            // string; an empty result keeps the intro hidden.
            if (!TextUtils.isEmpty(buildConventionText(HouseProfileActivity.conventionAndIntroBean))) {
                introTextView.setText(buildConventionText(HouseProfileActivity.conventionAndIntroBean));
                introTextView.setVisibility(View.VISIBLE);
                findViewById(R.id.textViewAdditionalTitle).setVisibility(View.VISIBLE);
                additionalEditText.setHint("您可編寫其他生活公約以補充前述生活公約未提及事項。");
            }
        } else {
            additionalEditText.setText(contractContent.getLivingInputRule());
            if (!TextUtils.isEmpty(contractContent.getLivingRule())) {
                // Reverses the comma joining used when saving, e.g. "A,B" is shown as "A\n\nB".
                introTextView.setText(contractContent.getLivingRule().replace(",", "\n\n"));
                introTextView.setVisibility(View.VISIBLE);
                findViewById(R.id.textViewAdditionalTitle).setVisibility(View.VISIBLE);
                additionalEditText.setHint("您可編寫其他生活公約以補充前述生活公約未提及事項。");
            }
        }

        ((TextView) findViewById(R.id.textViewNextStep)).setText("下一步 預覽");
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shown rule list rather than rebuilding it, so the saved value matches
                // what the user saw.
                String livingRule = introTextView.getText().toString().replace("\n\n", ",");

                // Newlines typed by the user are removed, not replaced, e.g. "x\ny" becomes "xy".
                String livingInputRule = additionalEditText.getText().toString().replace("\n", "");


                Intent intent = new Intent();
                intent.setClass(TermsOfAgreementIntroEditActivity.this, TermsOfAgreementHtmlActivity.class);
                if (contractContent == null) { //若從ProfileActivity進入
                    HouseProfileActivity.contractContent.setLivingRule(livingRule);
                    HouseProfileActivity.contractContent.setLivingInputRule(livingInputRule);
                    intent.putExtra("AgreementType", TermsOfAgreementHtmlActivity.TYPE_HOUSE_PROFILE);
                } else {
                    contractContent.setLivingRule(livingRule);
                    contractContent.setLivingInputRule(livingInputRule);
                    intent.putExtra("ContractContent", contractContent);
                    intent.putExtra("AgreementType", TermsOfAgreementHtmlActivity.TYPE_CONTRACT);
                    intent.putExtra("productID", productId);
                    intent.putExtra("tenantID", tenantId);
                    intent.putExtra("OrderUuid", orderUuid);
                    intent.putExtra("tenantUUID", tenantUuid);
                    if (agreementType != -1) {
                        intent.putExtra("AgreementType", agreementType);
                    }
                }

                // Both buttons send Confirm as true, so the preview opens in the same mode either
                // way.
                intent.putExtra("Confirm", true);
                startActivityForResult(intent, 17);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes an OK or 999 result from the preview back to the caller and closes this screen,
        // so the caller sees the same result; other results leave this screen open for further
        // edits.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (requestCode == 17 && resultCode == 999) {
            setResult(999);
            finish();
        }
    }

    /**
     * Appends a fixed line plus a blank-line separator for each flag equal to 1, in a fixed order,
     * with the party rule last and unseparated. When the party flag is not 1, the trailing
     * separator is trimmed. For example, children=1, pet=1 and party=0 give "適合孩童\n\n禁止攜帶寵物\n\n",
     * trimmed to "適合孩童\n\n禁止攜帶寵物". All flags off give an empty string.
     */
    private static String buildConventionText(ConventionAndIntroBean conventionAndIntroBean) {
        StringBuilder conventionTextBuilder = new StringBuilder();
        if (conventionAndIntroBean.getConventionChildren() == 1)
            conventionTextBuilder.append("適合孩童\n\n");
        if (conventionAndIntroBean.getConventionInfant() == 1)
            conventionTextBuilder.append("適合幼童及嬰幼兒 (6歲以下)\n\n");
        if (conventionAndIntroBean.getConventionPet() == 1)
            conventionTextBuilder.append("禁止攜帶寵物\n\n");
        if (conventionAndIntroBean.getConventionSmoking() == 1)
            conventionTextBuilder.append("房間內不可吸菸\n\n");
        if (conventionAndIntroBean.getConventionParty() == 1)
            conventionTextBuilder.append("不允許舉辦活動或聚會");
        else if (conventionTextBuilder.length() > 0)
            conventionTextBuilder.setLength(conventionTextBuilder.length() - 2);
        return conventionTextBuilder.toString();
    }
}
