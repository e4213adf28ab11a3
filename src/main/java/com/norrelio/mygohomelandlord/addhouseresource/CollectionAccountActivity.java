/*
 * Collects the bank accounts for the landlord and for the agency and keeps them in the static
 * HouseProfileActivity.landlordBank and agencyBank objects. Tapping either row opens
 * ChooseAccountActivity under that row's own request code, and the result updates both the row
 * text and the matching static object. A checkbox, also toggled by tapping the agreement text,
 * copies the landlord account into the agency slot. The next step opens the preview or the
 * agreement screen depending on HouseProfileActivity.isShortMode, and a RESULT_OK from it is
 * passed back before this screen closes.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomelandlord.activity.AccountActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementLearnActivity;
import com.norrelio.mygohomelandlord.addhouseresource.housepreview.PreviewResourceActivity;

public class CollectionAccountActivity extends AppCompatActivity implements View.OnClickListener {

    TextView landlordBankNameView;
    TextView landlordBankAccountView;
    TextView realtorBankNameView;
    TextView realtorBankAccountView;
    TextView agreementTextView;
    ImageView notRegisteredImage;
    /**
     * Starts false on each creation and is not derived from the stored agencyBank.
     */
    boolean useLandlordAccount;

    /**
     * The two request codes tell onActivityResult which row a chosen account belongs to; 17 is
     * used for the next screen.
     */
    int landlordAccountRequest = 111;
    int realtorAccountRequest = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_account);


        landlordBankNameView = (TextView) findViewById(R.id.textViewLandlordBankName);
        landlordBankAccountView = (TextView) findViewById(R.id.textViewLandlordBankAccount);
        realtorBankNameView = (TextView) findViewById(R.id.textViewRealtorBankName);
        realtorBankAccountView = (TextView) findViewById(R.id.textViewRealtorBankAccount);
        agreementTextView = (TextView) findViewById(R.id.textView11);
        notRegisteredImage = (ImageView) findViewById(R.id.ImageViewNotRegistered);
        TextView titleView = (TextView) findViewById(R.id.textViewChangeLanguage);
        titleView.setText(R.string.recepid_account);



        findViewById(R.id.buttonLanguageBack).setOnClickListener(this);
        findViewById(R.id.relativeLayoutLandlordBankAccount).setOnClickListener(this);
        findViewById(R.id.relativeLayoutRealtorBankAccount).setOnClickListener(this);
        findViewById(R.id.textViewAccountInfo).setOnClickListener(this);
        findViewById(R.id.textView11).setOnClickListener(this);
        findViewById(R.id.textViewNextStep).setOnClickListener(this);
        notRegisteredImage.setOnClickListener(this);

        // Rows are filled only when a stored account has a non-empty number and a non-null name;
        // otherwise the layout text is left as it is. The display format is name, two spaces, then
        // bank.
        if (!TextUtils.isEmpty(HouseProfileActivity.landlordBank.getBankAccount()) && HouseProfileActivity.landlordBank.getBankAccountName() != null) {
            landlordBankNameView.setText(HouseProfileActivity.landlordBank.getBankAccountName() + "  " + HouseProfileActivity.landlordBank.getBank());
            landlordBankAccountView.setText(HouseProfileActivity.landlordBank.getBankAccount());
        }
        if (!TextUtils.isEmpty(HouseProfileActivity.agencyBank.getBankAccount()) && HouseProfileActivity.agencyBank.getBankAccountName() != null) {
            realtorBankNameView.setText(HouseProfileActivity.agencyBank.getBankAccountName() + "  " + HouseProfileActivity.agencyBank.getBank());
            realtorBankAccountView.setText(HouseProfileActivity.agencyBank.getBankAccount());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == landlordAccountRequest && resultCode == RESULT_OK) {
            // ChooseAccountActivity returns a BankResponse.Result as the Serializable extra
            // Account.
            BankResponse.Result result = (BankResponse.Result) data.getSerializableExtra("Account");


            landlordBankNameView.setText(result.getBankAccountName() + "  " + result.getBankName());
            landlordBankAccountView.setText(result.getBankAccount());

            // Writing back to landlordBank keeps the static state matching the row, which the
            // checkbox handler reads for the name and bank.
            HouseProfileActivity.landlordBank.setBankAccount(result.getBankAccount());
            HouseProfileActivity.landlordBank.setBankAccountName(result.getBankAccountName());
            HouseProfileActivity.landlordBank.setBank(result.getBankName());
        }
        if (requestCode == realtorAccountRequest && resultCode == RESULT_OK) {
            BankResponse.Result result = (BankResponse.Result) data.getSerializableExtra("Account");
            realtorBankNameView.setText(result.getBankAccountName() + "  " + result.getBankName());
            realtorBankAccountView.setText(result.getBankAccount());

            HouseProfileActivity.agencyBank.setBankAccount(result.getBankAccount());
            HouseProfileActivity.agencyBank.setBankAccountName(result.getBankAccountName());
            HouseProfileActivity.agencyBank.setBank(result.getBankName());

            // Picking a separate agency account clears the use-landlord-account choice and resets
            // its checkbox image.
            useLandlordAccount = false;
            notRegisteredImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
        }

        // A RESULT_OK from the preview or agreement screen closes this screen as well.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonLanguageBack:
                finish();
                break;
            case R.id.relativeLayoutLandlordBankAccount:
                startActivityForResult(new Intent(this, ChooseAccountActivity.class), landlordAccountRequest);
                break;
            case R.id.relativeLayoutRealtorBankAccount:
                startActivityForResult(new Intent(this, ChooseAccountActivity.class), realtorAccountRequest);
                break;
            case R.id.textViewAccountInfo:
                // This intent variable is in scope for the whole switch block, which is why the
                // next-step case can assign it without declaring it.
                Intent intent = new Intent();
                intent.setClass(this, AccountActivity.class);
                startActivity(intent);
                break;
            // No break: tapping the agreement text falls through and toggles the same checkbox as
            // the image.
            case R.id.textView11:

            case R.id.ImageViewNotRegistered:
                useLandlordAccount = !useLandlordAccount;
                if (useLandlordAccount) {
                    notRegisteredImage.setImageResource(R.drawable.ic_icn_agree_orange);
                    // Only the account number is copied into agencyBank, taken from the landlord
                    // row's text; agencyBank's name and bank fields keep their previous values.
                    HouseProfileActivity.agencyBank.setBankAccount(landlordBankAccountView.getText().toString());

                    // With no landlord name, the realtor rows are blanked with a single space
                    // instead of mirroring the landlord.
                    if (HouseProfileActivity.landlordBank.getBankAccountName() == null) {
                        realtorBankNameView.setText(" ");
                        realtorBankAccountView.setText(" ");
                    } else {
                        realtorBankNameView.setText(HouseProfileActivity.landlordBank.getBankAccountName() + "  " + HouseProfileActivity.landlordBank.getBank());
                        realtorBankAccountView.setText(HouseProfileActivity.landlordBank.getBankAccount());
                    }
                } else {
                    // Unchecking only changes the icon; agencyBank and the realtor rows keep what
                    // the check wrote.
                    notRegisteredImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
                }

                break;
            case R.id.textViewNextStep:
                // The check reads the landlord rows' displayed text, not landlordBank, so it
                // depends on what onCreate or a pick has put there.
                if (!TextUtils.isEmpty(landlordBankAccountView.getText().toString()) && !TextUtils.isEmpty(landlordBankNameView.getText().toString())){
                    intent = new Intent();
                    if (HouseProfileActivity.isShortMode()){
                        intent.setClass(this, PreviewResourceActivity.class);
                    }else{
                        intent.setClass(this, TermsOfAgreementLearnActivity.class);
                    }
                    // Confirm is sent as true to whichever screen opens, and request code 17 lets
                    // its RESULT_OK close this screen too.
                    intent.putExtra("Confirm", true);
                    startActivityForResult(intent, 17);
                }
                break;
        }
    }
}
