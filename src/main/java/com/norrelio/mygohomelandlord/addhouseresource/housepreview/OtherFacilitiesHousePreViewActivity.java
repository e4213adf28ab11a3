/*
 * Shows a read-only preview of a listing's facilities, turning each chosen item into a visible row
 * under its section title. The choices arrive as one EquipmentBean serialized to JSON in the
 * intent extra "TypeEquipment". onCreate parses that JSON with Gson and then tests the bean's
 * comma-separated strings for item keys, one section at a time. All work happens once, in a fixed
 * order: status bar styling, content view, toolbar, view lookup, parsing, then visibility. Rows
 * are only ever switched to VISIBLE here, so a row whose key is absent keeps whatever visibility
 * the layout file gives it.
 */
package com.norrelio.mygohomelandlord.addhouseresource.housepreview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;

//房屋预览界面：其他设施
public class OtherFacilitiesHousePreViewActivity extends BaseActivity {
    //在判断什么房屋设施被开启的时候需要用到
    private EquipmentBean equipmentBean;

    /*--------------------------------------其他设施的布局view-------------------------------------------------*/
    //房屋设施

    //屋内设施
    private LinearLayout titleHomeFacilityLayout;

    //床
    private LinearLayout bedLayout;
    //四件套
    private LinearLayout numberFourLayout;

    //设施
    //移动WiFi
    private LinearLayout moveWifiLayout;
    //RJ45插孔
    private LinearLayout rj45Layout;
    //煤气
    private LinearLayout gasLayout;
    //电磁炉
    private LinearLayout inductionCookerLayout;
    //烤箱
    private LinearLayout ovenLayout;
    //咖啡机
    private LinearLayout coffeeMachineLayout;
    //盘子
    private LinearLayout plateLayout;
    //厨房用品 like碗、筷子、调味品、刀叉
    private LinearLayout kitchenwareLayout;
    //洗碗机
    private LinearLayout dishWasherLayout;

    //日用品
    private LinearLayout titleDailyNecessitiesLayout;
    //备用被褥
    private LinearLayout extraBeddingLayout;

    //设备
    private LinearLayout titleEquipmentLayout;
    //免费户外停车场
    private LinearLayout freeOutParkingLotLayout;
    //付费室内停车场
    private LinearLayout payedInParkingLotLayout;
    //付费户外停车场
    private LinearLayout payedOutParkingLotLayout;
    //EV充电桩
    private LinearLayout evChargeLayout;
    //温泉、桑拿
    private LinearLayout spaLayout;

    //室外空间
    private LinearLayout titleOutdoorSpaceLayout;
    //烧烤露台
    private LinearLayout grilledMeatLayout;
    //露台
    private LinearLayout balconyLayout;
    //花园
    private LinearLayout gardenLayout;

    //儿童设施
    private LinearLayout titleChildLayout;
    //宝宝洗澡盆
    private LinearLayout babyBathLayout;
    //宝宝监视器
    private LinearLayout babyMonitorLayout;
    //临时保姆
    private LinearLayout temporaryBabysitterLayout;
    //尿布台
    private LinearLayout diaperTableLayout;
    //玩具
    private LinearLayout toyLayout;
    //儿童餐具
    private LinearLayout childrenTablewareLayout;
    //壁炉围栏
    private LinearLayout fireplaceFenceLayout;
    //游戏机
    private LinearLayout gameboyLayout;
    //儿童高脚椅
    private LinearLayout childrenHighChairLayout;
    //插座盖
    private LinearLayout socketCoverLayout;
    //窗帘
    private LinearLayout curtainLayout;
    //宝宝安全门
    private LinearLayout babySafeDoorLayout;
    //安全桌角
    private LinearLayout safeDeskLegLayout;
    //围墙
    private LinearLayout fenceLayout;

    /**
     * Does the whole screen setup in one pass. View lookups must come after setContentView and
     * before the visibility checks, or findViewById returns null and the first setVisibility on
     * that field throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置状态栏相关
        if (UserPrefs.isLandlord()) {
            // Landlord users get the gradient status bar from StatusBarUtil; everyone else gets
            // the background_gradient drawable, which the non-landlord branch further down also
            // puts on the toolbar.
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        // Every findViewById below looks up ids in this layout, so it has to be set before any of
        // them.
        setContentView(R.layout.activity_other_facilities);

        //初始化
        equipmentBean = new EquipmentBean();
        //设置标题
        TextView title = findViewById(R.id.textViewChangeLanguage);
        // The view with id textViewChangeLanguage serves as this screen's title and receives the
        // other-facilities heading.
        title.setText(getString(R.string.text_other_facilities));
        //设置返回键
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes this preview; no result is set for the caller.
                finish();
            }
        });
        // For non-landlord users the toolbar root gets the same gradient drawable as their status
        // bar, so both share one background.
        if (!UserPrefs.isLandlord()) {
            RelativeLayout toolbarRootView = findViewById(R.id.toolbarRootView);
            toolbarRootView.setBackground(getResources().getDrawable(R.drawable.background_gradient));
        }
        //屋内设施layout获取、赋值、判断显示
        //获取
        titleHomeFacilityLayout = findViewById(R.id.linearLayoutTitleHomeFacility);
        // Each row is looked up once and kept in its field; an id missing from the layout leaves
        // that field null and makes its later setVisibility call throw.
        bedLayout = findViewById(R.id.linearLayoutBed);
        numberFourLayout = findViewById(R.id.linearLayoutNumberFour);
        moveWifiLayout = findViewById(R.id.linearLayoutMoveWifi);
        rj45Layout = findViewById(R.id.linearLayoutRj45);
        gasLayout = findViewById(R.id.linearLayoutGas);
        inductionCookerLayout = findViewById(R.id.linearLayoutInductionCooker);
        ovenLayout = findViewById(R.id.linearLayoutOven);
        coffeeMachineLayout = findViewById(R.id.linearLayoutCoffeeMachine);
        plateLayout = findViewById(R.id.linearLayoutPlate);
        kitchenwareLayout = findViewById(R.id.linearLayoutKitchenware);
        dishWasherLayout = findViewById(R.id.linearLayoutDishWasher);

        // The daily-necessities section has a single row, extra bedding.
        titleDailyNecessitiesLayout = findViewById(R.id.linearLayoutTitleDailyNecessities);
        extraBeddingLayout = findViewById(R.id.linearLayoutExtraBedding);

        titleEquipmentLayout = findViewById(R.id.linearLayoutTitleEquipment);
        freeOutParkingLotLayout = findViewById(R.id.linearLayoutFreeOutParkingLot);
        payedInParkingLotLayout = findViewById(R.id.linearLayoutPayedInParkingLot);
        payedOutParkingLotLayout = findViewById(R.id.linearLayoutPayedOutParkingLot);
        evChargeLayout = findViewById(R.id.linearLayoutEvCharge);
        spaLayout = findViewById(R.id.linearLayoutSpa);

        titleOutdoorSpaceLayout = findViewById(R.id.linearLayoutTitleOutdoorSpace);
        grilledMeatLayout = findViewById(R.id.linearLayoutGrilledMeat);
        balconyLayout = findViewById(R.id.linearLayoutBalcony);
        gardenLayout = findViewById(R.id.linearLayoutGarden);

        // The child-facility section holds fourteen rows under one title.
        titleChildLayout = findViewById(R.id.linearLayoutTitleChild);
        babyBathLayout = findViewById(R.id.linearLayoutBabyBath);
        babyMonitorLayout = findViewById(R.id.linearLayoutBabyMonitor);
        temporaryBabysitterLayout = findViewById(R.id.linearLayoutTemporaryBabysitter);
        diaperTableLayout = findViewById(R.id.linearLayoutDiaperTable);
        toyLayout = findViewById(R.id.linearLayoutToy);
        childrenTablewareLayout = findViewById(R.id.linearLayoutChildrenTableware);
        fireplaceFenceLayout = findViewById(R.id.linearLayoutFireplaceFence);
        gameboyLayout = findViewById(R.id.linearLayoutGameboy);
        childrenHighChairLayout = findViewById(R.id.linearLayoutChildrenHighChair);
        socketCoverLayout = findViewById(R.id.linearLayoutSocketCover);
        curtainLayout = findViewById(R.id.linearLayoutCurtain);
        babySafeDoorLayout = findViewById(R.id.linearLayoutBabySafeDoor);
        safeDeskLegLayout = findViewById(R.id.linearLayoutSafeDeskLeg);
        fenceLayout = findViewById(R.id.linearLayoutFence);

        //赋值
        //从Intent接收 房屋设施 的内容
        Gson gsonPreviewFacility = new Gson();
        // If the extra is missing, the default bean created above stays in place. All its CSV
        // strings are empty, so every section check below fails and no row is made visible.
        String jsonPreviewFacility = getIntent().getStringExtra("TypeEquipment");
        if (jsonPreviewFacility != null) {
            // Gson builds the bean through its no-argument constructor, so keys absent from the
            // JSON keep their empty-string defaults. A key sent as null sets its field to null,
            // which the TextUtils.isEmpty checks below treat like empty. Malformed JSON makes
            // fromJson throw out of onCreate.
            equipmentBean = gsonPreviewFacility.fromJson(jsonPreviewFacility, EquipmentBean.class);
        }

        //判断显示，区分介绍的展示
        if (!TextUtils.isEmpty(equipmentBean.getHomeFacilityCSV())) {
            // The section title shows whenever the CSV has any text at all, even if none of the
            // keys below match it.
            titleHomeFacilityLayout.setVisibility(View.VISIBLE);
            // Keys are found by plain substring search, so their order and separators do not
            // matter; for example "oven,bed" shows both the oven row and the bed row.
            if (equipmentBean.getHomeFacilityCSV().contains("bed")) {
                bedLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("number_four")) {
                numberFourLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("move_wifi")) {
                moveWifiLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("rj45")) {
                rj45Layout.setVisibility(View.VISIBLE);
            }
            // Gas is matched as a whole item. Wrapping the list in commas turns "oven,gas" into
            // ",oven,gas,", which contains ",gas,". A longer key that merely contains the letters
            // gas would not match.
            if (("," + equipmentBean.getHomeFacilityCSV() + ",").contains(",gas,")) {
                gasLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("induction_cooker")) {
                inductionCookerLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("oven")) {
                ovenLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("coffee_machine")) {
                coffeeMachineLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("plate")) {
                plateLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("kitchenware")) {
                kitchenwareLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getHomeFacilityCSV().contains("dish_washer")) {
                dishWasherLayout.setVisibility(View.VISIBLE);
            }
        }
        //判断显示，区分介绍的展示
        if (!TextUtils.isEmpty(equipmentBean.getDailyNecessitiesCSV()) &&
                equipmentBean.getDailyNecessitiesCSV().contains("extra_bedding")) {
            // Unlike the other sections, this title appears only together with its single row,
            // when extra_bedding is present; other text in the CSV alone shows nothing.
            titleDailyNecessitiesLayout.setVisibility(View.VISIBLE);
            extraBeddingLayout.setVisibility(View.VISIBLE);
        }
        //判断显示，区分介绍的展示
        if (!TextUtils.isEmpty(equipmentBean.getEquipmentCSV())) {
            // The title shows for any non-empty equipment CSV. Each parking, charging and spa key
            // is then tested on its own, so several rows can appear together.
            titleEquipmentLayout.setVisibility(View.VISIBLE);
            if (equipmentBean.getEquipmentCSV().contains("free_out_parking_lot")) {
                freeOutParkingLotLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getEquipmentCSV().contains("payed_in_parking_lot")) {
                payedInParkingLotLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getEquipmentCSV().contains("payed_out_parking_lot")) {
                payedOutParkingLotLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getEquipmentCSV().contains("ev_charge")) {
                evChargeLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getEquipmentCSV().contains("spa")) {
                spaLayout.setVisibility(View.VISIBLE);
            }
        }
        //判断显示，区分介绍的展示
        if (!TextUtils.isEmpty(equipmentBean.getOthersCSV())) {
            // The outdoor-space title and its three rows are driven by the others CSV string. The
            // title shows for any non-empty value and each row needs its own key.
            titleOutdoorSpaceLayout.setVisibility(View.VISIBLE);
            if (equipmentBean.getOthersCSV().contains("grilled_meat")) {
                grilledMeatLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getOthersCSV().contains("balcony")) {
                balconyLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getOthersCSV().contains("garden")) {
                gardenLayout.setVisibility(View.VISIBLE);
            }
        }
        //判断显示，区分介绍的展示
        if (!TextUtils.isEmpty(equipmentBean.getChildFacilityCSV())) {
            // The title shows for any non-empty child-facility CSV; each of the fourteen keys
            // below is tested independently.
            titleChildLayout.setVisibility(View.VISIBLE);
            if (equipmentBean.getChildFacilityCSV().contains("baby_bath")) {
                babyBathLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("baby_monitor")) {
                babyMonitorLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("temporary_babysitter")) {
                temporaryBabysitterLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("diaper_table")) {
                diaperTableLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("toy")) {
                toyLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("children_tableware")) {
                childrenTablewareLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("fireplace_fence")) {
                fireplaceFenceLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("gameboy")) {
                gameboyLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("children_high_chair")) {
                childrenHighChairLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("socket_cover")) {
                socketCoverLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("curtain")) {
                curtainLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("baby_safe_door")) {
                babySafeDoorLayout.setVisibility(View.VISIBLE);
            }
            if (equipmentBean.getChildFacilityCSV().contains("safe_desk_leg")) {
                safeDeskLegLayout.setVisibility(View.VISIBLE);
            }
            // Fence needs an exact-item match because "fireplace_fence" also contains "fence".
            // With ",fireplace_fence,toy," there is no ",fence,", so only the fireplace-fence and
            // toy rows appear. ",toy,fence," also shows the fence row.
            if (("," + equipmentBean.getChildFacilityCSV() + ",").contains(",fence,")) {
                fenceLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
