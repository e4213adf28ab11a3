/*
 * Collects four trimmed text fields into an EscrowLetterRequest and posts it. send() checks that
 * none is empty before any network call, then enqueues the request with a callback that shows
 * progress. Only a success shows the confirmation, whose button closes the screen. Error responses
 * go to the callback base class, because onSuccess is its only override here.
 */
package com.norrelio.mygohomelandlord.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.EscrowApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.EscrowLetterRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;

/**
 * The escrow (performance guarantee) form of the housekeeper page: the landlord's contact data,
 * sent as a request for the escrow letter. Started by HouseKeeperFragment with no extras.
 */
public class EscrowDataFormActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText addressEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escrow_data_form);
        nameEdit = (EditText) findViewById(R.id.editTextName);
        phoneEdit = (EditText) findViewById(R.id.editTextPhone);
        emailEdit = (EditText) findViewById(R.id.editTextEmail);
        addressEdit = (EditText) findViewById(R.id.editTextAddress);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.textViewSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        EscrowLetterRequest request = new EscrowLetterRequest();
        // Values are trimmed before the check, so a field holding only spaces counts as empty.
        request.setName(nameEdit.getText().toString().trim());
        request.setPhone(phoneEdit.getText().toString().trim());
        request.setEmail(emailEdit.getText().toString().trim());
        request.setAddress(addressEdit.getText().toString().trim());
        if (TextUtils.isEmpty(request.getName()) || TextUtils.isEmpty(request.getPhone())
                || TextUtils.isEmpty(request.getEmail()) || TextUtils.isEmpty(request.getAddress())) {
            // The alert gets no listener, so closing it leaves the form as filled, ready for the
            // user to complete.
            showAlert(getString(R.string.error), getString(R.string.data_uncomplete), R.color.red_2f0c0e, null, true);
            return;
        }
        // showProgress() is called on the callback before it is handed to enqueue. Each tap with a
        // complete form enqueues its own request.
        EscrowApiAdapter.letter(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                showAlert(getString(R.string.escrow_form_sent_title), getString(R.string.escrow_form_sent),
                        R.color.red_2f0c0e, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, false);
            }
        }.showProgress());
    }
}
