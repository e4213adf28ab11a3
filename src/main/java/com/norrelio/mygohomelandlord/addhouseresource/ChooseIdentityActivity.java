/*
 * Lets the landlord choose to list a house as owner (identity 1) or as agent (identity 2), then
 * opens the matching next screen. Choosing owner shows a confirm toggle that must be on before the
 * next step opens HouseProfileActivity. Choosing agent hides that toggle, clears the confirmation,
 * reveals a download row and lets the next step open ChooseFileActivity. The download row asks the
 * server for a document path list, fetches the first path, saves it as LandlordDocument.pdf and
 * shows a dialog. Both next screens are started with request code 17, and a RESULT_OK from either
 * is passed back before this screen closes.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LandlordDocumentResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;
import com.norrelio.mygohomelandlord.view.IdentityView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseIdentityActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout hintLayout;
    private ImageView cancelHintImage;
    private IdentityView ownerView;
    private IdentityView agentView;
    private TextView nextStepView;
    private LinearLayout confirmLayout;
    private LinearLayout downloadLayout;
    private ImageView confirmImage;
    /**
     * Stays 0 until a tile is tapped; while it is 0 the next step does nothing.
     */
    private int selectedIdentity;

    /**
     * Only consulted for identity 1; selecting the agent tile resets it to false.
     */
    private boolean confirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_identity);

        TextView titleView = (TextView) findViewById(R.id.textViewChangeLanguage);
        titleView.setText(getString(R.string.choose_identify_title));
        hintLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHint);
        cancelHintImage = (ImageView) findViewById(R.id.imageViewCancelHint);
        ownerView = (IdentityView) findViewById(R.id.identityViewOwner);
        agentView = (IdentityView) findViewById(R.id.identityViewAgent);
        nextStepView = (TextView) findViewById(R.id.textViewNextStep);
        confirmLayout = (LinearLayout) findViewById(R.id.linearLayoutConfirm);
        confirmImage = (ImageView) findViewById(R.id.imageViewConfirm);
        downloadLayout = (LinearLayout) findViewById(R.id.linearLayoutDownload);

        findViewById(R.id.buttonLanguageBack).setOnClickListener((v) -> finish());
        findViewById(R.id.textViewNextStep).setOnClickListener(this);
        cancelHintImage.setOnClickListener(this);
        ownerView.setOnClickListener(this);
        agentView.setOnClickListener(this);
        // The confirm layout can only be tapped once the owner tile has made it visible.
        findViewById(R.id.linearLayoutConfirm).setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewNextStep:
                Intent intent = new Intent();
                // The chosen identity is sent to either next screen; ChooseFileActivity later
                // sends its own fixed value 2 onward.
                intent.putExtra("TypeIdentity", selectedIdentity);
                // Owner needs the confirm toggle on, agent needs nothing more here, and with no
                // selection neither branch runs.
                if (selectedIdentity == 1 && confirmed) {
                    intent.setClass(this, HouseProfileActivity.class);
                    startActivityForResult(intent, 17);
                } else if (selectedIdentity == 2) {
                    intent.setClass(this, ChooseFileActivity.class);
                    startActivityForResult(intent, 17);
                }
                break;
            case R.id.imageViewCancelHint:
                // Hides the hint banner; nothing in this screen shows it again.
                hintLayout.setVisibility(View.GONE);
                break;
            case R.id.identityViewOwner:
                selectedIdentity = 1;
                // The two tiles are exclusive: activating one always deactivates the other.
                ownerView.setActive(true);
                agentView.setActive(false);
                confirmLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
                updateConfirmState();
                break;
            case R.id.identityViewAgent:
                selectedIdentity = 2;
                ownerView.setActive(false);
                agentView.setActive(true);
                confirmLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                // Clearing the flag means that switching back to owner requires confirming again.
                confirmed = false;
                updateConfirmState();
                break;
            case R.id.linearLayoutConfirm:
                // Each tap flips the flag, and updateConfirmState then swaps the check icon and
                // the next-step text colour.
                confirmed = !confirmed;
                updateConfirmState();
                break;
            case R.id.linearLayoutDownload:
                // The loading indicator is dismissed on every exit below: empty path list,
                // unsuccessful download response, network failure, API failure and success.
                showLoading();
                MsApiAdapter.getLandlordDocumentUrl().enqueue(new MyGoLiveClientApiCallback(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        final LandlordDocumentResponse landlordResponse = (LandlordDocumentResponse) response;
                        // A missing or empty path list ends the flow with no dialog.
                        if (landlordResponse.getResults().getPath() == null || landlordResponse.getResults().getPath().size() <= 0) {
                            dismissLoading();
                            return;
                        }
                        // Only the first path is downloaded; any further paths are ignored.
                        FileApiAdapter.downloadFile(landlordResponse.getResults().getPath().get(0)).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    // DownloadTask receives the response body and the fixed name
                                    // LandlordDocument.pdf. The dialog below is shown right after
                                    // execute is called, not after the task reports completion.
                                    new FileUtil.DownloadTask(response.body(), "LandlordDocument.pdf").execute();
                                    dismissLoading();
                                    AlertDialogFragment dialog = AlertDialogFragment.newInstance();
                                    AlertDialogFragment messageDialog = dialog.setMessage("LandlordDocument.pdf \n " + ChooseIdentityActivity.this.getString(R.string.download_successful));
                                    messageDialog.iconResId = R.drawable.icn_done_nor;
                                    // The positive button's own listener is empty, so the press
                                    // does nothing beyond what AlertDialogFragment does itself.
                                    messageDialog.setPositiveButton(ChooseIdentityActivity.this.getString(R.string.confirm), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            })
                                            .setCancelable(false);
                                    // commitAllowingStateLoss lets the dialog be added even if the
                                    // response arrives after the activity has saved its state.
                                    ChooseIdentityActivity.this.getFragmentManager().beginTransaction()
                                            .add(dialog, AlertDialogFragment.class.getSimpleName())
                                            .commitAllowingStateLoss();
                                } else {
                                    // An unsuccessful download response only hides the loading
                                    // indicator; no message is shown.
                                    dismissLoading();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                dismissLoading();
                            }
                        });
                    }

                    @Override
                    protected void onFail(Call call, double errorCode, String errorMsg) {
                        dismissLoading();
                        // Loading is dismissed first, then the base callback's own failure
                        // handling runs.
                        super.onFail(call, errorCode, errorMsg);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Colours the next step by confirmed alone, not by selectedIdentity: btn_allow_nor and the
     * darker grey when confirmed, btn_allow_pre and the lighter grey otherwise.
     */
    private void updateConfirmState() {
        if (confirmed) {
            confirmImage.setImageResource(R.drawable.btn_allow_nor);
            nextStepView.setTextColor(getResources().getColor(R.color.grey_6c6965));
        } else {
            confirmImage.setImageResource(R.drawable.btn_allow_pre);
            nextStepView.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 17 covers both next screens, and passing RESULT_OK up closes this screen along with
        // them.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
