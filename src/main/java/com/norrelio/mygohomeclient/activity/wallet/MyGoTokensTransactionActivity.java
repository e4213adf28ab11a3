/*
 * Lets the user send tokens to an address. The current balance arrives as the "MYGO_MGT" extra,
 * and the amount field is capped at that balance and at two decimals as the user types. The
 * address can be typed, pasted from the clipboard or filled from a QR scan that comes back through
 * onActivityResult. The transfer button posts a request through MyGoPointApiAdapter; on success a
 * receipt dialog is shown, and tokenBalance, the balance label and the transferred flag are
 * updated. When the user leaves by the back button or the back key, the new balance is returned as
 * RESULT_OK only if a transfer succeeded while this screen was open.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.wallet.dialog.OneButtonWalletDialog;
import com.norrelio.mygohomeclient.api.ApiAdapter.MyGoPointApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferTokenRequest;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferTokenResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.view.CaptureActivityPortrait;

import java.math.BigDecimal;

import retrofit2.Call;

public class MyGoTokensTransactionActivity extends BaseActivity {
    EditText amountInput;
    EditText addressInput;
    TextView transferButton;
    TextView tokensText;

    /**
     * Upper limit for the amount field. It is seeded from the intent extra (0 if the extra is
     * absent) and replaced by the server's MGT value after each successful transfer.
     */
    float tokenBalance;
    /**
     * Set once a transfer succeeds and never cleared here; both exit paths check it to decide
     * whether to return the updated balance.
     */
    boolean transferred;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygo_tokens_transfer);

        // With a missing extra the balance is 0, so the clamp in the amount watcher turns any
        // typed positive amount into "0.0".
        tokenBalance = getIntent().getFloatExtra("MYGO_MGT", 0);

        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText("MyGo Tokens通證數量");

        amountInput = (EditText) findViewById(R.id.editTransferToken);
        addressInput = (EditText) findViewById(R.id.editTextTransferTo);
        tokensText = (TextView) findViewById(R.id.textViewTokens);
        transferButton = (TextView) findViewById(R.id.textViewTransfer);

        // Without a successful transfer no result is set, so the caller receives the platform
        // default, RESULT_CANCELED, with no data.
        findViewById(R.id.imageViewBackButton).setOnClickListener((v) -> {
            if (transferred) {
                Intent intent = new Intent();
                intent.putExtra("MYGO_MGT", tokenBalance);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        });

        // Starts the ZXing scanner in the portrait capture activity, for QR codes only. The
        // scanned text is delivered to onActivityResult, which puts it in the address field.
        findViewById(R.id.textViewScanQRCode).setOnClickListener((v) -> {
            hideKeyboard();
            final IntentIntegrator integrator = new IntentIntegrator(MyGoTokensTransactionActivity.this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.setPrompt("Scan a QR Code");
            integrator.setBeepEnabled(false);
            integrator.setBarcodeImageEnabled(true);
            integrator.setCaptureActivity(CaptureActivityPortrait.class);
            integrator.initiateScan();
        });

        // Copies the text of the first clipboard item into the address field. If there is no clip,
        // or the item has no text, the field is left unchanged.
        findViewById(R.id.textViewPaste).setOnClickListener((v) -> {
            hideKeyboard();
            ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            String data = null;
            if (cm.hasPrimaryClip()) {
                // a clip without text (e.g. a URI) yields no text
                CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
                if (text != null)
                    data = text.toString();
            }
            if (data != null) {
                addressInput.setText(data);
            }
        });

        // Validates the amount after every edit. Each setText or delete made here fires this
        // watcher again, so the checks run again on the corrected text. Example with balance 12.5:
        // typing "12.567" gives posDot 2 and three fraction digits, so the "7" at index 5 is
        // deleted, leaving "12.56". Since 12.56 > 12.5, the field is then reset to "12.5".
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // A lone "." would make Float.parseFloat throw below, so it is cleared first.
                if (amountInput.getText().toString().equals(".")) {
                    amountInput.setText("");
                    return;
                }
                int posDot = temp.indexOf(".");
                // posDot is -1 when there is no dot and 0 for a leading dot such as ".123". In
                // both cases only the balance cap is applied, and the two-decimal limit is
                // skipped.
                if (posDot <= 0) {
                    if (amountInput.length() > 0 && Float.parseFloat(amountInput.getText().toString()) > tokenBalance) {
                        // The float goes through String.valueOf and BigDecimal.toPlainString, so a
                        // balance that Float prints in exponent form is shown as plain digits.
                        amountInput.setText(new BigDecimal(String.valueOf(tokenBalance)).toPlainString());
                    }
                    return;
                }
                // Removes one excess fraction digit per pass. For a pasted "1.23456", each
                // deletion fires the watcher again until the text is "1.23".
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
                if (amountInput.length() > 0 && Float.parseFloat(amountInput.getText().toString()) > tokenBalance) {
                    amountInput.setText(new BigDecimal(String.valueOf(tokenBalance)).toPlainString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Does nothing unless both fields are non-empty. The button stays disabled while the
        // request is pending and is re-enabled in both onSuccess and onFail, which blocks
        // duplicate submissions.
        transferButton.setOnClickListener(v -> {
            hideKeyboard();
            if (amountInput.length() > 0 && addressInput.length() > 0) {
                transferButton.setEnabled(false);
                MyGoPointApiAdapter.transfertoken(new TransferTokenRequest(Float.parseFloat(amountInput.getText().toString()), addressInput.getText().toString()))
                        .enqueue(new MyGoLiveClientApiCallback(MyGoTokensTransactionActivity.this) {
                            @Override
                            protected void onSuccess(BaseResponse baseResponse) {
                                TransferTokenResponse response = (TransferTokenResponse) baseResponse;
                                String from = String.format(getString(R.string.text_transaction_from), response.getResult().getProviderAddress());
                                String to = String.format(getString(R.string.text_transaction_to), response.getResult().getRecieverAddress());
                                // The message is filled with the amount transferred and the new
                                // balance that the server returns.
                                String balance = String.format(getString(R.string.text_transfer_completed_balance), response.getResult().getTransferMGT(), response.getResult().getMGT() + "");
                                String completedTitle = getString(R.string.text_transfer_completed);
                                OneButtonWalletDialog dialog = OneButtonWalletDialog.newInstance();
                                OneButtonWalletDialog built = dialog.setTitle(completedTitle)
                                        .setMessage(balance)
                                        .setFromMgpText(from)
                                        .setToMgtText(to);
                                // No click callback is registered, and setCancelable(false) stops
                                // a back press or an outside touch from closing the dialog.
                                built.clickListener = null;
                                built.setCancelable(false);
                                // commitAllowingStateLoss lets the dialog be added even if the
                                // response arrives after the activity has saved its state, instead
                                // of throwing.
                                getFragmentManager().beginTransaction()
                                        .add(dialog, OneButtonDialog.class.getSimpleName())
                                        .commitAllowingStateLoss();

                                // The server's remaining balance becomes the new cap for the
                                // amount field and the value returned on exit.
                                tokenBalance = response.getResult().getMGT();
                                tokensText.setText(String.valueOf(tokenBalance));
                                amountInput.setText("");
                                addressInput.setText("");
                                transferred = true;
                                transferButton.setEnabled(true);
                            }

                            @Override
                            protected void onFail(Call call, double retCode, String retMsg) {
                                // Keeps the base callback's failure handling and then re-enables
                                // the button so the user can retry.
                                super.onFail(call, retCode, retMsg);
                                transferButton.setEnabled(true);
                            }
                        }.showProgress());
            }
        });

        // Shows the starting balance. After a transfer, onSuccess updates this label.
        tokensText.setText(String.valueOf(tokenBalance));
    }

    /**
     * The back key repeats the back button's result logic, and the event is still passed to super
     * after finish().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (transferred) {
                Intent intent = new Intent();
                intent.putExtra("MYGO_MGT", tokenBalance);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null for requests that the integrator did not start, and
        // those go to super. A cancelled scan gives null contents and leaves the address
        // unchanged.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                addressInput.setText(scanResult.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
