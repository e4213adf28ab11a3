/*
 * Downloads the statement as an HTML body and shows it in a WebView. onCreate checks the extras,
 * sets up the header, shows the loading indicator and enqueues the request. Each callback path
 * first dismisses the loading indicator, then either loads the HTML or shows the default server
 * error. The only state kept between the calls is the WebView captured by the callback.
 */
package com.norrelio.mygohomelandlord.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The balance sheet (income statement) of one property for one year, as the server renders it.
 * Started by DataStatisticsFragment with "propertyName", "propertyUuid" and "year".
 */
public class BalanceSheetActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_sheet);

        String propertyUuid = getIntent().getStringExtra("propertyUuid");
        int year = getIntent().getIntExtra("year", 0);
        // With no property, or with a year of 0 (the default when the extra is missing), there is
        // nothing to request. The screen closes before any listener is set or any request is sent.
        if (propertyUuid == null || year == 0) {
            finish();
            return;
        }
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textViewTitle)).setText(getIntent().getStringExtra("propertyName"));
        ((TextView) findViewById(R.id.textViewYear)).setText(getString(R.string.balance_sheet_year, year));
        final WebView statementView = (WebView) findViewById(R.id.webViewStatement);

        showLoading();
        MsApiAdapter.downloadIncomeStatement(propertyUuid, year).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissLoading();
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // Reads the whole body into one string. A null base URL means relative
                        // links in the page have no server path to resolve against. The return
                        // skips the error below.
                        statementView.loadDataWithBaseURL(null, response.body().string(), "text/html", "UTF-8", null);
                        return;
                    }
                } catch (IOException e) {
                    // shown as a server error below
                }
                // Reached for a non-2xx response, an empty body, or an IOException while reading
                // the body; all three show the same default error.
                showServerErrorDefault();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissLoading();
                showServerErrorDefault();
            }
        });
    }
}
