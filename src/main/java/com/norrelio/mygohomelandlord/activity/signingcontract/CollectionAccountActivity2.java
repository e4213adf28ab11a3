/*
 * Displays the landlord's and the agent's collection bank accounts as a read-only screen, hiding
 * the next-step and extra controls of the layout it inflates. When the "ADD" extra is true, the
 * accounts come from the static landlordBank and agencyBank fields of HouseProfileActivity, so
 * those must be filled before this screen opens. Otherwise they are fetched from the server using
 * the "PRODUCT_UUID" extra. In the fetched case, loading is shown before the request and dismissed
 * in both the success and failure callbacks.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;

import retrofit2.Call;

public class CollectionAccountActivity2 extends BaseActivity{

    /**
     * Each bank-name label holds the holder name, two spaces, then the bank; each account label
     * holds only the account number.
     */
    TextView landlordBankName,landlordBankAccount;
    TextView realtorBankName,realtorBankAccount;
    TextView noticeLabel;
    ImageView notRegisteredImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarGradient(this);
        setContentView(R.layout.activity_collection_account);

        landlordBankName = (TextView)findViewById(R.id.textViewLandlordBankName);
        landlordBankAccount = (TextView)findViewById(R.id.textViewLandlordBankAccount);
        realtorBankName = (TextView)findViewById(R.id.textViewRealtorBankName);
        realtorBankAccount = (TextView)findViewById(R.id.textViewRealtorBankAccount);

        noticeLabel = (TextView)findViewById(R.id.textView11);
        notRegisteredImage = (ImageView)findViewById(R.id.ImageViewNotRegistered);

        // Hides the navigation arrows, the extra sections and the next-step text so the layout
        // only presents the two accounts.
        findViewById(R.id.textViewNextStep).setVisibility(View.INVISIBLE);
        findViewById(R.id.imageViewArrow).setVisibility(View.GONE);
        findViewById(R.id.imageViewArrow2).setVisibility(View.GONE);

        findViewById(R.id.constraintLayout).setVisibility(View.GONE);
        findViewById(R.id.textView01).setVisibility(View.GONE);
        findViewById(R.id.textView02).setVisibility(View.GONE);
        findViewById(R.id.textViewAccountInfo).setVisibility(View.INVISIBLE);
        findViewById(R.id.textViewNextStep).setVisibility(View.GONE);

        ((TextView)findViewById(R.id.textViewChangeLanguage)).setText("收款帳戶");
        // The header back button simply closes the screen.
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Only used outside add mode, as the key for the server request.
        final String productUUID = getIntent().getStringExtra("PRODUCT_UUID");

        // Add mode reads account values already held in memory and makes no server call.
        if (getIntent().getBooleanExtra("ADD",false)){

            // An account is shown only when its number is non-empty and its holder name is
            // non-null; otherwise both labels keep their layout text.
            if (!TextUtils.isEmpty(HouseProfileActivity.landlordBank.getBankAccount()) && HouseProfileActivity.landlordBank.getBankAccountName() !=null){
                landlordBankName.setText(HouseProfileActivity.landlordBank.getBankAccountName()+"  "+ HouseProfileActivity.landlordBank.getBank());
                landlordBankAccount.setText(HouseProfileActivity.landlordBank.getBankAccount());
            }

            if (!TextUtils.isEmpty(HouseProfileActivity.agencyBank.getBankAccount()) && HouseProfileActivity.agencyBank.getBankAccountName() !=null){
                realtorBankName.setText(HouseProfileActivity.agencyBank.getBankAccountName()+"  "+ HouseProfileActivity.agencyBank.getBank());
                realtorBankAccount.setText(HouseProfileActivity.agencyBank.getBankAccount());
            }

        } else {

            if (TextUtils.isEmpty(productUUID)){
                finish();
            }

            // Paired with the dismissLoading calls in both callbacks below, so the indicator is
            // cleared whether the request succeeds or fails.
            showLoading();

            ShopApiAdapter.shop_Part2(productUUID)
                    .enqueue(new MyGoLiveClientApiCallback<HouseDataResponse>(this) {
                        @Override
                        protected void onSuccess(HouseDataResponse response) {
                            // The mapper is called with index 0 for the landlord entry and index 1
                            // for the entry shown under the realtor labels.
                            HouseDataResponse.Landlord L = HouseResourceMapper.toLandlord(response.getResult(),0);
                            HouseDataResponse.Landlord C = HouseResourceMapper.toLandlord(response.getResult(),1);

                            dismissLoading();

                            // With an empty account number, the name label is set to a single
                            // space and the number label keeps its layout text.
                            if (!TextUtils.isEmpty(L.getBankAccount())){
                                landlordBankName.setText(L.getBankAccountName()+"  "+L.getBank());
                                landlordBankAccount.setText(L.getBankAccount());
                            }
                            else {
                                landlordBankName.setText(" ");
                            }

                            if (!TextUtils.isEmpty(C.getBankAccount())){
                                realtorBankName.setText(C.getBankAccountName()+"  "+C.getBank());
                                realtorBankAccount.setText(C.getBankAccount());
                            }
                            else {
                                realtorBankName.setText(" ");
                            }

                        }

                        @Override
                        protected void onFail(Call call, double responseCode, String msg) {
                            // The action behind the retry prompt finishes the activity rather than
                            // repeating the request.
                            showServerErrorWithRetry(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            dismissLoading();
                        }
                    });
        }

    }


}
