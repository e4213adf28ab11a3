/*
 * Edits a listing's facility selections as ten comma-separated strings, grouped into five
 * categories that each have their own picker screen. onCreate parses the JSON extra
 * "TypeEquipment" into an EquipmentBean and copies its CSV values into fields. Tapping a category
 * row starts the matching picker with a request code from 19 to 23 and passes only that category's
 * strings. onActivityResult copies the returned strings back, marks the form as filled in and
 * refreshes the per-category counts. Back, by key or toolbar button, writes the fields into the
 * bean and returns it as JSON with the filled-in flag.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.facilities.AccessFreeFacilitiesActivity;
import com.norrelio.mygohomelandlord.addhouseresource.facilities.ChildFacilitiesActivity;
import com.norrelio.mygohomelandlord.addhouseresource.facilities.GeneralFacilitiesActivity;
import com.norrelio.mygohomelandlord.addhouseresource.facilities.OtherFacilitiesActivity;
import com.norrelio.mygohomelandlord.addhouseresource.facilities.SecurityFacilitiesActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;

public class EquipmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels showing how many items are chosen in each of the five categories; only
     * updateSelectedCounts writes their text.
     */
    private TextView generalSelectText;
    private TextView otherSelectText;
    private TextView childSelectText;
    private TextView accessSelectText;
    private TextView securitySelectText;

    /**
     * Set to true once any picker returns RESULT_OK and sent back as "EquipmentFilledIn"; opening
     * pickers and cancelling them leaves it false.
     */
    private boolean equipmentFilledIn;
    /**
     * Parsed from the incoming extra and reused as the returned object, so bean fields this screen
     * does not edit pass through to the caller unchanged.
     */
    private EquipmentBean equipmentBean;

//    提交数据
    private String homeFacilityCsv = "";
    /**
     * Each CSV field is the working copy of one bean value; empty or null counts as no selection,
     * and onCreate overwrites every one from the bean.
     */
    private String dailyNecessitiesCsv = "";
    private String equipmentCsv = "";
    private String outdoorSpaceCsv = "";
    private String childFacilityCsv = "";
    private String directionsCsv = "";
    private String bedroomCsv = "";
    private String bathroomCsv = "";
    private String othersCsv = "";
    private String securityFacilityCsv = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_new);
        Gson gson = new Gson();
        String equipmentData = getIntent().getStringExtra("TypeEquipment");
        // The getters below read from the bean, so the caller is expected to supply this extra.
        if (equipmentData != null) {
            equipmentBean = gson.fromJson(equipmentData, EquipmentBean.class);
        }

        TextView changeLanguageText = (TextView) findViewById(R.id.textViewChangeLanguage);
        changeLanguageText.setText(getString(R.string.equipment));

        // Working copies let the pickers change values without touching the bean until
        // saveAndFinish copies them back.
        homeFacilityCsv = equipmentBean.getHomeFacilityCSV();
        dailyNecessitiesCsv = equipmentBean.getDailyNecessitiesCSV();
        equipmentCsv = equipmentBean.getEquipmentCSV();
        outdoorSpaceCsv = equipmentBean.getOutdoorSpaceCSV();
        childFacilityCsv = equipmentBean.getChildFacilityCSV();
        directionsCsv = equipmentBean.getDirectionsCSV();
        bedroomCsv = equipmentBean.getBedroomCSV();
        bathroomCsv = equipmentBean.getBathroomCSV();
        othersCsv = equipmentBean.getOthersCSV();
        securityFacilityCsv = equipmentBean.getSecurityFacilityCSV();

        // The toolbar back button saves and returns a result, just like the hardware Back key.
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });

        findViewById(R.id.frameLayoutGeneral).setOnClickListener(this);
        findViewById(R.id.frameLayoutOther).setOnClickListener(this);
        findViewById(R.id.frameLayoutChild).setOnClickListener(this);
        findViewById(R.id.frameLayoutAccess).setOnClickListener(this);
        findViewById(R.id.frameLayoutSecurity).setOnClickListener(this);

        generalSelectText = (TextView) findViewById(R.id.textViewGeneralSelect);
        otherSelectText = (TextView) findViewById(R.id.textViewOtherSelect);
        childSelectText = (TextView) findViewById(R.id.textViewChildSelect);
        accessSelectText = (TextView) findViewById(R.id.textViewAccessSelect);
        securitySelectText = (TextView) findViewById(R.id.textViewSecuritySelect);

        // Runs after all five labels are found, since it writes to each of them.
        updateSelectedCounts();
    }
    //    点击 Back 按钮 返回上一级
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default handling, which would finish with
        // RESULT_CANCELED, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //    设置参数 回去
    private void saveAndFinish() {
        Intent intent = new Intent();

//        提交数据
        equipmentBean.setHomeFacilityCSV(homeFacilityCsv);
        equipmentBean.setDailyNecessitiesCSV(dailyNecessitiesCsv);
        equipmentBean.setEquipmentCSV(equipmentCsv);
        equipmentBean.setOutdoorSpaceCSV(outdoorSpaceCsv);
        equipmentBean.setChildFacilityCSV(childFacilityCsv);
        equipmentBean.setDirectionsCSV(directionsCsv);
        equipmentBean.setBedroomCSV(bedroomCsv);
        equipmentBean.setBathroomCSV(bathroomCsv);
        equipmentBean.setOthersCSV(othersCsv);
        equipmentBean.setSecurityFacilityCSV(securityFacilityCsv);
        // The whole bean, including values this screen never changed, goes back as JSON under the
        // same key it arrived with.
        intent.putExtra("TypeEquipment", new Gson().toJson(equipmentBean));

        // Lets the caller tell whether any picker was confirmed during this visit.
        intent.putExtra("EquipmentFilledIn", equipmentFilledIn);
        // RESULT_OK is sent even when nothing was changed.
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        // Each row maps to one picker and request code; codes 19 to 23 must match the branches in
        // startFacilitiesActivity and onActivityResult.
        switch (v.getId()) {
            case R.id.frameLayoutGeneral:
                startFacilitiesActivity(GeneralFacilitiesActivity.class, 19);
                break;
            case R.id.frameLayoutOther:
                startFacilitiesActivity(OtherFacilitiesActivity.class, 20);
                break;
            case R.id.frameLayoutChild:
                startFacilitiesActivity(ChildFacilitiesActivity.class, 21);
                break;
            case R.id.frameLayoutAccess:
                startFacilitiesActivity(AccessFreeFacilitiesActivity.class, 22);
                break;
            case R.id.frameLayoutSecurity:
                startFacilitiesActivity(SecurityFacilitiesActivity.class, 23);
                break;
        }
    }

    // The request code selects which CSV values are handed to the facilities screen
    private void startFacilitiesActivity(Class<?> c, int requestCode) {
        new Gson();
        Intent intent = new Intent();

        // Only the chosen category's strings are sent, under the same keys the picker returns them
        // with; for example, code 22 sends four extras: directions, bedroom, bathroom and others.
        if (requestCode == 19) {
            intent.putExtra("HomeFacilityCSV", homeFacilityCsv);
            intent.putExtra("DailyNecessitiesCSV", dailyNecessitiesCsv);
        } else if (requestCode == 20) {
            intent.putExtra("EquipmentCSV", equipmentCsv);
            intent.putExtra("OutdoorSpaceCSV", outdoorSpaceCsv);
        } else if (requestCode == 21) {
            intent.putExtra("ChildFacilityCSV", childFacilityCsv);
        } else if (requestCode == 22) {
            intent.putExtra("DirectionsCSV", directionsCsv);
            intent.putExtra("BedroomCSV", bedroomCsv);
            intent.putExtra("BathroomCSV", bathroomCsv);
            intent.putExtra("OthersCSV", othersCsv);
        } else if (requestCode == 23) {
            intent.putExtra("SecurityFacilityCSV", securityFacilityCsv);
        }

        intent.setClass(this, c);
        // The request code comes back in onActivityResult and selects which fields get
        // overwritten.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch overwrites only its own category's fields; a picker closed with any result
        // other than RESULT_OK leaves the fields and the filled-in flag untouched.
        if (requestCode == 19
                && resultCode == RESULT_OK) {
            // getStringExtra gives null for a missing key, which updateSelectedCounts shows as no
            // selection through TextUtils.isEmpty.
            homeFacilityCsv = data.getStringExtra("HomeFacilityCSV");
            new StringBuilder("*** 002 ").append(homeFacilityCsv);
            Logger.logWarn();
            dailyNecessitiesCsv = data.getStringExtra("DailyNecessitiesCSV");
            equipmentFilledIn = true;
            updateSelectedCounts();
        }

        if (requestCode == 20
                && resultCode == RESULT_OK) {
            equipmentCsv = data.getStringExtra("EquipmentCSV");
            outdoorSpaceCsv = data.getStringExtra("OutdoorSpaceCSV");
            equipmentFilledIn = true;
            updateSelectedCounts();
        }

        if (requestCode == 21
                && resultCode == RESULT_OK) {
            childFacilityCsv = data.getStringExtra("ChildFacilityCSV");
            equipmentFilledIn = true;
            updateSelectedCounts();

        }

        if (requestCode == 22
                && resultCode == RESULT_OK) {
            directionsCsv = data.getStringExtra("DirectionsCSV");
            bedroomCsv = data.getStringExtra("BedroomCSV");
            bathroomCsv = data.getStringExtra("BathroomCSV");
            othersCsv = data.getStringExtra("OthersCSV");
            equipmentFilledIn = true;
            updateSelectedCounts();

        }

        if (requestCode == 23
                && resultCode == RESULT_OK) {
            securityFacilityCsv = data.getStringExtra("SecurityFacilityCSV");
            equipmentFilledIn = true;
            updateSelectedCounts();
        }
    }

    /**
     * Counts selections per row by splitting each non-empty CSV on commas and adding the piece
     * counts across that row's strings. For example, "wifi,tv" plus "soap" gives 2 + 1 = 3 for the
     * general row. Trailing empty pieces are dropped by split, so "a,b," counts 2. A total of zero
     * shows the no-facilities text instead of a number.
     */
    private void updateSelectedCounts() {
        int general = 0;

        if (!TextUtils.isEmpty(homeFacilityCsv)) {
            String[] names = homeFacilityCsv.split(",");
            general += names.length;
        }

        if (!TextUtils.isEmpty(dailyNecessitiesCsv)) {
            String[] names = dailyNecessitiesCsv.split(",");
            general += names.length;
        }

        if (general > 0) {
            // text_selected is a format string that takes the count as its only argument.
            generalSelectText.setText(String.format(getString(R.string.text_selected), general));
        } else {
            generalSelectText.setText(getString(R.string.text_no_facilities_selected));
        }

        int other = 0;

        if (!TextUtils.isEmpty(equipmentCsv)) {
            String[] names = equipmentCsv.split(",");
            other += names.length;
        }

        if (!TextUtils.isEmpty(outdoorSpaceCsv)) {
            String[] names = outdoorSpaceCsv.split(",");
            other += names.length;
        }

        if (other > 0) {
            otherSelectText.setText(String.format(getString(R.string.text_selected), other));
        } else {
            otherSelectText.setText(getString(R.string.text_no_facilities_selected));
        }

        int child = 0;

        if (!TextUtils.isEmpty(childFacilityCsv)) {
            String[] names = childFacilityCsv.split(",");
            // Single-string categories assign the count instead of adding to it.
            child = names.length;
        }

        if (child > 0) {
            childSelectText.setText(String.format(getString(R.string.text_selected), child));
        } else {
            childSelectText.setText(getString(R.string.text_no_facilities_selected));
        }

        int access = 0;
        // The accessibility row sums four strings: directions, bedroom, bathroom and others.
        if (!TextUtils.isEmpty(directionsCsv)) {
            String[] names = directionsCsv.split(",");
            access = names.length;
        }

        if (!TextUtils.isEmpty(bedroomCsv)) {
            String[] names = bedroomCsv.split(",");
            access += names.length;
        }

        if (!TextUtils.isEmpty(bathroomCsv)) {
            String[] names = bathroomCsv.split(",");
            access += names.length;
        }

        if (!TextUtils.isEmpty(othersCsv)) {
            String[] names = othersCsv.split(",");
            access += names.length;
        }

        if (access > 0) {
            accessSelectText.setText(String.format(getString(R.string.text_selected), access));
        } else {
            accessSelectText.setText(getString(R.string.text_no_facilities_selected));
        }

        int security = 0;
        if (!TextUtils.isEmpty(securityFacilityCsv)) {
            String[] names = securityFacilityCsv.split(",");
            security = names.length;
        }

        if (security > 0) {
            securitySelectText.setText(String.format(getString(R.string.text_selected), security));
        } else {
            securitySelectText.setText(getString(R.string.text_no_facilities_selected));
        }
    }


}
