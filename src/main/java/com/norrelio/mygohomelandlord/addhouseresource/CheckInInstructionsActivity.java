/*
 * Edits check-in instructions: five switches for check-in methods, optional text for four of them,
 * and Wi-Fi name and password. onCreate restores a CheckInInstructionsBean from the
 * "TypeCheckInInstructions" JSON extra, if present, into the switches and fields. Each switch
 * change shows or hides its text field and clears it when hidden. The Next button copies every
 * switch and field back into the bean and returns it as JSON under the same key with RESULT_OK.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckInInstructionsBean;

public class CheckInInstructionsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    Switch smartLockSwitch;
    Switch passwordKeySwitch;
    Switch buildingStaffSwitch;
    Switch landlordGreetSwitch;
    Switch otherCheckInSwitch;

    EditText smartLockInput;
    EditText passwordKeyInput;
    EditText landlordGreetInput;
    EditText otherCheckInInput;
    EditText wifiSsidInput;
    EditText wifiPasswordInput;

    /**
     * Starts as a fresh bean; it is replaced when the incoming extra is present.
     */
    CheckInInstructionsBean checkInBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_instructions);
        checkInBean = new CheckInInstructionsBean();
        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.title_check_in_instructions));
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckInInstructionsActivity.this.finish();
            }
        });

        smartLockSwitch = (Switch) findViewById(R.id.switchSmartLock);
        passwordKeySwitch = (Switch) findViewById(R.id.switchPasswordKey);
        buildingStaffSwitch = (Switch) findViewById(R.id.switchBuildingStaff);
        landlordGreetSwitch = (Switch) findViewById(R.id.switchLandlordGreet);
        otherCheckInSwitch = (Switch) findViewById(R.id.switchOtherCheckIn);
        smartLockInput = (EditText) findViewById(R.id.editTextSmartLock);
        passwordKeyInput = (EditText) findViewById(R.id.editTextPasswordKey);
        landlordGreetInput = (EditText) findViewById(R.id.editTextLandlordGreet);
        otherCheckInInput = (EditText) findViewById(R.id.editTextOtherCheckIn);
        wifiSsidInput = (EditText) findViewById(R.id.editTextWiFiSSID);
        wifiPasswordInput = (EditText) findViewById(R.id.editTextWiFiPassword);

        // Reads every control at click time, so hidden inputs contribute the empty text the switch
        // handler left in them.
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hideKeyboard comes from BaseActivity and runs before the result is built.
                CheckInInstructionsActivity.this.hideKeyboard();
                Intent data = new Intent();
                checkInBean.setbSmartLock(smartLockSwitch.isChecked());
                checkInBean.setbPasswordKey(passwordKeySwitch.isChecked());
                checkInBean.setbBuildingStaff(buildingStaffSwitch.isChecked());
                checkInBean.setbLandlordGreet(landlordGreetSwitch.isChecked());
                checkInBean.setbOtherCheckIn(otherCheckInSwitch.isChecked());
                checkInBean.setSmartLockString(smartLockInput.getText().toString());
                checkInBean.setPasswordKeyString(passwordKeyInput.getText().toString());
                checkInBean.setLandlordGreetString(landlordGreetInput.getText().toString());
                checkInBean.setOtherCheckInString(otherCheckInInput.getText().toString());
                // The Wi-Fi fields have no switch and are always saved as typed.
                checkInBean.setWiFiSSID(wifiSsidInput.getText().toString());
                checkInBean.setWiFiPassword(wifiPasswordInput.getText().toString());
                data.putExtra("TypeCheckInInstructions", new Gson().toJson(checkInBean));
                CheckInInstructionsActivity.this.setResult(RESULT_OK, data);
                CheckInInstructionsActivity.this.finish();
            }
        });
        // The listeners are registered before the restore at 483. A restored setChecked that
        // changes a switch's state therefore runs onCheckedChanged and shows or hides the matching
        // input. A switch restored to its current state fires no callback.
        smartLockSwitch.setOnCheckedChangeListener(this);
        passwordKeySwitch.setOnCheckedChangeListener(this);
        buildingStaffSwitch.setOnCheckedChangeListener(this);
        landlordGreetSwitch.setOnCheckedChangeListener(this);
        otherCheckInSwitch.setOnCheckedChangeListener(this);

        Gson gson = new Gson();
        String typeFeatures = getIntent().getStringExtra("TypeCheckInInstructions");
        if (typeFeatures != null) {
            checkInBean = gson.fromJson(typeFeatures, CheckInInstructionsBean.class);
        }
        smartLockSwitch.setChecked(checkInBean.isbSmartLock());
        passwordKeySwitch.setChecked(checkInBean.isbPasswordKey());
        buildingStaffSwitch.setChecked(checkInBean.isbBuildingStaff());
        landlordGreetSwitch.setChecked(checkInBean.isbLandlordGreet());
        otherCheckInSwitch.setChecked(checkInBean.isbOtherCheckIn());
        smartLockInput.setText(checkInBean.getSmartLockString());
        passwordKeyInput.setText(checkInBean.getPasswordKeyString());
        landlordGreetInput.setText(checkInBean.getLandlordGreetString());
        otherCheckInInput.setText(checkInBean.getOtherCheckInString());
        wifiSsidInput.setText(checkInBean.getWiFiSSID());
        wifiPasswordInput.setText(checkInBean.getWiFiPassword());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.switchSmartLock:
                if (b) {
                    smartLockInput.setVisibility(View.VISIBLE);
                } else {
                    smartLockInput.setVisibility(View.GONE);
                    smartLockInput.setText("");
                }
                break;
            case R.id.switchPasswordKey:
                if (b) {
                    passwordKeyInput.setVisibility(View.VISIBLE);
                } else {
                    passwordKeyInput.setVisibility(View.GONE);
                    passwordKeyInput.setText("");
                }
                break;
            case R.id.switchBuildingStaff:
                break;
            case R.id.switchLandlordGreet:
                if (b) {
                    landlordGreetInput.setVisibility(View.VISIBLE);
                } else {
                    landlordGreetInput.setVisibility(View.GONE);
                    landlordGreetInput.setText("");
                }
                break;
            case R.id.switchOtherCheckIn:
                if (b) {
                    otherCheckInInput.setVisibility(View.VISIBLE);
                } else {
                    otherCheckInInput.setVisibility(View.GONE);
                    otherCheckInInput.setText("");
                }
                break;
        }

    }
}
