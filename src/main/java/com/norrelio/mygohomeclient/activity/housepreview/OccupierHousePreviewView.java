/*
 * Fills an occupier's house detail preview from one HouseDataResponse.Result. setData is the entry
 * point. It picks short-term or long-term mode from the first source's type, then calls the
 * section fillers (equipment, location, rental time, intro, extra fees, checkout policy), and each
 * filler reads the shared shortMode flag to decide which layouts to show or hide. Equipment
 * mapping runs on a background thread and its result comes back to the UI thread through post. The
 * document flags are stored by their setters and read only when the contract frame is tapped, so
 * they may be set before or after setData.
 */
package com.norrelio.mygohomeclient.activity.housepreview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.GridSpacingItemDecoration;
import com.norrelio.mygohomeclient.Utility.ToggleAnimator;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.HousePreviewView;
import com.norrelio.mygohomelandlord.adapter.ContentPreviewAdapter;
import com.norrelio.mygohomelandlord.adapter.EquipmentPreviewAdapter;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;
import com.norrelio.mygohomelandlord.addhouseresource.data.HouseResourceType;
import com.norrelio.mygohomelandlord.addhouseresource.data.ShortestLeaseType;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.AddressBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckoutPolicyBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.ConventionAndIntroBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PatternBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingLongBean;

import java.text.NumberFormat;

/**
 * Extends HousePreviewView, which owns the layouts, recyclers, map fragment, shortMode, equipment,
 * productUuid, context and baseActivity that every method here writes to.
 */
public class OccupierHousePreviewView extends HousePreviewView {

    /**
     * These three flags and hasContract are sent unchanged as extras to
     * HouseContractDocumentActivity; until their setters run, the booleans are false.
     */
    private boolean hasOwnershipCertificate;
    private boolean hasLandRegisteredDocument;
    private boolean hasHouseTaxDocument;
    /**
     * Kept as an int rather than a boolean, so it is sent as an int extra and the receiving screen
     * must read it with the same type.
     */
    private int hasContract;
    /**
     * A default-locale number formatter for the main price, so grouping follows the device locale;
     * in an English locale 15000 shows as "15,000".
     */
    private NumberFormat priceFormat=  NumberFormat.getNumberInstance();

    public OccupierHousePreviewView(Context context) {
        super(context);
        // Sets the same zero the field already defaults to, so both constructors start with no
        // contract.
        hasContract = 0;
    }

    public OccupierHousePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hasContract = 0;
    }

    /**
     * Expects the result to have at least one source entry with content, plus non-null attributes
     * and price extras, because those are dereferenced without checks. Sections are filled in the
     * order below, and the contract tap listener is attached last.
     */
    public void setData(HouseDataResponse.Result result) {
        // source type 1 marks a short-term (daily) rental
        if(result.getSource().get(0).getIdSourceType()==1){
            shortMode = true;
        }

        if(!shortMode){
            // Long-term listings relabel the checkout policy heading as a lease termination
            // policy; short-term ones keep the layout's heading.
            checkoutPolicyText.setText(R.string.txt_termination_of_lease_policy);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so this mapping call must not touch views; it uses only
                // the context and the result.
                final EquipmentBean mapped = HouseResourceMapper.toEquipmentBean(context, result);
                // The views and the field the taps read change on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is assigned before the two hide calls so that they run against
                        // the freshly mapped equipment.
                        equipment = mapped;
                        hideAccessFreeFacilities();
                        hideOtherFacilities();
                    }
                });
            }
        }).start();

        productUuid=result.getProductUuid();

        // Looks up the property type and room type labels by index in the HouseResourceType lists
        // and joins them with "・". For example, property type 2 and room type 1 give listLong[2] +
        // "・" + roomList[1].
        String roomTypeStr = HouseResourceType.listLong.get(result.getSource().get(0).getContent().getPropertyType()) + "・" + HouseResourceType.roomList.get(result.getSource().get(0).getContent().getRoomType());
        // Self check-in is appended when any of code box, smart lock or employee is non-empty; all
        // three empty leaves just the two labels.
        if (!TextUtils.isEmpty(result.getAttributes().getCodeBox()) || !TextUtils.isEmpty(result.getAttributes().getSmartLock()) || !TextUtils.isEmpty(result.getAttributes().getEmployee()))
            roomTypeStr += "・" + (getResources().getString(R.string.text_self_check_in));

        roomTypeText.setText(roomTypeStr);
        titleText.setText(result.getName());
        // Fills the price template with the currency "TWD", the locale-formatted price and a
        // per-day or per-month unit chosen by shortMode.
        priceText.setText(String.format(baseActivity.getString(R.string.text_price), "TWD", priceFormat.format(result.getPrice()), shortMode ? baseActivity.getString(R.string.a_day) : baseActivity.getString(R.string.a_month)));

        // The extra bed label is only ever made visible here, never hidden, so its hidden default
        // comes from the layout.
        if(result.getBedLimit()>0){
            extraBedText.setVisibility(VISIBLE);
        }

        if(HouseResourceMapper.hasFlexiblePricing(result)) {
            offerLayout.setVisibility(VISIBLE);
            // Reads the element at index 1 of the flexible price list, so that list must hold at
            // least two entries. Its range gets a night unit in short mode and a month unit
            // otherwise; a range of 7 in short mode gives "7" plus the night string.
            String period = shortMode ? HouseResourceMapper.getFlexiblePriceList(result).get(1).getRange() + baseActivity.getString(R.string.text_night) : HouseResourceMapper.getFlexiblePriceList(result).get(1).getRange() + baseActivity.getString(R.string.text_month);
            offerText.setText(String.format(baseActivity.getString(R.string.text_offer), period));
        }

        PatternBean patternBean = HouseResourceMapper.toPatternBean(result);
        AddressBean addressBean = HouseResourceMapper.toAddressBean(result, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Nested scrolling is turned off so this horizontal list does not take scroll gestures
        // from the page that contains it.
        patternRecycler.setLayoutManager(linearLayoutManager);
        patternRecycler.setNestedScrollingEnabled(false);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shape_question_diveder));
        patternRecycler.addItemDecoration(dividerItemDecoration);

        ContentPreviewAdapter contentPreviewAdapter = new ContentPreviewAdapter(baseActivity);
        patternRecycler.setAdapter(contentPreviewAdapter);
        // setPattern receives shortMode so the adapter can pick between short-term and long-term
        // content.
        contentPreviewAdapter.setPattern(patternBean, addressBean, shortMode);
        // Uses the raw result, unlike the background mapping above, which produces the equipment
        // bean that the facility hiding reads.
        setEquipment(result);
        // City, district and street are joined with no separator; the same string is both shown
        // and geocoded.
        setLocation(result.getSource().get(0).getContent().getCity() + result.getSource().get(0).getContent().getDistrict() + result.getSource().get(0).getContent().getStreet());
        setRentalTime(result);
        setIntro(HouseResourceMapper.toConventionBean(result));
        // In short mode the extra fee section is hidden outright and setPriceOther is never
        // called.
        if(shortMode) {
            priceOtherLayout.setVisibility(GONE);
        }else{
            setPriceOther(HouseResourceMapper.toPricingSettingLongBean(result));
        }
        setCheckoutPolicy(HouseResourceMapper.toCheckoutPolicyBean(result));

        // Rating and comment only appear for a user with a valid token; without one, both keep
        // their layout defaults.
        if(BaseActivity.hasValidToken()){
            // The rating row needs a non-null comment and a rank above zero, so a rank of 0 keeps
            // the stars and count hidden.
            if(result.getProductComments()!= null && result.getProductComments().getComment()!= null && result.getProductComments().getRank()>0){
                ratingBar.setRating(result.getProductComments().getRank());
                rateNumText.setText("("+result.getProductComments().getCount()+")");
                commentLayout.setVisibility(VISIBLE);
            }
            if(result.getProductComments()!=null){
                CommentResponse.Comment comment = result.getProductComments().getComment();
                if(comment!=null){
                    // This check is separate from the rank check, so a dated comment is shown even
                    // when the rank is 0 and the stars are hidden.
                    if(comment.getCdate()!=null){
                        commentView.setVisibility(VISIBLE);
                        commentView.bindComment(comment, result.getProductComments().getRank());
                    }
                }
            }
        }

        // The listener reads the four document fields at tap time, so setter calls made after
        // setData still reach the extras.
        contractDocumentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, HouseContractDocumentActivity.class);
                intent.putExtra("hasOwnershipCertificate", hasOwnershipCertificate);
                intent.putExtra("hasLandRegisteredDocument", hasLandRegisteredDocument);
                intent.putExtra("hasHouseTaxDocument", hasHouseTaxDocument);
                intent.putExtra("hasContract", hasContract);
                baseActivity.startActivity(intent);
            }
        });
    }

    /**
     * Fills two recyclers from the same result: a horizontal strip built with
     * setFacilities(result, true), and a two-column grid built with setFacilities(result, false).
     */
    public void setEquipment(HouseDataResponse.Result result) {
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(baseActivity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration2.setDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shape_question_5_diveder));
        equipmentRecycler5Item.setLayoutManager(linearLayoutManager2);
        ViewCompat.setNestedScrollingEnabled(equipmentRecycler5Item, false);
        equipmentRecycler5Item.addItemDecoration(dividerItemDecoration2);
        EquipmentPreviewAdapter equipmentPreviewAdapter2 = new EquipmentPreviewAdapter(baseActivity);
        equipmentRecycler5Item.setAdapter(equipmentPreviewAdapter2);
        // The strip adapter's boolean return decides the whole section: false hides the equipment
        // frame and skips building the grid.
        if(!equipmentPreviewAdapter2.setFacilities(result, true)){
            equipmentFrame.setVisibility(GONE);
        }else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(baseActivity, 2);
            equipmentRecycler.setLayoutManager(gridLayoutManager);
            equipmentRecycler.setNestedScrollingEnabled(false);
            // Converts a 15 dp gap to pixels for the grid spacing, so the gap keeps the same
            // physical size across screen densities.
            int padding = DensityUtils.dpToPx(baseActivity, 15f);
            equipmentRecycler.addItemDecoration(new GridSpacingItemDecoration((padding)));
            EquipmentPreviewAdapter equipmentPreviewAdapter = new EquipmentPreviewAdapter(baseActivity);
            equipmentRecycler.setAdapter(equipmentPreviewAdapter);
            equipmentPreviewAdapter.setFacilities(result, false);
        }
    }

    /**
     * The address label is always set; the map only moves when a map fragment exists.
     */
    public void setLocation(String address){
        labelText.setText(address);
        // Either fine or coarse location permission is enough; with neither granted, the camera is
        // left where it is.
        if (mapFragment != null && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
            mapFragment.moveCamera(UiUtil.geocodeAddress(context, address));
        }
    }

    /**
     * Short mode shows check-in and check-out times; long mode shows the shortest lease and the
     * deposit.
     */
    public void setRentalTime(HouseDataResponse.Result result){
        if(shortMode){
            shortestLeaseLayout.setVisibility(View.GONE);
            if(result.getAttributes().getCheckinTime()!=null){
                // Expects "HH:mm:ss" and keeps hours and minutes; "15:00:00" splits into three
                // parts and shows "15:00". A value with fewer than three parts, such as "15:00",
                // leaves the text unchanged.
                String[] hour = result.getAttributes().getCheckinTime().split(":");
                if(hour.length>=3) {
                    checkInText.setText(hour[0] +":"+hour[1]);
                }
            }
            if(result.getAttributes().getCheckoutTime()!=null){
                String[] hour = result.getAttributes().getCheckoutTime().split(":");
                if(hour.length>=3) {
                    checkOutText.setText(hour[0] +":"+hour[1]);
                }
            }
        }else{
            // With no usable type 101 extra, index 0 of the deposit array is used.
            int depositTime = 0;
            // extra type 101 carries the deposit range
            for(HouseDataResponse.PriceExtra priceExtra: result.getPriceExtra()){
                if(priceExtra.getExtraType() == 101){
                    if(priceExtra.getRange()!=null && priceExtra.getRange()!=0) {
                        depositTime = priceExtra.getRange() - 1;
                    }
                }
            }
            // The shortest rent time arrives as a string and is parsed before it is used as an
            // index into ShortestLeaseType.list.
            int shortestLease = HouseResourceMapper.safeParseInt(result.getAttributes().getShortestRentTime());
            checkInOutLayout.setVisibility(GONE);
            shortestLeaseText.setText(String.format(baseActivity.getString(R.string.text_shortest_lease_s), ShortestLeaseType.list.get(shortestLease)));
            depositText.setText(String.format(baseActivity.getString(R.string.text_deposit_s), ShortestLeaseType.getDepositArray2()[depositTime]));
        }
    }

    /**
     * Each text section is hidden when its text is empty; sections with text keep their layout
     * visibility.
     */
    public void setIntro(ConventionAndIntroBean conventionAndIntroBean){
        // The description is set even when it is empty, because hiding happens after the text is
        // set.
        introductionText.setText(conventionAndIntroBean.getDescription());
        if(TextUtils.isEmpty(conventionAndIntroBean.getDescription())) {
            introductionLayout.setVisibility(GONE);
        }

        // The private attraction paragraphs are joined twice, once for the empty check and again
        // for display; both calls get the same bean.
        if(TextUtils.isEmpty(HouseResourceMapper.joinParagraphs(conventionAndIntroBean.getPrivateAttractions()))) {
            privateAttractionsLayout.setVisibility(GONE);
        }else{
            privateAttractionsText.setText(HouseResourceMapper.joinParagraphs(conventionAndIntroBean.getPrivateAttractions()));
        }

        // The convention text depends on shortMode, so the same bean can give different text in
        // each mode.
        if(TextUtils.isEmpty(HouseResourceMapper.getConventionText(context, shortMode, conventionAndIntroBean))){
            livingConventionLayout.setVisibility(GONE);
        }else {
            livingConventionText.setText(HouseResourceMapper.getConventionText(context, shortMode, conventionAndIntroBean));
            // The expand toggle is wired only when convention text exists.
            ToggleAnimator.toggleViews(livingConventionExpanded, livingConventionIcon, livingConventionText);
        }

        if(shortMode) {
            rentalObjectLayout.setVisibility(GONE);
        }else {
            rentalObjectText.setText(HouseResourceMapper.getGuestTypeText(context, conventionAndIntroBean));
        }
    }

    /**
     * Replaces the listing's price with a contract's price and recomputes the extra fees from the
     * contract bean. The flexible-offer banner is hidden because it belongs to the listing
     * pricing.
     */
    public void setContractContentPrice(PricingSettingLongBean pricingSettingBean){
        priceText.setText(String.format(baseActivity.getString(R.string.text_price), "TWD", priceFormat.format(pricingSettingBean.getPrice()), shortMode? baseActivity.getString(R.string.a_day) : baseActivity.getString(R.string.a_month)));
        offerLayout.setVisibility(GONE);
        setPriceOther(pricingSettingBean);
    }

    /**
     * If none of the eight custom fee flags is set, the whole section is hidden and no row is
     * touched.
     */
    public void setPriceOther(PricingSettingLongBean pricingSettingBean){
        if( !pricingSettingBean.isCustomManagementFee() && !pricingSettingBean.isCustomCleanCost()
                && !pricingSettingBean.isCustomCableTv() && !pricingSettingBean.isCustomNetworkFee()
                && !pricingSettingBean.isCustomWaterFee() && !pricingSettingBean.isCustomElectricityFee()
                && !pricingSettingBean.isCustomGasFee() && !pricingSettingBean.isCustomNaturalGasFee()){
            priceOtherLayout.setVisibility(GONE);
        }else {
            if (pricingSettingBean.isCustomManagementFee()) {
                managementFeeLayout.setVisibility(VISIBLE);
                // Each fee amount is stored as a string and parsed with Double.valueOf, so a set
                // flag needs a numeric string or a NumberFormatException is thrown; "1200" becomes
                // 1200.0 for the template.
                managementFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(pricingSettingBean.getCustomManagementFeeString())));
            } else {
                managementFeeLayout.setVisibility(GONE);
            }

            if (pricingSettingBean.isCustomCleanCost()) {
                cleanCostLayout.setVisibility(VISIBLE);
                cleanCostText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(pricingSettingBean.getCustomCleanCostString())));
            } else {
                cleanCostLayout.setVisibility(GONE);
            }

            if (pricingSettingBean.isCustomCableTv()) {
                cableTvLayout.setVisibility(VISIBLE);
                cableTvText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(pricingSettingBean.getCustomCableTvString())));
            } else {
                cableTvLayout.setVisibility(GONE);
            }

            if (pricingSettingBean.isCustomNetworkFee()) {
                networkFeeLayout.setVisibility(VISIBLE);
                networkFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(pricingSettingBean.getCustomNetworkFeeString())));
            } else {
                networkFeeLayout.setVisibility(GONE);
            }

            if (pricingSettingBean.isCustomWaterFee()) {
                waterFeeLayout.setVisibility(VISIBLE);
                // Water, electricity and gas use the two-value template, which adds a prepaid
                // amount; the other fees use the monthly template with one value.
                waterFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2), Double.valueOf(pricingSettingBean.getCustomWaterFeeString()), Double.valueOf(pricingSettingBean.getCustomWaterFeePrepaid())));
            } else {
                waterFeeLayout.setVisibility(GONE);
            }

            if (pricingSettingBean.isCustomElectricityFee()) {
                electricityFeeLayout.setVisibility(VISIBLE);
                electricityFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2), Double.valueOf(pricingSettingBean.getCustomElectricityFeeString()), Double.valueOf(pricingSettingBean.getCustomElectricityFeePrepaidg())));
            } else {
                electricityFeeLayout.setVisibility(GONE);
            }

            if (pricingSettingBean.isCustomGasFee()) {
                gasFeeLayout.setVisibility(VISIBLE);
                gasFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2), Double.valueOf(pricingSettingBean.getCustomGasFeeString()), Double.valueOf(pricingSettingBean.getCustomGasFeePrepaid())));
            } else {
                gasFeeLayout.setVisibility(GONE);
            }

            if (pricingSettingBean.isCustomNaturalGasFee()) {
                naturalGasFeeLayout.setVisibility(VISIBLE);
                naturalGasFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(pricingSettingBean.getCustomNaturalGasFeeString())));
            } else {
                naturalGasFeeLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Short mode shows one of three preset cancellation texts. Long mode shows clauses one by one,
     * each switched on by its own flag.
     */
    public void setCheckoutPolicy(CheckoutPolicyBean checkoutPolicyBean){
        if(shortMode){
            // Level 1 maps to the level0 strings and level 2 to level1; every other value,
            // including 0 or 3, falls through to the level2 strings.
            if(checkoutPolicyBean.getPolicyLevel()==1){
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level0_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level0));
            }else if(checkoutPolicyBean.getPolicyLevel()==2){
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level1_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level1));
            }else{
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level2_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level2));
            }
            ToggleAnimator.toggleViews(checkoutPolicyExpanded, checkoutPolicyIcon, checkoutPolicyShortLayout);
        }else{
            // In long mode, clause layouts are only ever made visible here, never hidden, so an
            // unset flag relies on the layout's hidden default.
            if (checkoutPolicyBean.isbTerminationOfContract()) {
                contractTerminationLayout.setVisibility(VISIBLE);
                // Notify and amount are offset by one before the list lookup, so notify 0 reads
                // listNotify[1]; each list must hold at least value + 2 entries.
                String terminationString = String.format(baseActivity.getString(R.string.text_termination_of_contract_and_compensation), ShortestLeaseType.listNotify.get(checkoutPolicyBean.getNotify() + 1), ShortestLeaseType.listAamount.get(checkoutPolicyBean.getAmount() + 1));
                terminationText.setText(terminationString);

            }

            if (checkoutPolicyBean.isbLossOfDamages()) {
                lossOfDamagesLayout.setVisibility(VISIBLE);
                String lossOfDamagesString = String.format(baseActivity.getString(R.string.text_loss_of_damages), String.valueOf(checkoutPolicyBean.getKeyPrice()));
                lossOfDamagesText.setText(lossOfDamagesString);
            }

            if (checkoutPolicyBean.isbHouseReturn()) {
                houseReturnLayout.setVisibility(VISIBLE);
                // Defaults to the "according to the status quo" wording and switches to "as it is"
                // only when houseReturn equals 1. The phrase is wrapped in <u> tags, so it must be
                // rendered as HTML through UiUtil.setHtmlText.
                String returnText = String.format(baseActivity.getString(R.string.text_house_return_instructions), "<u>" + baseActivity.getString(R.string.return_according_to_the_status_quo) + "</u>");
                if (checkoutPolicyBean.getHouseReturn() == 1) {
                    returnText = String.format(baseActivity.getString(R.string.text_house_return_instructions), "<u>" + baseActivity.getString(R.string.return_as_it_is) + "</u>");
                }
                UiUtil.setHtmlText(houseReturnText, returnText);
            }

            if (!TextUtils.isEmpty(checkoutPolicyBean.getCustomPolicy())) {
                leasePolicyLayout.setVisibility(VISIBLE);
                leasePolicyText.setText(checkoutPolicyBean.getCustomPolicy());
            }

            // The toggle here controls the long layout; the short branch wires the same expander
            // to the short layout instead.
            ToggleAnimator.toggleViews(checkoutPolicyExpanded, checkoutPolicyIcon, checkoutPolicyLongLayout);
        }
    }

    /**
     * Only makes the frame visible; the tap listener comes from setData, so a tap before setData
     * does nothing.
     */
    public final void showContractButton(){
        contractDocumentFrame.setVisibility(VISIBLE);
    }

    /**
     * Stored only; the value takes effect the next time the contract frame is tapped.
     */
    public void setHasOwnershipCertificate(boolean hasOwnershipCertificate){
        this.hasOwnershipCertificate = hasOwnershipCertificate;
    }

    public void setHasLandRegisteredDocument(boolean hasLandRegisteredDocument){
        this.hasLandRegisteredDocument = hasLandRegisteredDocument;
    }

    public void setHasHouseTaxDocument(boolean hasHouseTaxDocument){
        this.hasHouseTaxDocument = hasHouseTaxDocument;
    }

    /**
     * Any int is accepted and passed on as is; this view never interprets it.
     */
    public void setHasContract(int hasContract){
        this.hasContract = hasContract;
    }

}
