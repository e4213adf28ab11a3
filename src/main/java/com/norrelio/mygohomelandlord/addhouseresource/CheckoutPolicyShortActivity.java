/*
 * Lets the user choose one of three checkout policy levels, 1 loose, 2 medium or 3 strict, and
 * returns the bean as JSON under "TypeCheckoutPolicy". The three switches act as a radio group:
 * checking one unchecks the other two, and unchecking the only checked one turns it back on.
 * policyLevel is read from the incoming bean, changed by the switch listeners and written back by
 * the next-step button.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckoutPolicyBean;

public class CheckoutPolicyShortActivity extends BaseActivity {

    @Override
	public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_checkout_policy_short);
        policyBean = new CheckoutPolicyBean();
        Gson gson = new Gson();
        String policy = getIntent().getStringExtra("TypeCheckoutPolicy");
        if (policy != null) {
            policyBean = gson.fromJson(policy, CheckoutPolicyBean.class);
        }
        // A stored level outside 1 to 3 checks no switch below, and that value is returned
        // unchanged unless the user picks a level.
        policyLevel = policyBean.getPolicyLevel();
        TextView textView = findViewById(R.id.textViewChangeLanguage);
        textView.setText(getString(R.string.txt_checkout_policy));
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        looseSwitch = (Switch) this.findViewById(R.id.switchPolicyLevelLoose);
        mediumSwitch = (Switch) this.findViewById(R.id.switchPolicyLevelMedium);
        strictSwitch = (Switch) this.findViewById(R.id.switchPolicyLevelStrict);
        // Unchecking the other two fires their listeners with isChecked false; since this switch
        // is already on, their all-off test fails and nothing flips back. For example, with medium
        // on, tapping loose turns medium off, and medium's listener does nothing.
        looseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mediumSwitch.setChecked(false);
                    strictSwitch.setChecked(false);
                    policyLevel = 1;
                } else if (!looseSwitch.isChecked() && !mediumSwitch.isChecked() && !strictSwitch.isChecked()) {
                    looseSwitch.setChecked(true);
                }
            }
        });
        mediumSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    looseSwitch.setChecked(false);
                    strictSwitch.setChecked(false);
                    policyLevel = 2;
                } else if (!looseSwitch.isChecked() && !mediumSwitch.isChecked() && !strictSwitch.isChecked()) {
                    mediumSwitch.setChecked(true);
                }
            }
        });
        strictSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mediumSwitch.setChecked(false);
                    looseSwitch.setChecked(false);
                    policyLevel = 3;
                } else if (!looseSwitch.isChecked() && !mediumSwitch.isChecked() && !strictSwitch.isChecked()) {
                    strictSwitch.setChecked(true);
                }
            }
        });
        TextView nextButton = this.findViewById(R.id.textViewNextStep);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                policyBean.setPolicyLevel(policyLevel);
                data.putExtra("TypeCheckoutPolicy", new Gson().toJson(policyBean));
                CheckoutPolicyShortActivity.this.setResult(RESULT_OK, data);
                CheckoutPolicyShortActivity.this.finish();
            }
        });
        // The switches are restored after the listeners are attached, so checking one also
        // unchecks the others and sets policyLevel to the same value.
        switch (policyLevel) {
            case 1:
                looseSwitch.setChecked(true);
                break;
            case 2:
                mediumSwitch.setChecked(true);
                break;
            case 3:
                strictSwitch.setChecked(true);
                break;
        }
    }

    CheckoutPolicyBean policyBean;
    Switch looseSwitch, mediumSwitch, strictSwitch;
    /**
     * The default of 1 is overwritten in onCreate by the bean's level.
     */
    public int policyLevel = 1;

}
