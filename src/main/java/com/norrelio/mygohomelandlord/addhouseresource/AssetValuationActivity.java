/*
 * Takes a price for the property whose UUID arrives in the "PROPERTY_UUID" extra and sends it with
 * MsApiAdapter.strikePrice. On success it sets RESULT_OK, posts an "ACTION_UPDATE_MY_HOUSE" event
 * on the default EventBus and closes. A ThousandsSeparatorWatcher is attached to the price field
 * while the user types.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.ThousandsSeparatorWatcher;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.AddHouseResourceResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.HousePrice;

import org.greenrobot.eventbus.EventBus;

public class AssetValuationActivity extends BaseActivity {
    String propertyUuid;
    EditText priceInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_valuation);
        // Read once here; every submit sends this UUID with the price.
        propertyUuid = getIntent().getStringExtra("PROPERTY_UUID");
        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.text_asset_valuation));
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssetValuationActivity.this.finish();
            }
        });
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The field text, including any separators the watcher has inserted, is handed to
                // the mapper's parser.
                final long price = HouseResourceMapper.safeParseLong(priceInput.getText().toString());
                MsApiAdapter.strikePrice(new HousePrice(propertyUuid, price))
                        .enqueue(new MyGoLiveClientApiCallback<AddHouseResourceResponse>(AssetValuationActivity.this) {
                            @Override
                            protected void onSuccess(AddHouseResourceResponse response) {
                                // RESULT_OK is set before finish() so the caller receives it; the
                                // string event lets other subscribers react to the house change.
                                AssetValuationActivity.this.setResult(Activity.RESULT_OK);
                                EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));
                                AssetValuationActivity.this.dismissLoading();
                                AssetValuationActivity.this.finish();
                            }
                        }.showProgress());
            }
        });
        // Assigned after the Next listener is set up; that listener reads priceInput only when
        // clicked, by which point it is set.
        priceInput = (EditText) findViewById(R.id.editTextPrice);
        // The watcher is given the field and the number 2,100,000,000, which is below
        // Integer.MAX_VALUE.
        ThousandsSeparatorWatcher watcher = new ThousandsSeparatorWatcher(priceInput, 2100000000);
        priceInput.addTextChangedListener(watcher);
    }
}
