/*
 * Lets the user exchange points for tokens at 30 points per token, against the balance passed in
 * the MYGO_MGP extra. A TextWatcher on the input limits it to two decimal places, caps it at the
 * balance shown on screen and writes a token preview. The exchange button sends the point amount
 * and the previewed token amount to MyGoPointApiAdapter.transferPoint. On success the balance is
 * refreshed from the response, a result dialog appears and exchanged is set. Leaving by the back
 * button or the back key returns the latest balance with RESULT_OK only after a successful
 * exchange.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.wallet.dialog.OneButtonWalletDialog;
import com.norrelio.mygohomeclient.api.ApiAdapter.MyGoPointApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferPointRequest;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferPointResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Call;

public class MyGoPointsTransactionActivity extends BaseActivity {

    EditText pointsInput;
    TextView tokensView, balanceView, exchangeButton;
    /**
     * Starts from the intent extra and is replaced by the server's balance after each successful
     * exchange.
     */
    float pointBalance;
    /**
     * Set after the first successful exchange; while it is false, leaving sets no result and the
     * caller keeps its old balance.
     */
    boolean exchanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygo_points_transfer);

        pointBalance = getIntent().getFloatExtra("MYGO_MGP", 0);
        ((TextView) findViewById(R.id.textViewTitle)).setText("Acme Points點數");

        findViewById(R.id.imageViewBackButton).setOnClickListener((v) -> {
            if (exchanged) {
                Intent data = new Intent();
                data.putExtra("MYGO_MGP", pointBalance);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        });

        tokensView = ((TextView) findViewById(R.id.textViewTokens));
        pointsInput = ((EditText) findViewById(R.id.editTextPoints));
        balanceView = ((TextView) findViewById(R.id.textViewPointAmount));
        exchangeButton = ((TextView) findViewById(R.id.textViewExchange));
        // toPlainString avoids scientific notation, which matters because the watcher parses this
        // text and may copy it into the input; for example, a balance of 1.0E7 shows as 10000000.
        balanceView.setText(new BigDecimal(String.valueOf(pointBalance)).toPlainString());

        pointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int fromPosition, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int fromPosition, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String temp = s.toString();

                // A lone dot is cleared before any parsing, so Float.parseFloat never receives it.
                String posDot = pointsInput.getText().toString();
                if (posDot.equals(".")) {
                    pointsInput.setText("");
                    return;
                }

                int posDot2 = temp.indexOf(".");

                // Covers text with no dot (-1) and text with a leading dot (0), such as 12 or .5;
                // these need no decimal trimming, only the cap and the preview.
                if (posDot2 <= 0) {
                    if (pointsInput.length() > 0) {

                        float balance = Float.parseFloat(balanceView.getText().toString());
                        float s1 = Float.parseFloat(pointsInput.getText().toString());

                        // Replacing the text with the balance runs this watcher again on a value
                        // that no longer exceeds it; the cursor is then moved to the end.
                        if (s1 > balance) {
                            pointsInput.setText(balanceView.getText().toString());
                            pointsInput.setSelection(pointsInput.getText().length());
                        }

                        // The token preview is points divided by 30, with at most two decimals and
                        // a US dot so it parses back on exchange; for example, 100 points gives
                        // 3.333…, shown as 3.33.
                        float result = Float.parseFloat(pointsInput.getText().toString()) / 30;

                        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                        String formattedResult = df.format(result);
                        tokensView.setText(formattedResult);
                    } else {
                        tokensView.setText("");
                    }
                    return;
                }

                // keep at most two decimal places
                if ((temp.length() - posDot2 - 1) > 2) {
                    // Removes only the third digit after the dot, so 1.234 becomes 1.23; this edit
                    // runs the watcher again on the shorter text.
                    s.delete(posDot2 + 3, posDot2 + 4);
                }

                // Applies the same cap and preview as the branch above, now to the trimmed text.
                if (pointsInput.length() > 0) {

                    float balance = Float.parseFloat(balanceView.getText().toString());
                    float s1 = Float.parseFloat(pointsInput.getText().toString());

                    if (s1 > balance) {
                        pointsInput.setText(balanceView.getText().toString());
                        pointsInput.setSelection(pointsInput.getText().length());
                    }

                    float result = Float.parseFloat(pointsInput.getText().toString()) / 30;
                    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    String formattedResult = df.format(result);
                    tokensView.setText(formattedResult);
                } else {
                    tokensView.setText("");
                }
            }
        });

        exchangeButton.setOnClickListener(view -> {
            hideKeyboard();
            if (pointsInput.length() > 0) {
                // Stays disabled until the request succeeds or fails, so repeated taps cannot send
                // a second exchange.
                exchangeButton.setEnabled(false);
                // Sends the typed points together with the tokens parsed back from tokensView, so
                // the request uses whatever preview the watcher last wrote.
                MyGoPointApiAdapter.transferPoint(new TransferPointRequest(Float.parseFloat(pointsInput.getText().toString()), Float.parseFloat(tokensView.getText().toString())))
                        .enqueue(new MyGoLiveClientApiCallback(this) {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                TransferPointResponse res = (TransferPointResponse) response;
                                // The new balance comes from the server response rather than from
                                // subtracting the input locally.
                                pointBalance = res.getResult().getPointBalance();
                                balanceView.setText(new BigDecimal(String.valueOf(pointBalance)).toPlainString());
                                String fromMgpText = String.format(getString(R.string.text_mgp), res.getResult().getPoint() + "");
                                String toMgtText = String.format(getString(R.string.text_mgt), res.getResult().getToken() + "");
                                String message = String.format(getString(R.string.text_exchange_completed_balance), res.getResult().getPointBalance() + "", res.getResult().getTokenBalance() + "");
                                String tip = getString(R.string.text_exchange_completed);


                                OneButtonWalletDialog dialog = OneButtonWalletDialog.newInstance();
                                OneButtonWalletDialog configured = dialog
                                        .setTitle(tip)
                                        .setMessage(message)
                                        .setFromMgpText(fromMgpText)
                                        .setToMgtText(toMgtText);
                                configured.clickListener = null;
                                configured.setCancelable(false);
                                // commitAllowingStateLoss lets the dialog be added even after the
                                // activity state has been saved, instead of throwing.
                                getFragmentManager().beginTransaction()
                                        .add(dialog, OneButtonDialog.class.getSimpleName())
                                        .commitAllowingStateLoss();
                                // Resets the form for another exchange; setting exchanged lets
                                // leaving return pointBalance to the caller.
                                pointsInput.setText("");
                                tokensView.setText("");
                                exchanged = true;
                                exchangeButton.setEnabled(true);
                            }

                            @Override
                            protected void onFail(Call call, double errorCode, String errorString) {
                                super.onFail(call, errorCode, errorString);
                                // Re-enables the button after the base callback has handled the
                                // failure, so the user can try again.
                                exchangeButton.setEnabled(true);
                            }
                        }.showProgress());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button: it returns the latest balance only after a successful exchange.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exchanged) {
                Intent data = new Intent();
                data.putExtra("MYGO_MGP", pointBalance);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
