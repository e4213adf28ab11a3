/*
 * Fills a house-listing preview screen from a HouseDataResponse.Result, using views and state such
 * as shortMode, baseActivity, context, equipment and mapFragment that it inherits from
 * HousePreviewView. setData is the entry point. It first decides between short-term and long-term
 * mode from the first source's type, then fills the title, price, room patterns, facilities, map
 * location, rental times, introduction, extra fees, checkout policy and ratings. Most of the other
 * setters branch on shortMode, so they rely on setData having set it first. The equipment bean is
 * mapped on a background thread and applied through post, so facility trimming finishes after the
 * rest of setData.
 */
package com.norrelio.mygohomelandlord.activity.housepreview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.GridSpacingItemDecoration;
import com.norrelio.mygohomeclient.Utility.ToggleAnimator;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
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

public class LandlordHousePreviewView extends HousePreviewView {

    public LandlordHousePreviewView(Context context) {
        super(context);
    }

    public LandlordHousePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every lookup here reads source index 0, so result.getSource() must hold at least one entry.
     * shortMode is only ever switched on in this method, never back to false.
     */
    public void setData(final HouseDataResponse.Result result){
        spaceView.setVisibility(GONE);
        if(result.getSource().get(0).getIdSourceType() == 1)
            shortMode = true;


        if(!shortMode) {
            // Long-term listings relabel the checkout policy heading as a lease termination
            // policy.
            checkoutPolicyText.setText(R.string.txt_termination_of_lease_policy);
        }

        // The equipment bean is built on a separate thread, and the facility sections are trimmed
        // afterwards on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the mapping runs off the UI thread; views and shared fields are not touched
                // here.
                final EquipmentBean mapped = HouseResourceMapper.toEquipmentBean(context, result);
                // The views and the field the taps read change on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The equipment field must be assigned before the two hide calls, because
                        // they read the freshly mapped bean. Until this runnable runs, equipment
                        // keeps whatever value it held before.
                        equipment = mapped;
                        hideAccessFreeFacilities();
                        hideOtherFacilities();
                    }
                });
            }
        }).start();

        productUuid = result.getProductUuid();

        // Looks up labels by index in HouseResourceType's lists and joins them with "・". For
        // example, property type 0 and room type 2 give listLong[0]・roomList[2].
        String roomType = HouseResourceType.listLong.get(result.getSource().get(0).getContent().getPropertyType())
                + "・" + HouseResourceType.roomList.get(result.getSource().get(0).getContent().getRoomType());


        // A non-empty code box, smart lock or employee value is enough to mark the listing as self
        // check-in.
        if (!TextUtils.isEmpty(result.getAttributes().getCodeBox()) || !TextUtils.isEmpty(result.getAttributes().getSmartLock()) || !TextUtils.isEmpty(result.getAttributes().getEmployee())) {
            roomType += "・" + getResources().getString(R.string.text_self_check_in);
        }

        roomTypeText.setText(roomType);

        titleText.setText(result.getName());
        // The price is grouped in the default locale's style, for example 12000 becomes "12,000"
        // in English. It is shown per day in short mode and per month otherwise.
        priceText.setText(String.format(baseActivity.getString(R.string.text_price),
                "TWD", NumberFormat.getInstance().format(result.getPrice()),
                shortMode ? baseActivity.getString(R.string.a_day) : baseActivity.getString(R.string.a_month)));

        // The extra-bed notice is only ever made visible here; a zero bed limit leaves its current
        // visibility as it is.
        if (result.getBedLimit() > 0) {
            extraBedText.setVisibility(VISIBLE);
        }

        if (HouseResourceMapper.hasFlexiblePricing(result)) {
            offerLayout.setVisibility(VISIBLE);

            // Reads the entry at index 1, so a listing with flexible pricing must yield at least
            // two price entries. The unit added after the range is nights in short mode and months
            // otherwise.
            String rangeStr = HouseResourceMapper.getFlexiblePriceList(result).get(1).getRange() + (shortMode? baseActivity.getString(R.string.text_night) : baseActivity.getString(R.string.text_month));

            offerText.setText(String.format(baseActivity.getString(R.string.text_offer), rangeStr));
        }

        PatternBean pattern = HouseResourceMapper.toPatternBean(result);
        AddressBean address = HouseResourceMapper.toAddressBean(result, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        patternRecycler.setLayoutManager(layoutManager);
        patternRecycler.setNestedScrollingEnabled(false);

        // Orientation 0 is DividerItemDecoration.HORIZONTAL, which matches the horizontal layout
        // manager above.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 0);
        decoration.setDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shape_question_diveder));
        patternRecycler.addItemDecoration(decoration);

        ContentPreviewAdapter adapter = new ContentPreviewAdapter(baseActivity);
        patternRecycler.setAdapter(adapter);

        // The adapter gets shortMode as well, so the pattern cards can differ between short-term
        // and long-term listings.
        adapter.setPattern(pattern, address,shortMode);

        setEquipment(result);

        String propertyTypeLabel = result.getSource().get(0).getContent().getLabel();

        setLocation(propertyTypeLabel);

        setRentalTime(result);

        setIntro(HouseResourceMapper.toConventionBean(result));

        if(shortMode) {
            priceOtherLayout.setVisibility(GONE);
        }else{
            setPriceOther(HouseResourceMapper.toPricingSettingLongBean(result));
        }

        setCheckoutPolicy(HouseResourceMapper.toCheckoutPolicyBean(result));
        // Landlord rating summary
        if(result.getSource().get(0).getContent().getLandloardComments() != null
                && result.getSource().get(0).getContent().getLandloardComments().getComment() != null
                && result.getSource().get(0).getContent().getLandloardComments().getRank() > 0 ){
            // This branch runs only when landlord comments exist, carry a comment and have a rank
            // above zero. The count is shown in parentheses, such as "(12)".
            moreLayout.setVisibility(VISIBLE);

            ratingBar.setRating(result.getSource().get(0).getContent().getLandloardComments().getRank());
            rateNumText.setText("(" + result.getSource().get(0).getContent().getLandloardComments().getCount() + ")");

            commentLayout.setVisibility(VISIBLE);

        }else{
            moreLayout.setVisibility(GONE);
            commentLayout.setVisibility(GONE);
        }


        // Product comment
        if(result.getProductComments() != null) {
            // If getProductComments() is null, commentView's visibility is left unchanged.
            // Otherwise it is shown only when getShowComment() allows it and the comment has a
            // note.
            CommentResponse.Comment comment = result.getProductComments().getComment();
            if (getShowComment() && comment != null && comment.getNote() != null) {
                commentView.setVisibility(VISIBLE);
                commentView.bindComment(comment, result.getProductComments().getRank());
            } else {
                commentView.setVisibility(GONE);
            }
        }

    }

    /**
     * Builds two facility lists from the same result. The horizontal strip calls setFacilities
     * with true. If that call reports nothing to show, the whole equipment frame is hidden and the
     * two-column grid is never set up. Otherwise the grid, spaced 15dp apart, gets a second
     * adapter filled with the false variant.
     */
    public void setEquipment(HouseDataResponse.Result result){

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 0);
        itemDecoration.setDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shape_question_5_diveder));

        equipmentRecycler5Item.setLayoutManager(layoutManager);
        ViewCompat.setNestedScrollingEnabled(equipmentRecycler5Item, false);
        equipmentRecycler5Item.addItemDecoration(itemDecoration);


        EquipmentPreviewAdapter adapter5 = new EquipmentPreviewAdapter(baseActivity);
        equipmentRecycler5Item.setAdapter(adapter5);

        boolean hasFive = adapter5.setFacilities(result, true);

        if(!hasFive){
            equipmentFrame.setVisibility(GONE);
            return;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        equipmentRecycler.setLayoutManager(gridLayoutManager);
        equipmentRecycler.setNestedScrollingEnabled(false);

        int spacing = DensityUtils.dpToPx(baseActivity,15);
        equipmentRecycler.addItemDecoration(new GridSpacingItemDecoration(spacing));

        EquipmentPreviewAdapter equipmentViewAdapter = new EquipmentPreviewAdapter(baseActivity);
        equipmentRecycler.setAdapter(equipmentViewAdapter);

        equipmentViewAdapter.setFacilities(result, false);
    }

    /**
     * Shows the label text and, when possible, centres the map on that label, which is passed to
     * UiUtil.geocodeAddress.
     */
    public void setLocation(String propertyTypeLabel){

        labelText.setText(propertyTypeLabel);

        //因為有可能 mapView 沒建起來 所以雙重保護

        if(mapFragment != null) {
            // Either fine or coarse location permission is enough. With neither granted, the
            // camera is not moved.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No location permission granted
            } else {
                mapFragment.moveCamera(UiUtil.geocodeAddress(context, propertyTypeLabel));
            }
        }
    }

    /**
     * In short mode, this shows check-in and check-out times and hides the shortest-lease row. In
     * long mode, it shows the shortest lease and deposit and hides the check-in/out row.
     */
    public void setRentalTime(HouseDataResponse.Result result){

        if(shortMode) {
            shortestLeaseLayout.setVisibility(GONE);

            if(result.getAttributes().getCheckinTime() != null ){
                // Times arrive as colon-separated parts. "15:00:00" becomes "15:00". A value with
                // fewer than three parts leaves the text view untouched.
                String[] checkInTime = result.getAttributes().getCheckinTime().split(":");

                if(checkInTime.length >= 3 ) {
                    //HH:mm:ss -> HH:mm
                    checkInText.setText(checkInTime[0] +  ":" + checkInTime[1] );
                }
            }

            if(result.getAttributes().getCheckoutTime() != null ){
                String[] checkOutTime = result.getAttributes().getCheckoutTime().split(":");

                if(checkOutTime.length >= 3 ) {
                    checkOutText.setText(checkOutTime[0] +  ":" + checkOutTime[1] );
                }
            }

        }else{

            // The deposit index defaults to 0 and comes from the price extra with type 101. Its
            // range minus one is used, so a range of 3 selects getDepositArray2()[2]. A null or
            // zero range keeps the default. If several type-101 entries exist, the last one with a
            // usable range wins.
            int deposit = 0;

            for (HouseDataResponse.PriceExtra priceExtra : result.getPriceExtra()) {
                if (priceExtra.getExtraType() == 101) {
                    if (priceExtra.getRange() != null && priceExtra.getRange() != 0) {
                        deposit =  priceExtra.getRange() - 1;
                    }
                }
            }

            // The parsed value is used directly as an index into ShortestLeaseType.list, so it
            // must fall within that list.
            int shortTime  = HouseResourceMapper.safeParseInt(result.getAttributes().getShortestRentTime());

            checkInOutLayout.setVisibility(GONE);
            shortestLeaseText.setText(String.format(baseActivity.getString(R.string.text_shortest_lease_s), ShortestLeaseType.list.get(shortTime)));
            depositText.setText(String.format(baseActivity.getString(R.string.text_deposit_s), ShortestLeaseType.getDepositArray2()[deposit]));


        }
    }

    /**
     * Each introduction section is hidden when its text is empty and filled otherwise. Rental
     * object information applies only to long-term listings.
     */
    public void setIntro(ConventionAndIntroBean conventionAndIntro){

        introductionText.setText(conventionAndIntro.getDescription() );
        if(TextUtils.isEmpty(conventionAndIntro.getDescription()) ){
            introductionLayout.setVisibility(GONE);
        }

        // joinParagraphs is called twice, once for the empty check and once for the text; both
        // calls take the same input.
        if(TextUtils.isEmpty(HouseResourceMapper.joinParagraphs(conventionAndIntro.getPrivateAttractions())) ){
            privateAttractionsLayout.setVisibility(GONE);
        }else{
            privateAttractionsText.setText(HouseResourceMapper.joinParagraphs(conventionAndIntro.getPrivateAttractions()) );
        }

        if(TextUtils.isEmpty(HouseResourceMapper.getConventionText(context, shortMode ,conventionAndIntro))){
            livingConventionLayout.setVisibility(GONE);
        }else{

            livingConventionText.setText(HouseResourceMapper.getConventionText(context, shortMode ,conventionAndIntro));
            // Toggling is wired up only when the convention text is non-empty.
            ToggleAnimator.toggleViews(livingConventionExpanded, livingConventionIcon,livingConventionText);
        }

        if(shortMode) {
            rentalObjectLayout.setVisibility(GONE);
        }else{
            rentalObjectText.setText(HouseResourceMapper.getGuestTypeText(context, conventionAndIntro));
        }


    }

    /**
     * If none of the eight custom-fee flags is set, the whole extra-fee section is hidden and
     * nothing else runs. Each enabled fee has its amount string parsed with Double.valueOf, so a
     * non-numeric string throws NumberFormatException.
     */
    public void setPriceOther(PricingSettingLongBean priceOther){

        if(!priceOther.isCustomManagementFee() && !priceOther.isCustomCleanCost() && !priceOther.isCustomCableTv()
                && !priceOther.isCustomNetworkFee() && !priceOther.isCustomWaterFee() && !priceOther.isCustomElectricityFee()
                && !priceOther.isCustomGasFee() && !priceOther.isCustomNaturalGasFee() ){
            priceOtherLayout.setVisibility(GONE);
            return;
        }

        if(priceOther.isCustomManagementFee()){
            managementFeeLayout.setVisibility(VISIBLE);
            managementFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(priceOther.getCustomManagementFeeString())));
        }else{
            managementFeeLayout.setVisibility(GONE);
        }

        if(priceOther.isCustomCleanCost()){
            cleanCostLayout.setVisibility(VISIBLE);
            cleanCostText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(priceOther.getCustomCleanCostString())));
        }else{
            cleanCostLayout.setVisibility(GONE);
        }

        if(priceOther.isCustomCableTv()){
            cableTvLayout.setVisibility(VISIBLE);
            cableTvText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(priceOther.getCustomCableTvString())));
        }else{
            cableTvLayout.setVisibility(GONE);
        }

        if(priceOther.isCustomNetworkFee()){
            networkFeeLayout.setVisibility(VISIBLE);
            networkFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(priceOther.getCustomNetworkFeeString())));
        }else{
            networkFeeLayout.setVisibility(GONE);
        }

        if(priceOther.isCustomWaterFee()){ //prepaid
            waterFeeLayout.setVisibility(VISIBLE);
            // Water, electricity and gas use the second format, which takes two numbers: the fee
            // and its prepaid amount.
            waterFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2), Double.valueOf(priceOther.getCustomWaterFeeString()),Double.valueOf(priceOther.getCustomWaterFeePrepaid())));
        }else{
            waterFeeLayout.setVisibility(GONE);
        }

        if(priceOther.isCustomElectricityFee()){ //prepaid
            electricityFeeLayout.setVisibility(VISIBLE);
            electricityFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2), Double.valueOf(priceOther.getCustomElectricityFeeString()),Double.valueOf(priceOther.getCustomElectricityFeePrepaidg())));
        }else{
            electricityFeeLayout.setVisibility(GONE);
        }

        if(priceOther.isCustomGasFee()){ //prepaid
            gasFeeLayout.setVisibility(VISIBLE);
            gasFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2), Double.valueOf(priceOther.getCustomGasFeeString()),Double.valueOf(priceOther.getCustomGasFeePrepaid())));
        }else{
            gasFeeLayout.setVisibility(GONE);
        }

        if(priceOther.isCustomNaturalGasFee()){
            naturalGasFeeLayout.setVisibility(VISIBLE);
            naturalGasFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month), Double.valueOf(priceOther.getCustomNaturalGasFeeString())));
        }else{
            naturalGasFeeLayout.setVisibility(GONE);
        }
    }

    /**
     * In short mode, policy level 1 maps to the level0 texts and level 2 to level1. Any other
     * value, including 0, falls through to level2. The method then wires the short-policy toggle
     * and returns early, so none of the long-term sections below are touched.
     */
    public void setCheckoutPolicy(CheckoutPolicyBean checkoutPolicy){


        if(shortMode) {

            if(checkoutPolicy.getPolicyLevel() == 1){
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level0_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level0));
            }else if(checkoutPolicy.getPolicyLevel() == 2){
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level1_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level1));
            }else{
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level2_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level2));
            }

            ToggleAnimator.toggleViews(checkoutPolicyExpanded, checkoutPolicyIcon, checkoutPolicyShortLayout);
            return;
        }

        if(checkoutPolicy.isbTerminationOfContract()){
            contractTerminationLayout.setVisibility(VISIBLE);


            String msg = baseActivity.getString(R.string.text_termination_of_contract_and_compensation);

            // getNotify() and getAmount() are indices into the notify and amount arrays, so each
            // must lie within its array's bounds.
            msg = String.format(msg, ShortestLeaseType.getNotifyArray()[checkoutPolicy.getNotify()],  ShortestLeaseType.getAamountArray()[checkoutPolicy.getAmount()]);
            terminationText.setText(msg);
        }

        if(checkoutPolicy.isbLossOfDamages()){
            lossOfDamagesLayout.setVisibility(VISIBLE);

            String msg = baseActivity.getString(R.string.text_loss_of_damages);
            msg = String.format(msg, String.valueOf(checkoutPolicy.getKeyPrice()));
            lossOfDamagesText.setText(msg);
        }

        if(checkoutPolicy.isbHouseReturn()){
            houseReturnLayout.setVisibility(VISIBLE);

            String msg = baseActivity.getString(R.string.text_house_return_instructions);

            // The default wording underlines the "according to the status quo" phrase. When
            // getHouseReturn() is 1, the message is rebuilt from the same template with the "as it
            // is" phrase instead. Both versions are rendered as HTML so the <u> tags take effect.
            String s = "<u>" + baseActivity.getString(R.string.return_according_to_the_status_quo) + "</u>";

            msg = String.format(msg,s );

            if(checkoutPolicy.getHouseReturn() == 1){
                msg = baseActivity.getString(R.string.text_house_return_instructions);
                String s2 = "<u>" + baseActivity.getString(R.string.return_as_it_is) + "</u>";
                msg = String.format(msg,s2 );
            }

            UiUtil.setHtmlText( houseReturnText, msg);
        }

        // The custom policy row is only ever made visible here, when the text is non-empty.
        if(!TextUtils.isEmpty(checkoutPolicy.getCustomPolicy())){
            leasePolicyLayout.setVisibility(VISIBLE);
            leasePolicyText.setText( checkoutPolicy.getCustomPolicy() );
        }

        // The expand toggle for the long-term layout is always wired at the end, whichever
        // long-term sections were shown.
        ToggleAnimator.toggleViews(checkoutPolicyExpanded, checkoutPolicyIcon, checkoutPolicyLongLayout);
    }



}
