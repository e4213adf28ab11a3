/*
 * Lets the user enter an amount of MGT to cash out, capped at the balance passed in the launching
 * intent under "MYGO_MGT". A text watcher limits the entry to two decimals and clamps it to that
 * balance as the user types. Tapping the transfer view hides the keyboard and shows a
 * non-cancelable completion dialog that quotes the entered amount; its button closes the activity.
 * The balance is read once in onCreate and shared by the watcher and the balance label.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import java.math.BigDecimal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

public class MyGoTokensCashActivity extends BaseActivity {
    private TextView tokensView;
    private TextView transferView;
    EditText amountEdit;

    /**
     * Balance taken from the intent, or 0 when the extra is absent; it is the upper bound for the
     * amount field.
     */
    float mgtBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status bar styling depends on the user's role as stored in UserPrefs.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mygo_tokens_cash);

        mgtBalance =  getIntent().getFloatExtra("MYGO_MGT", 0);

        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText("MyGo Tokens通證數量");

        amountEdit = (EditText) findViewById(R.id.editTransferToken);
        tokensView = (TextView) findViewById(R.id.textViewTokens);
        transferView = (TextView) findViewById(R.id.textViewTransfer);

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());

        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after each edit. A lone "." is cleared because it cannot be parsed as a
                // number; any other text is trimmed and then clamped.
                int po = 0;
                String ss = arg0.toString();
                if (amountEdit.getText().toString().equals(".")) {
                    amountEdit.setText("");
                } else {
                    // Only a dot after the first character takes this branch, so ".5" goes to the
                    // else branch, where parseFloat still reads it as 0.5.
                    if (ss.indexOf(".") > 0) {
                        po = ss.indexOf(".");
                        // keep at most two decimal places
                        if (ss.length() - po - 1 > 2) {
                            // For "12.345", po is 2 and three digits follow, so delete(5, 6)
                            // removes the '5' to give "12.34"; the edit fires this watcher again
                            // with the shorter text.
                            arg0.delete(po + 3, po + 4);
                        }

                        if( amountEdit.length() > 0 ) {
                            // With a balance of 10.5, typing 11 replaces the text with "10.5".
                            // Going through BigDecimal's plain string avoids exponent notation for
                            // very large or small floats. The replacement equals the balance, so
                            // the re-fired watcher leaves it alone.
                            if (Float.parseFloat(amountEdit.getText().toString()) > mgtBalance) {
                                amountEdit.setText(new BigDecimal(String.valueOf(mgtBalance)).toPlainString());
                            }
                        }
                    } else {

                        if( amountEdit.length() > 0 ) {
                            if (Float.parseFloat(amountEdit.getText().toString()) > mgtBalance) {
                                amountEdit.setText(new BigDecimal(String.valueOf(mgtBalance)).toPlainString());
                            }
                        }
                    }
                }

            }
        });

        transferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 鍵盤消失
                hideKeyboard();

                // Built from whatever the field holds at tap time, which may be empty.
                final String msg = "已提現：" + amountEdit.getText().toString() +" MGT";

                OneButtonDialog oneBtnDialog = OneButtonDialog.newInstance();
                oneBtnDialog.setTitle(getString(R.string.text_transaction_completed))
                        .setMessage(msg)
                        .setButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                finish();
                            }
                        }).setCancelable(false);
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // was saved, at the cost of the dialog not being restored.
                getFragmentManager().beginTransaction()
                        .add(oneBtnDialog, OneButtonDialog.class.getSimpleName())
                        .commitAllowingStateLoss();

            }
        });


        // Shows the float's own String.valueOf form, not the plain form used when clamping.
        tokensView.setText(String.valueOf(mgtBalance));
    }

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event)
    {
        // Back finishes the activity directly, and the key event is still passed on to the
        // superclass.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                finish();

                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
