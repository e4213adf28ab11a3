/*
 * Fills a house preview screen from the beans collected while a house resource is being added.
 * Each public setter takes one bean or a few values, writes text into inherited views, and shows
 * or hides whole sections. Most setters branch on the inherited shortMode flag, choosing per-day
 * or per-month wording, check-in times or lease terms, and different checkout policy text. In
 * short mode the extra-fees and rental-object sections are hidden. The views, baseActivity,
 * context and shortMode all come from HousePreviewView and are dereferenced directly, so they must
 * already be set when a setter runs.
 */
package com.norrelio.mygohomelandlord.addhouseresource.housepreview;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.GridSpacingItemDecoration;
import com.norrelio.mygohomeclient.Utility.ToggleAnimator;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.view.HousePreviewView;
import com.norrelio.mygohomelandlord.adapter.ContentPreviewAdapter;
import com.norrelio.mygohomelandlord.adapter.EquipmentPreviewAdapter;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;
import com.norrelio.mygohomelandlord.addhouseresource.data.ShortestLeaseType;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.AddressBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckoutPolicyBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.ConventionAndIntroBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PatternBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingLongBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.RentalTimeBean;

import java.text.NumberFormat;

public class AddHousePreviewView extends HousePreviewView {
    public AddHousePreviewView(Context context) {
        super(context);
    }

    public AddHousePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the room type and address into the header, then builds the price line. The three
     * booleans only ever turn their sections on; passing false leaves that view as it is.
     */
    public final void setPriceInfo(String room, String address, double basePrice, boolean addBed, boolean discount, int day, boolean cleanCostNeeded) {
        this.roomTypeText.setText(room);
        this.titleText.setText(address);
        String price = "";
        // A zero or negative price leaves the number empty, so the price line is still shown, with
        // "TWD" and the unit but no amount.
        if (basePrice > 0.0D) {
            // Formats with the default locale's grouping. For example, 12345.0 becomes "12,345"
            // under an English locale.
            price = NumberFormat.getNumberInstance().format(basePrice);
        }
        // The unit is the per-day string in short mode and the per-month string otherwise. So one
        // format call covers both rental kinds.
        this.priceText.setText(String.format(this.baseActivity.getString(R.string.text_price), "TWD", price, this.shortMode ? this.baseActivity.getString(R.string.a_day) : this.baseActivity.getString(R.string.a_month)));
        if (addBed) {
            this.extraBedText.setVisibility(View.VISIBLE);
        }

        if (discount) {
            this.offerLayout.setVisibility(View.VISIBLE);
            // The day count is joined directly to the unit word. For example, 7 in short mode
            // gives "7" plus the night string, which then fills text_offer.
            String discountText = day + (this.shortMode ? this.baseActivity.getString(R.string.text_night) : this.baseActivity.getString(R.string.text_month));
            this.offerText.setText(String.format(this.baseActivity.getString(R.string.text_offer), discountText));
        }

        if (cleanCostNeeded) {
            this.addedServiceCleanLayout.setVisibility(View.VISIBLE);
        }

    }

    public final void setPatternList(PatternBean pattern, AddressBean address) {
        // A horizontal list with nested scrolling off, so this row scrolls sideways without taking
        // vertical scroll from the page around it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.patternRecycler.setLayoutManager(layoutManager);
        this.patternRecycler.setNestedScrollingEnabled(false);
        // The 0 passed here is DividerItemDecoration.HORIZONTAL, matching the horizontal layout
        // manager, so dividers are drawn between items side by side.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), 0);
        dividerItemDecoration.setDrawable(android.support.v4.content.ContextCompat.getDrawable(this.baseActivity, R.drawable.shape_question_diveder));
        this.patternRecycler.addItemDecoration(dividerItemDecoration);
        ContentPreviewAdapter contentPreviewAdapter = new ContentPreviewAdapter(this.baseActivity);
        this.patternRecycler.setAdapter(contentPreviewAdapter);
        // The adapter is attached before its data is set. It receives the address and shortMode
        // together with the pattern.
        contentPreviewAdapter.setPattern(pattern, address, this.shortMode);
    }

    /**
     * Both recyclers show the same bean. They differ only in the boolean passed to setEquipment: true
     * for the divided strip, false for the two-column grid.
     */
    public void setEquipment(EquipmentBean equipment) {
        // The bean is stored on the inherited field before the two hide calls and before either
        // adapter is filled.
        this.equipment = equipment;
        this.hideAccessFreeFacilities();
        this.hideOtherFacilities();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), 0);
        dividerItemDecoration.setDrawable(android.support.v4.content.ContextCompat.getDrawable(this.baseActivity, R.drawable.shape_question_5_diveder));
        // The first recycler is a horizontal strip with its own divider drawable, separate from
        // the pattern list's divider.
        this.equipmentRecycler5Item.setLayoutManager(layoutManager);
        this.equipmentRecycler5Item.setNestedScrollingEnabled(false);
        this.equipmentRecycler5Item.addItemDecoration(dividerItemDecoration);
        EquipmentPreviewAdapter equipmentItemPreviewAdapter5 = new EquipmentPreviewAdapter(this.baseActivity);
        this.equipmentRecycler5Item.setAdapter(equipmentItemPreviewAdapter5);
        equipmentItemPreviewAdapter5.setEquipment(equipment, true);
        // The second recycler lays the same equipment out two per row.
        GridLayoutManager layoutManagerEquipment = new GridLayoutManager(getContext(), 2);
        this.equipmentRecycler.setLayoutManager(layoutManagerEquipment);
        // 15 dp is converted to pixels by DensityUtils, so the grid spacing keeps the same
        // physical size on different screen densities.
        int spacingInPixels = DensityUtils.dpToPx(this.baseActivity, 15.0F);
        this.equipmentRecycler.addItemDecoration(new GridSpacingItemDecoration(spacingInPixels));
        EquipmentPreviewAdapter equipmentItemPreviewAdapter = new EquipmentPreviewAdapter(this.baseActivity);
        this.equipmentRecycler.setAdapter(equipmentItemPreviewAdapter);
        equipmentItemPreviewAdapter.setEquipment(equipment, false);
    }

    /**
     * Always shows the address text. The map only moves when a map fragment exists and either
     * location permission is granted; otherwise the label is the only change.
     */
    public void setLocation(String address) {
        this.labelText.setText(address);
        // A final copy is needed because the anonymous Runnable below captures it.
        final String addressRes = address;
        if (this.mapFragment != null) {
            // 0 is PackageManager.PERMISSION_GRANTED. Either fine or coarse location is enough.
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) == 0 || android.support.v4.app.ActivityCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
                // Posting to the label defers geocoding and the camera move to the label's message
                // queue, after the current layout work.
                this.labelText.post(new Runnable() {
                    @Override
                    public void run() {
                        AddHousePreviewView.this.mapFragment.moveCamera(UiUtil.geocodeAddress(AddHousePreviewView.this.context, addressRes));
                    }
                });
            }

        }
    }

    public final void setRentalTime(RentalTimeBean bean, int depositIndex) {
        // Short mode hides the lease-length row and shows check-in and check-out times. Long mode
        // hides those times and shows lease length and deposit instead.
        if (this.shortMode) {
            shortestLeaseLayout.setVisibility(View.GONE);
            String checkInTime;
            if (!TextUtils.isEmpty(bean.getCheckInTime())) {
                checkInTime = bean.getCheckInTime();
                // The last three characters are dropped. For example, "14:00:00" shows as "14:00".
                // A non-empty value shorter than three characters makes substring throw.
                checkInText.setText(checkInTime.substring(0, checkInTime.length()-3));
            }
            if (!TextUtils.isEmpty(bean.getCheckOutTime())) {
                // The same local variable is reused for the check-out time and trimmed the same
                // way.
                checkInTime = bean.getCheckOutTime();
                checkOutText.setText(checkInTime.substring(0, checkInTime.length()-3));
            }
        } else {
            checkInOutLayout.setVisibility(View.GONE);
            // The shortest-lease value is converted with Integer.valueOf and used to look up its
            // label in ShortestLeaseType.list. So it must be a numeric value that the list holds.
            shortestLeaseText.setText(String.format(baseActivity.getString(R.string.text_shortest_lease_s), ShortestLeaseType.list.get(Integer.valueOf(bean.getShortestLease()))));
            // depositIndex picks the deposit label directly from getDepositArray2, so it must lie
            // within that array's bounds.
            depositText.setText(String.format(baseActivity.getString(R.string.text_deposit_s), ShortestLeaseType.getDepositArray2()[depositIndex]));
        }
    }


    public void setIntro(ConventionAndIntroBean bean) {
        // The description is written even when empty. An empty one then hides its whole section.
        introductionText.setText(bean.getDescription());
        if(TextUtils.isEmpty(bean.getDescription())){
            introductionLayout.setVisibility(View.GONE);
        }
        // Attractions are joined into one text by HouseResourceMapper. An empty result hides the
        // section; otherwise the joined text is shown.
        if(TextUtils.isEmpty(HouseResourceMapper.joinParagraphs(bean.getPrivateAttractions()))){
            privateAttractionsLayout.setVisibility(View.GONE);
        }else{
            privateAttractionsText.setText(HouseResourceMapper.joinParagraphs(bean.getPrivateAttractions()));
        }

        // The convention text depends on shortMode. The expand toggle is wired only when there is
        // text to expand.
        if(TextUtils.isEmpty(HouseResourceMapper.getConventionText(context,shortMode,bean))){
            livingConventionLayout.setVisibility(View.GONE);
        }else{
            livingConventionText.setText(HouseResourceMapper.getConventionText(context,shortMode,bean));
            ToggleAnimator.toggleViews(livingConventionExpanded,livingConventionIcon,livingConventionText);
        }

        // The rental-object section exists only for long rentals. Short mode hides it and never
        // computes the guest type text.
        if(shortMode){
            rentalObjectLayout.setVisibility(View.GONE);
        }else{
            rentalObjectText.setText(HouseResourceMapper.getGuestTypeText(context,bean));
        }
    }

    public void setPriceOther(PricingSettingLongBean bean){
        if(shortMode){
            priceOtherLayout.setVisibility(View.GONE);
        }else{
            // The extra-fees block appears only in long mode and only when at least one custom-fee
            // flag is set.
            if(bean.isCustomManagementFee()||bean.isCustomCleanCost()||bean.isCustomCableTv()||bean.isCustomNetworkFee()||
                    bean.isCustomWaterFee()||bean.isCustomElectricityFee()||bean.isCustomGasFee()||bean.isCustomNaturalGasFee()){
                // Each fee sets its row both visible and gone, so calling again with a different
                // bean gives the right rows. Every fee string must parse as a double, or
                // Double.valueOf throws NumberFormatException.
                if(bean.isCustomManagementFee()){
                    managementFeeLayout.setVisibility(View.VISIBLE);
                    managementFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month),Double.valueOf(bean.getCustomManagementFeeString())));
                }else{
                    managementFeeLayout.setVisibility(View.GONE);
                }

                if(bean.isCustomCleanCost()){
                    cleanCostLayout.setVisibility(View.VISIBLE);
                    cleanCostText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month),Double.valueOf(bean.getCustomCleanCostString())));
                }else{
                    cleanCostLayout.setVisibility(View.GONE);
                }

                if(bean.isCustomCableTv()){
                    cableTvLayout.setVisibility(View.VISIBLE);
                    cableTvText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month),Double.valueOf(bean.getCustomCableTvString())));
                }else{
                    cableTvLayout.setVisibility(View.GONE);
                }

                if(bean.isCustomNetworkFee()){
                    networkFeeLayout.setVisibility(View.VISIBLE);
                    networkFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month),Double.valueOf(bean.getCustomNetworkFeeString())));
                }else{
                    networkFeeLayout.setVisibility(View.GONE);
                }

                if(bean.isCustomWaterFee()){
                    waterFeeLayout.setVisibility(View.VISIBLE);
                    // Water, electricity and gas use the two-value template: the fee plus its
                    // prepaid amount, both parsed as doubles. The other fees fill a single value.
                    waterFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2),Double.valueOf(bean.getCustomWaterFeeString()),Double.valueOf(bean.getCustomWaterFeePrepaid())));
                }else{
                    waterFeeLayout.setVisibility(View.GONE);
                }

                if(bean.isCustomElectricityFee()){
                    electricityFeeLayout.setVisibility(View.VISIBLE);
                    electricityFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2),Double.valueOf(bean.getCustomElectricityFeeString()),Double.valueOf(bean.getCustomElectricityFeePrepaidg())));
                }else{
                    electricityFeeLayout.setVisibility(View.GONE);
                }

                if(bean.isCustomGasFee()){
                    gasFeeLayout.setVisibility(View.VISIBLE);
                    gasFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month2),Double.valueOf(bean.getCustomGasFeeString()),Double.valueOf(bean.getCustomGasFeePrepaid())));
                }else{
                    gasFeeLayout.setVisibility(View.GONE);
                }

                if(bean.isCustomNaturalGasFee()){
                    naturalGasFeeLayout.setVisibility(View.VISIBLE);
                    // Natural gas uses the single-value template, unlike the gas row above, which
                    // also shows a prepaid amount.
                    naturalGasFeeText.setText(String.format(baseActivity.getString(R.string.text_price_extra_month),Double.valueOf(bean.getCustomNaturalGasFeeString())));
                }else{
                    naturalGasFeeLayout.setVisibility(View.GONE);
                }
            }else{
                priceOtherLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setCheckoutPolicy(CheckoutPolicyBean bean){
        if (shortMode){
            // Levels map one below their string names. 1 shows the level0 texts and 2 shows the
            // level1 texts. Any other value, such as 0 or 3, falls to the level2 texts.
            if(bean.getPolicyLevel() == 1){
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level0_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level0));
            }else if(bean.getPolicyLevel() == 2){
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level1_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level1));
            }else{
                checkoutPolicyLevelText.setText(context.getString(R.string.checkout_policy_level2_title));
                checkoutPolicyLevelContentText.setText(context.getString(R.string.checkout_policy_level2));
            }
            // Short mode wires the expand toggle to the short policy layout. Long mode does the
            // same with the long layout at the end of its branch.
            ToggleAnimator.toggleViews(checkoutPolicyExpanded,checkoutPolicyIcon,checkoutPolicyShortLayout);
        }else{
            checkoutPolicyText.setText(R.string.txt_termination_of_lease_policy);
            if (bean.isbTerminationOfContract()){
                contractTerminationLayout.setVisibility(View.VISIBLE);
                // Notify and amount index straight into ShortestLeaseType's arrays, so both must
                // lie within those arrays' bounds.
                String terminationOfContractAndCompensation = String.format(baseActivity.getString(R.string.text_termination_of_contract_and_compensation), ShortestLeaseType.getNotifyArray()[bean.getNotify()], ShortestLeaseType.getAamountArray()[bean.getAmount()]);
                terminationText.setText(terminationOfContractAndCompensation);
            }
            if (bean.isbLossOfDamages()){
                lossOfDamagesLayout.setVisibility(View.VISIBLE);
                // The key price is turned into text with String.valueOf before filling the
                // loss-of-damages template.
                String lossOfDamages = String.format(baseActivity.getString(R.string.text_loss_of_damages), String.valueOf(bean.getKeyPrice()));
                lossOfDamagesText.setText(lossOfDamages);
            }
            if (bean.isbHouseReturn()){
                houseReturnLayout.setVisibility(View.VISIBLE);
                // The status-quo wording is the default. Only a houseReturn of 1 swaps it for the
                // as-it-is wording. Both are wrapped in <u> tags, which is why the result goes
                // through UiUtil.setHtmlText rather than setText.
                String houseReturn = String.format(baseActivity.getString(R.string.text_house_return_instructions), "<u>"+baseActivity.getString(R.string.return_according_to_the_status_quo)+"</u>");
                if(bean.getHouseReturn() == 1){
                    houseReturn = String.format(baseActivity.getString(R.string.text_house_return_instructions), "<u>"+baseActivity.getString(R.string.return_as_it_is)+"</u>");
                }
                UiUtil.setHtmlText(houseReturnText, houseReturn);
            }
            // A custom lease policy is shown only when non-empty. Like the other long-mode rows,
            // it is only ever turned on here.
            if (!TextUtils.isEmpty(bean.getCustomPolicy())){
                leasePolicyLayout.setVisibility(View.VISIBLE);
                leasePolicyText.setText(bean.getCustomPolicy());
            }
            ToggleAnimator.toggleViews(checkoutPolicyExpanded,checkoutPolicyIcon,checkoutPolicyLongLayout);
        }
    }
}
