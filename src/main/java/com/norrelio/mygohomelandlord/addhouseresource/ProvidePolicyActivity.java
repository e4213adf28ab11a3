/*
 * Shows the provider policy text with an agree toggle, and the next-step button works only while
 * the toggle is on. The button asks the server for real-name data. A stored flag and the returned
 * real-name info then decide between certification (request 32) and the identity chooser (request
 * 17). onActivityResult chains these: a successful 32 opens 17, and a successful 17 closes this
 * screen. A background thread also fetches the user profile when getUserProfile returns null.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RealNameDataResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.RealNameCertificationActivity;

public class ProvidePolicyActivity extends BaseActivity {
    /**
     * Starts false, so the user must tap the confirm frame once before the next step does
     * anything; each tap flips it.
     */
    private boolean agreed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proivder_policy);
        TextView title = (TextView) findViewById(R.id.textViewChangeLanguage);
        title.setText(getString(R.string.text_title_provider_policy));
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While not agreed, the tap is ignored with no message shown.
                if (agreed) {
                    // The request runs asynchronously, and nothing in this class handles a
                    // failure; only onSuccess moves the flow on.
                    UserApiAdapter.getRealNameData().enqueue(new MyGoLiveClientApiCallback(ProvidePolicyActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            // The cast depends on getRealNameData producing a
                            // RealNameDataResponse.
                            RealNameDataResponse result = (RealNameDataResponse) response;
                            // A missing "first_time_upload" reads as true. Only a first upload
                            // with no real-name info on record goes to certification; every other
                            // case opens the identity step (then the house profile) directly.
                            if (UserPrefs.prefs.getBoolean("first_time_upload", true)) {
                                if (result.getResult().getRealInfo() == null) {
                                    Intent i = new Intent();
                                    i.putExtra("isFirstTimeUpload", true);
                                    i.setClass(ProvidePolicyActivity.this, RealNameCertificationActivity.class);
                                    startActivityForResult(i, 32);
                                    // The flag is cleared once certification is launched, so every
                                    // later upload takes the else branch straight to the identity
                                    // step, even if that certification was not finished.
                                    UserPrefs.prefs.edit().putBoolean("first_time_upload", false).apply();
                                } else {
                                    Intent i = new Intent(ProvidePolicyActivity.this, ChooseIdentityActivity.class);
                                    startActivityForResult(i, 17);
                                }
                            } else {
                                Intent i = new Intent(ProvidePolicyActivity.this, ChooseIdentityActivity.class);
                                startActivityForResult(i, 17);
                            }
                        }
                    });
                }
            }
        });
        final ImageView confirmImage = (ImageView) findViewById(R.id.imageViewConfirm);
        findViewById(R.id.frameLayoutConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is swapped on every toggle so the checkbox image always matches the
                // flag the next-step handler reads.
                agreed = !agreed;
                if (agreed) {
                    confirmImage.setImageResource(R.drawable.ic_icn_agree_orange);
                } else {
                    confirmImage.setImageResource(R.mipmap.btn_mygohome_select_nor);
                }
            }
        });
        final TextView html = (TextView) this.findViewById(R.id.textViewhtml);
        UiUtil.setHtmlText(html, getString(R.string.text_provider_policy_html));
        // The profile check and the silent fetch run off the main thread, so they do not delay the
        // layout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getUserProfile() == null) {
                    UserProfileHelper.fetchUserProfileSilently(ProvidePolicyActivity.this);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the identity step and house profile return RESULT_OK, this screen closes too, so the user does not
        // land back on the policy page.
        if (requestCode ==17 && resultCode == RESULT_OK) {
            finish();
        }
        // A successful certification (request 32) continues to the identity step, the same request
        // 17 used when certification is skipped.
        if (requestCode == 32 && resultCode == RESULT_OK) {
            Intent i = new Intent(ProvidePolicyActivity.this, ChooseIdentityActivity.class);
            startActivityForResult(i, 17);
        }
    }
}
