/*
 * Shows which barrier-free facilities a house has, in one read-only screen. onCreate styles the
 * status bar and toolbar according to UserPrefs.isLandlord(), then looks up every row view. It
 * reads the "TypeEquipment" intent extra as JSON into an EquipmentBean. It then checks four
 * comma-separated strings (directions, bedroom, bathroom, others) for known keys. Each key found
 * makes its row visible, along with that group's title row. The code only ever sets views to
 * VISIBLE, so rows whose keys are absent keep whatever visibility the layout gives them.
 */
package com.norrelio.mygohomelandlord.addhouseresource.housepreview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;

/**
 * All state is filled once in onCreate and no other lifecycle method is overridden, so the screen
 * is built entirely from the launching intent.
 */
public class AccessFreeFacilitiesHousePreViewActivity extends BaseActivity {
    /**
     * Each title layout heads a group of row layouts. Any matching row in its group makes it
     * visible, and setting it visible again for later matches has no further effect.
     */
    private LinearLayout directionsTitleLayout;
    private LinearLayout handicapDoorLayout;
    private LinearLayout noLadderIncomingLayout;
    private LinearLayout sunshineRoadLayout;
    private LinearLayout handicapParkingLotLayout;
    private LinearLayout bedroomTitleLayout;
    private LinearLayout cleanRoadBedroomLayout;
    private LinearLayout xlDoorBedroomLayout;
    private LinearLayout upDownBedLayout;
    private LinearLayout bathroomTitleLayout;
    private LinearLayout showerHandLayout;
    private LinearLayout showerChairBathtubLayout;
    private LinearLayout bathroomHandLayout;
    private LinearLayout handicapBathroomLayout;
    private LinearLayout handicapShowerLayout;
    private LinearLayout showerChairLayout;
    private LinearLayout handShowerHeadLayout;
    private LinearLayout othersTitleLayout;
    private LinearLayout moveMoverLayout;
    private LinearLayout moveMoverPoolLayout;
    private LinearLayout fixedMoverLayout;
    /**
     * Holds the decoded extra, or an empty bean when the extra is absent. onCreate assigns it
     * before any getter runs.
     */
    private EquipmentBean equipmentBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is styled before super.onCreate. Landlords get the gradient helper; other
        // users get a gradient drawable, which the toolbar below also gets.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_free_facilities);
        // A fresh bean is made first so that, with no "TypeEquipment" extra, the getters below
        // still have an object to run on.
        equipmentBean = new EquipmentBean();
        TextView textView = findViewById(R.id.textViewChangeLanguage);
        textView.setText(getString(R.string.text_access_free_facilities));
        // The toolbar's back button only closes this screen, since nothing here is edited or
        // returned.
        findViewById(R.id.buttonLanguageBack).setOnClickListener(v -> finish());

        if (!UserPrefs.isLandlord()) {
            findViewById(R.id.toolbarRootView).setBackgroundResource(R.drawable.background_gradient);
        }
        directionsTitleLayout = findViewById(R.id.linearLayoutTitleDirectionsToYourHome);
        handicapDoorLayout = findViewById(R.id.linearLayoutHandicapDoor);
        noLadderIncomingLayout = findViewById(R.id.linearLayoutNoLadderIncoming);
        sunshineRoadLayout = findViewById(R.id.linearLayoutSunshineRoad);
        handicapParkingLotLayout = findViewById(R.id.linearLayoutHandicapParkingLot);
        bedroomTitleLayout = findViewById(R.id.linearLayoutTitleBedroom);
        cleanRoadBedroomLayout = findViewById(R.id.linearLayoutCleanRoadBedroom);
        xlDoorBedroomLayout = findViewById(R.id.linearLayoutXlDoorBedroom);
        upDownBedLayout = findViewById(R.id.linearLayoutUpDownBed);
        bathroomTitleLayout = findViewById(R.id.linearLayoutTitleBathroom);
        showerHandLayout = findViewById(R.id.linearLayoutShowerHand);
        bathroomHandLayout = findViewById(R.id.linearLayoutBathroomHand);
        handicapBathroomLayout = findViewById(R.id.linearLayoutHandicapBathroom);
        handicapShowerLayout = findViewById(R.id.linearLayoutHandicapShower);
        showerChairLayout = findViewById(R.id.linearLayoutShowerChair);
        handShowerHeadLayout = findViewById(R.id.linearLayoutHandShowerHead);
        showerChairBathtubLayout = findViewById(R.id.linearLayoutShowerChairBathtub);
        othersTitleLayout = findViewById(R.id.linearLayoutTitleOthers);
        moveMoverLayout = findViewById(R.id.linearLayoutMoveMover);
        fixedMoverLayout = findViewById(R.id.linearLayoutFixedMover);
        moveMoverPoolLayout = findViewById(R.id.linearLayoutMoveMoverPool);
        Gson gson = new Gson();
        // Gson maps the JSON's fields onto EquipmentBean by name. The empty bean is replaced only
        // when the extra is present.
        String typeEquipment = getIntent().getStringExtra("TypeEquipment");
        if (typeEquipment != null) {
            equipmentBean = gson.fromJson(typeEquipment, EquipmentBean.class);
        }
        // TextUtils.isEmpty is true for both null and "". A missing or empty group therefore skips
        // all its contains calls and leaves its title and rows as they are.
        if (!TextUtils.isEmpty(equipmentBean.getDirectionsCSV())) {
            // Most keys are matched with String.contains, not by splitting on commas. Any CSV text
            // that contains such a key as a substring shows that key's row.
            if (equipmentBean.getDirectionsCSV().contains("handicap_door")) {
                handicapDoorLayout.setVisibility(View.VISIBLE);
                directionsTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getDirectionsCSV().contains("no_ladder_incoming")) {
                noLadderIncomingLayout.setVisibility(View.VISIBLE);
                directionsTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getDirectionsCSV().contains("sunshine_road")) {
                sunshineRoadLayout.setVisibility(View.VISIBLE);
                directionsTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getDirectionsCSV().contains("handicap_parking_lot")) {
                handicapParkingLotLayout.setVisibility(View.VISIBLE);
                directionsTitleLayout.setVisibility(View.VISIBLE);
            }
        }
        // Same pattern for the bedroom group. Its three keys don't contain one another, so plain
        // contains can't make one row show for another's key.
        if (!TextUtils.isEmpty(equipmentBean.getBedroomCSV())) {
            if (equipmentBean.getBedroomCSV().contains("xl_door_bedroom")) {
                xlDoorBedroomLayout.setVisibility(View.VISIBLE);
                bedroomTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getBedroomCSV().contains("clean_road_bedroom")) {
                cleanRoadBedroomLayout.setVisibility(View.VISIBLE);
                bedroomTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getBedroomCSV().contains("up_down_bed")) {
                upDownBedLayout.setVisibility(View.VISIBLE);
                bedroomTitleLayout.setVisibility(View.VISIBLE);
            }
        }
        // Bathroom keys are checked in a fixed order. Only the shower-chair pair overlaps, so only
        // that check wraps the string in commas.
        if (!TextUtils.isEmpty(equipmentBean.getBathroomCSV())) {
            if (equipmentBean.getBathroomCSV().contains("shower_hand")) {
                showerHandLayout.setVisibility(View.VISIBLE);
                bathroomTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getBathroomCSV().contains("bathroom_hand")) {
                bathroomHandLayout.setVisibility(View.VISIBLE);
                bathroomTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getBathroomCSV().contains("handicap_bathroom")) {
                handicapBathroomLayout.setVisibility(View.VISIBLE);
                bathroomTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getBathroomCSV().contains("handicap_shower")) {
                handicapShowerLayout.setVisibility(View.VISIBLE);
                bathroomTitleLayout.setVisibility(View.VISIBLE);
            }
            // "shower_chair_bathtub" also contains "shower_chair", so this key is matched as a
            // whole comma-separated entry.
            if (("," + equipmentBean.getBathroomCSV() + ",").contains(",shower_chair,")) {
                showerChairLayout.setVisibility(View.VISIBLE);
                bathroomTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getBathroomCSV().contains("hand_shower_head")) {
                handShowerHeadLayout.setVisibility(View.VISIBLE);
                bathroomTitleLayout.setVisibility(View.VISIBLE);
            }
            // Plain contains is enough here, because no other bathroom key contains
            // "shower_chair_bathtub". With "shower_chair,shower_chair_bathtub", both the chair row
            // and this row show.
            if (equipmentBean.getBathroomCSV().contains("shower_chair_bathtub")) {
                showerChairBathtubLayout.setVisibility(View.VISIBLE);
                bathroomTitleLayout.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(equipmentBean.getOthersCSV())) {
            // "move_mover_pool" contains "move_mover", so this key is matched as a whole
            // comma-separated entry.
            if (("," + equipmentBean.getOthersCSV() + ",").contains(",move_mover,")) {
                moveMoverLayout.setVisibility(View.VISIBLE);
                othersTitleLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getOthersCSV().contains("fixed_mover")) {
                fixedMoverLayout.setVisibility(View.VISIBLE);
                othersTitleLayout.setVisibility(View.VISIBLE);
            }
            // No other key here contains "move_mover_pool", so this plain contains matches only
            // that entry.
            if (equipmentBean.getOthersCSV().contains("move_mover_pool")) {
                moveMoverPoolLayout.setVisibility(View.VISIBLE);
                othersTitleLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
