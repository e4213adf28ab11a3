/*
 * Shows the landlord's and the agency's collection accounts inside the third house-preview screen,
 * and handles taps that pick an account, agree, or move on. When the view is created it fills both
 * account rows from the static landlordBank and agencyBank held by LandlordHousePreviewFragment,
 * and hides the toolbar, arrows and other controls of the inflated layout. Choosing an account
 * starts ChooseAccountActivity for a result. onActivityResult then writes the returned account
 * into the row that matches the request code. Moving on posts a "Document" StringHolder on the
 * EventBus, which the host activity turns into a switch back to its preview tab.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomelandlord.activity.AccountActivity;
import com.norrelio.mygohomelandlord.addhouseresource.ChooseAccountActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;

import org.greenrobot.eventbus.EventBus;

public final class BankAccountFragment extends Fragment implements View.OnClickListener {

    private LandlordHousePreviewActivity_3 activity;

    public static BankAccountFragment newInstance() {
        return new BankAccountFragment();
    }

    TextView landlordBankName;
    TextView landlordBankAccount;

    TextView realtorBankName;
    TextView realtorBankAccount;
    TextView agreeText;
    ImageView agreeImage;
    /**
     * Tick state of the agreement row; it starts false and flips on every tap of textView11.
     */
    boolean agreed;

    /**
     * Request codes passed to startActivityForResult so that onActivityResult knows which row the
     * chosen account belongs to: landlord (111) or realtor (222).
     */
    int landlordRequestCode = 111;
    int realtorRequestCode = 222;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means only LandlordHousePreviewActivity_3 can host this fragment; any other
        // host throws ClassCastException here. The stored activity is also the Context for the
        // Intents built in onClick.
        activity = (LandlordHousePreviewActivity_3) context;
        // Passes the simple class name, "BankAccountFragment", to the activity's trackScreen.
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_collection_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        landlordBankName = view.findViewById(R.id.textViewLandlordBankName);
        landlordBankAccount = view.findViewById(R.id.textViewLandlordBankAccount);
        realtorBankName = view.findViewById(R.id.textViewRealtorBankName);
        realtorBankAccount = view.findViewById(R.id.textViewRealtorBankAccount);
        agreeText = view.findViewById(R.id.textView11);
        agreeImage = view.findViewById(R.id.ImageViewNotRegistered);

        // Hides the toolbar, both arrows and the constraintLayout block. It makes the next-step
        // and account-info texts invisible while they keep their space, so the host's tab strip
        // does the navigating on this screen.
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        view.findViewById(R.id.textViewNextStep).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.imageViewArrow).setVisibility(View.GONE);
        view.findViewById(R.id.imageViewArrow2).setVisibility(View.GONE);
        view.findViewById(R.id.constraintLayout).setVisibility(View.GONE);
        view.findViewById(R.id.textViewAccountInfo).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.textViewNextStep).setOnClickListener(this);

        // The landlordBank and agencyBank statics must be non-null by now, because their getters
        // are called unguarded. A row is filled only when its account number is non-empty, and it
        // shows the account name and the bank joined by two spaces: name "A" and bank "B" become
        // "A  B". Otherwise the name line becomes a single space and the number keeps the layout's
        // text.
        if (!TextUtils.isEmpty(LandlordHousePreviewFragment.landlordBank.getBankAccount())) {
            landlordBankName.setText(LandlordHousePreviewFragment.landlordBank.getBankAccountName() + "  " + LandlordHousePreviewFragment.landlordBank.getBank());
            landlordBankAccount.setText(LandlordHousePreviewFragment.landlordBank.getBankAccount());
        } else {
            landlordBankName.setText(" ");
        }

        if (!TextUtils.isEmpty(LandlordHousePreviewFragment.agencyBank.getBankAccount())) {
            realtorBankName.setText(LandlordHousePreviewFragment.agencyBank.getBankAccountName() + "  " + LandlordHousePreviewFragment.agencyBank.getBank());
            realtorBankAccount.setText(LandlordHousePreviewFragment.agencyBank.getBankAccount());
        } else {
            realtorBankName.setText(" ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks require RESULT_OK, so a cancelled chooser leaves the rows unchanged. The
        // result arrives as a serialized BankResponse.Result under the "Account" extra. Here the
        // bank text comes from getBankName, whereas the initial fill uses getBank.
        if (requestCode == landlordRequestCode && resultCode == Activity.RESULT_OK) {
            BankResponse.Result result = (BankResponse.Result) data.getSerializableExtra("Account");
            landlordBankName.setText(result.getBankAccountName() + "  " + result.getBankName());
            landlordBankAccount.setText(result.getBankAccount());
        }
        if (requestCode == realtorRequestCode && resultCode == Activity.RESULT_OK) {
            BankResponse.Result result = (BankResponse.Result) data.getSerializableExtra("Account");
            realtorBankName.setText(result.getBankAccountName() + "  " + result.getBankName());
            realtorBankAccount.setText(result.getBankAccount());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; any id not listed here has no effect.
        switch (v.getId()) {
            // Both account rows open the same ChooseAccountActivity; only the request code tells
            // onActivityResult which row to fill.
            case R.id.relativeLayoutLandlordBankAccount:
                Intent intentLandlordBankAccount = new Intent(activity, ChooseAccountActivity.class);
                startActivityForResult(intentLandlordBankAccount, landlordRequestCode);
                break;

            case R.id.relativeLayoutRealtorBankAccount:
                Intent intentRealtorBankAccount = new Intent(activity, ChooseAccountActivity.class);
                startActivityForResult(intentRealtorBankAccount, realtorRequestCode);
                break;

            case R.id.textView11:
                // Flips agreed on each tap: the orange icon marks agreed and the grey circle marks
                // not agreed.
                agreed = agreed != true;
                if (agreed) {
                    agreeImage.setImageResource(R.drawable.ic_icn_agree_orange);
                    HouseProfileActivity.agencyBank.setBankAccount(landlordBankAccount.getText().toString());
                }
                else {
                    agreeImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
                }
                break;
            case R.id.textViewNextStep:
                // LandlordHousePreviewActivity_3.onUpDateDocument receives this text and clicks
                // the preview tab.
                EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
                break;
            // Opens AccountActivity without waiting for a result.
            case R.id.textViewAccountInfo: {
                Intent assIntent = new Intent();
                assIntent.setClass(activity, AccountActivity.class);
                startActivity(assIntent);
                break;
            }
        }
    }

}
