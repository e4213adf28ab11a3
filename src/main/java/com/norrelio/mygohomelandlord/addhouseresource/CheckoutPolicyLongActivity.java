/*
 * Edits a long-lease termination policy and hands it back to the caller as JSON. onCreate decodes
 * the "TypeCheckoutPolicy" extra into a CheckoutPolicyBean, or keeps a fresh one if there is none.
 * It copies the bean into the switches, text fields and the three int fields, and only then
 * attaches the switch listeners. Picker dialogs report choices through messageHandler, which
 * updates notifyValue and amountValue, while the two house-return rows set houseReturnValue. The
 * next-step button reads the widgets and int fields back into the bean, serializes it under the
 * same extra key and finishes with RESULT_OK.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.ThousandsSeparatorWatcher;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.data.ShortestLeaseType;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckoutPolicyBean;

public class CheckoutPolicyLongActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView notifyText;
    private TextView amountText;
    private LinearLayout itIsLayout;
    private ImageView itIsImage;
    private LinearLayout statusQuoLayout;
    private ImageView statusQuoImage;
    Switch terminationSwitch;
    Switch lossOfDamagesSwitch;
    Switch houseReturnSwitch;
    EditText keyPriceEdit;
    EditText customPolicyEdit;
    CheckoutPolicyBean policyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_checkout_policy_long);
        // This default bean is what the screen shows when the caller passes no extra; it is
        // replaced below if one is present.
        policyBean = new CheckoutPolicyBean();
        TextView textView = findViewById(R.id.textViewChangeLanguage);
        textView.setText(getString(R.string.txt_termination_of_lease_policy));
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notifyText = (TextView) this.findViewById(R.id.textViewNotify);
        amountText = (TextView) this.findViewById(R.id.textViewAmount);
        itIsLayout = (LinearLayout) this.findViewById(R.id.linearLayoutItIs);
        statusQuoLayout = (LinearLayout) this.findViewById(R.id.linearLayoutStatusQuo);
        itIsImage = (ImageView) this.findViewById(R.id.imageViewItIs);
        statusQuoImage = (ImageView) this.findViewById(R.id.imageViewStatusQuo);
        terminationSwitch = (Switch) this.findViewById(R.id.switchTerminationOfContract);
        lossOfDamagesSwitch = (Switch) this.findViewById(R.id.switchLossOfDamages);
        houseReturnSwitch = (Switch) this.findViewById(R.id.switchHouseReturn);
        keyPriceEdit = (EditText) this.findViewById(R.id.editTextKeyPrice);
        customPolicyEdit = (EditText) this.findViewById(R.id.editTextCustomPolicy);
        notifyText.setOnClickListener(this);
        amountText.setOnClickListener(this);
        itIsLayout.setOnClickListener(this);
        statusQuoLayout.setOnClickListener(this);
        TextView nextButton = this.findViewById(R.id.textViewNextStep);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutPolicyLongActivity.this.hideKeyboard();
                Intent data = new Intent();
                policyBean.setbTerminationOfContract(terminationSwitch.isChecked());
                policyBean.setbLossOfDamages(lossOfDamagesSwitch.isChecked());
                policyBean.setbHouseReturn(houseReturnSwitch.isChecked());
                // Commas are stripped because the thousands-separator watcher inserts them, so
                // "12,000" is stored as 12000 and an empty field as 0; text that Integer.parseInt
                // still cannot read throws NumberFormatException.
                policyBean.setKeyPrice(TextUtils.isEmpty(keyPriceEdit.getText().toString()) ? 0 : Integer.parseInt(keyPriceEdit.getText().toString().replace(",", "")));
                policyBean.setCustomPolicy(customPolicyEdit.getText().toString());
                // These three values come from the int fields rather than the views, because the
                // text views and images only show labels for them.
                policyBean.setNotify(notifyValue);
                policyBean.setAmount(amountValue);
                policyBean.setHouseReturn(houseReturnValue);
                data.putExtra("TypeCheckoutPolicy", new Gson().toJson(policyBean));
                CheckoutPolicyLongActivity.this.setResult(RESULT_OK, data);
                CheckoutPolicyLongActivity.this.finish();
            }
        });
        // The watcher is attached before the key price is restored below, so the restored number
        // is formatted as well.
        ThousandsSeparatorWatcher thousandsSeparatorWatcher = new ThousandsSeparatorWatcher(keyPriceEdit, 10000);
        keyPriceEdit.addTextChangedListener(thousandsSeparatorWatcher);
        Gson gson = new Gson();
        String policy = getIntent().getStringExtra("TypeCheckoutPolicy");
        if (policy != null) {
            policyBean = gson.fromJson(policy, CheckoutPolicyBean.class);
        }
        terminationSwitch.setChecked(policyBean.isbTerminationOfContract());
        lossOfDamagesSwitch.setChecked(policyBean.isbLossOfDamages());
        houseReturnSwitch.setChecked(policyBean.isbHouseReturn());
        // A key price of 0 or less shows an empty field, which the next-step handler turns back
        // into 0.
        keyPriceEdit.setText(policyBean.getKeyPrice() > 0 ? String.valueOf(policyBean.getKeyPrice()) : "");
        customPolicyEdit.setText(policyBean.getCustomPolicy());
        notifyValue = policyBean.getNotify();
        amountValue = policyBean.getAmount();
        // The stored notify and amount values are used as indexes into the label arrays, so a
        // value outside an array's range throws ArrayIndexOutOfBoundsException here.
        notifyText.setText(ShortestLeaseType.getNotifyArray()[policyBean.getNotify()]);
        amountText.setText(ShortestLeaseType.getAamountArray()[policyBean.getAmount()]);
        houseReturnValue = policyBean.getHouseReturn();
        updateHouseReturnImages();
        // Listeners are attached only after the switches are restored, so setting their state from
        // the bean cannot run the reset logic in onCheckedChanged and wipe the values just
        // restored.
        terminationSwitch.setOnCheckedChangeListener(this);
        lossOfDamagesSwitch.setOnCheckedChangeListener(this);
        houseReturnSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * notifyValue and amountValue are indexes into ShortestLeaseType's notify and amount arrays;
     * houseReturnValue is 1 for the "it is" row and 2 for the "status quo" row.
     */
    int notifyValue = 0;
    int amountValue = 0;
    int houseReturnValue = 2;

    // what 0: notify picker result, what 1: amount picker result
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    notifyText.setText((String) msg.obj);
                    notifyValue = msg.arg1;
                    break;
                case 1:
                    amountText.setText((String) msg.obj);
                    amountValue = msg.arg1;
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.textViewNotify:
                // The message type passed here must match the handler's case, so 0 updates the
                // notify text and 1 updates the amount text.
                showPicker(getString(R.string.notify_a_few_days_in_advance), 0, ShortestLeaseType.getNotifyArray());
                break;
            case R.id.textViewAmount:
                showPicker(getString(R.string.default_amount), 1, ShortestLeaseType.getAamountArray());
                break;
            case R.id.linearLayoutItIs:
                // Tapping a row sets the value whether or not the house-return switch is on.
                houseReturnValue = 1;
                updateHouseReturnImages();
                break;
            case R.id.linearLayoutStatusQuo:
                houseReturnValue = 2;
                updateHouseReturnImages();
                break;
        }
    }

    /**
     * Only values 1 and 2 change the images; any other value leaves both as they were.
     */
    private void updateHouseReturnImages() {
        if (houseReturnValue == 1) {
            itIsImage.setImageResource(R.drawable.checkbox_background_circle_orange);
            statusQuoImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
        } else if (houseReturnValue == 2) {
            itIsImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
            statusQuoImage.setImageResource(R.drawable.checkbox_background_circle_orange);
        }
    }

    /**
     * The picker always opens at index 0, not at the value currently chosen.
     */
    private void showPicker(String title, final int messageType, String[] values) {
        hideKeyboard();
        final ValuePickerDialog dialog = ValuePickerDialog.newInstance();
        dialog.title = title;
        dialog.cancelable = true;
        dialog.values = values;
        dialog.visibleCount = 3;
        dialog.selectedIndex = 0;
        getFragmentManager().beginTransaction()
                .add(dialog, ValuePickerDialog.class.getSimpleName())
                .commitAllowingStateLoss();

        // The confirm listener is set after commitAllowingStateLoss, which only schedules the
        // dialog, so the listener is in place before the dialog is shown.
        dialog.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StringBuilder().append(dialog.selectedValue).append("*** ").append(dialog.selectedIndex);
                Logger.logDebug();
                // obtainMessage(what, arg1, arg2, obj) queues the choice to messageHandler; arg2
                // is unused.
                messageHandler.obtainMessage(messageType, dialog.selectedIndex, 0, dialog.selectedValue).sendToTarget();
            }
        };
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.switchHouseReturn:
                if (!isChecked) {
                    // Turning house return off falls back to the "status quo" choice.
                    houseReturnValue = 2;
                }
                updateHouseReturnImages();
                break;
            case R.id.switchLossOfDamages:
                if (!isChecked) {
                    keyPriceEdit.setText("");
                }
                break;
            case R.id.switchTerminationOfContract:
                if (!isChecked) {
                    // Turning termination off resets both labels and both indexes to the first
                    // array entries.
                    notifyText.setText(ShortestLeaseType.getNotifyArray()[0]);
                    amountText.setText(ShortestLeaseType.getAamountArray()[0]);
                    notifyValue = 0;
                    amountValue = 0;
                }
                break;

        }
    }

}
