/*
 * Runs the landlord's agreement step of a listing flow. It marks all six stages of the progress
 * bar as reached, shows a tappable consent line, and sends taps to the contract editor, charge
 * details, collection account and feature screens. On the next-step tap it checks the contract
 * fields and consent. It then copies address, facility, pricing, bank and checkout data from
 * static beans on HouseProfileActivity into the shared contractContent, and opens the preview
 * under request code 17. A RESULT_OK from any request-17 screen is passed back and closes this
 * screen.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.shop.AreaUnitType;
import com.norrelio.mygohomeclient.view.BookingLandlordLongProgressView;
import com.norrelio.mygohomelandlord.activity.signingcontract.CollectionAccountActivity2;
import com.norrelio.mygohomelandlord.activity.signingcontract.LongRentAgreementFeatureActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.format.AgreementFormatter;
import com.norrelio.mygohomelandlord.addhouseresource.housepreview.PreviewResourceActivity;

import java.text.NumberFormat;

/**
 * Keeps one piece of screen state, the consent toggle, and serves as the click listener for every
 * view it wires up, so all navigation and validation go through onClick.
 */
public class TermsOfAgreementLearnActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Consent flag. It starts false, flips only on taps on the agree icon or the agreement text,
     * and must be true before the next step goes ahead.
     */
    private boolean agreed = false;
    /**
     * The view with id imageViewLoading, used here as a reminder button that opens the
     * feature-explanation screen.
     */
    private ImageView remindImage;
    /**
     * Checkbox-style icon whose image follows agreed.
     */
    ImageView agreeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status bar styling runs before super.onCreate and before the layout is inflated.
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_agreement_learn);
        ((TextView) findViewById(R.id.textViewTitle)).setText("編寫租賃議定書");
        remindImage=(ImageView) findViewById(R.id.imageViewLoading);
        remindImage.setImageResource(R.drawable.btn_remind_nor);
        remindImage.setVisibility(View.VISIBLE);
        agreeImage = (ImageView) findViewById(R.id.imageViewAgree);
        
        // Each stage gets the orange title colour and the orange dot image resized to
        // activeDotSize, and its connecting lines are coloured orange. The step fields are read
        // straight off the view, so they must be non-null once findViewById returns.
        BookingLandlordLongProgressView bookingLandlordLongProgressView = (BookingLandlordLongProgressView) findViewById(R.id.bookingLandlordLongProgressView);
        bookingLandlordLongProgressView.stepTitle6.setTextColor(bookingLandlordLongProgressView.getResources().getColor(R.color.orange_f88008));
        bookingLandlordLongProgressView.stepDot6.setImageResource(R.drawable.ic_orange_round_nor);
        BookingLandlordLongProgressView.setViewSize(bookingLandlordLongProgressView.stepDot6,bookingLandlordLongProgressView.activeDotSize,bookingLandlordLongProgressView.activeDotSize);
        bookingLandlordLongProgressView.line6.setImageResource(R.color.orange_f88008);

        bookingLandlordLongProgressView.line5.setImageResource(R.color.orange_f88008);
        bookingLandlordLongProgressView.stepTitle5.setTextColor(bookingLandlordLongProgressView.getResources().getColor(R.color.orange_f88008));
        bookingLandlordLongProgressView.stepDot5.setImageResource(R.drawable.ic_orange_round_nor);
        BookingLandlordLongProgressView.setViewSize(bookingLandlordLongProgressView.stepDot5,bookingLandlordLongProgressView.activeDotSize,bookingLandlordLongProgressView.activeDotSize);
        bookingLandlordLongProgressView.line5Part.setImageResource(R.color.orange_f88008);


        bookingLandlordLongProgressView.line4.setImageResource(R.color.orange_f88008);
        bookingLandlordLongProgressView.stepTitle4.setTextColor(bookingLandlordLongProgressView.getResources().getColor(R.color.orange_f88008));
        bookingLandlordLongProgressView.stepDot4.setImageResource(R.drawable.ic_orange_round_nor);
        BookingLandlordLongProgressView.setViewSize(bookingLandlordLongProgressView.stepDot4,bookingLandlordLongProgressView.activeDotSize,bookingLandlordLongProgressView.activeDotSize);

        bookingLandlordLongProgressView.line4Part.setImageResource(R.color.orange_f88008);

        bookingLandlordLongProgressView.line3.setImageResource(R.color.orange_f88008);
        bookingLandlordLongProgressView.stepTitle3.setTextColor(bookingLandlordLongProgressView.getResources().getColor(R.color.orange_f88008));
        bookingLandlordLongProgressView.stepDot3.setImageResource(R.drawable.ic_orange_round_nor);
        BookingLandlordLongProgressView.setViewSize(bookingLandlordLongProgressView.stepDot3,bookingLandlordLongProgressView.activeDotSize,bookingLandlordLongProgressView.activeDotSize);
        bookingLandlordLongProgressView.line3Part.setImageResource(R.color.orange_f88008);


        bookingLandlordLongProgressView.line2.setImageResource(R.color.orange_f88008);
        bookingLandlordLongProgressView.stepTitle2.setTextColor(bookingLandlordLongProgressView.getResources().getColor(R.color.orange_f88008));
        bookingLandlordLongProgressView.stepDot2.setImageResource(R.drawable.ic_orange_round_nor);
        BookingLandlordLongProgressView.setViewSize(bookingLandlordLongProgressView.stepDot2,bookingLandlordLongProgressView.activeDotSize,bookingLandlordLongProgressView.activeDotSize);
        bookingLandlordLongProgressView.line2Part.setImageResource(R.color.orange_f88008);


        // Step one sets line1 but no partial line, as does step six with line6.
        bookingLandlordLongProgressView.line1.setImageResource(R.color.orange_f88008);
        bookingLandlordLongProgressView.stepTitle1.setTextColor(bookingLandlordLongProgressView.getResources().getColor(R.color.orange_f88008));
        bookingLandlordLongProgressView.stepDot1.setImageResource(R.drawable.ic_orange_round_nor);
        BookingLandlordLongProgressView.setViewSize(bookingLandlordLongProgressView.stepDot1,bookingLandlordLongProgressView.activeDotSize,bookingLandlordLongProgressView.activeDotSize);



        // The agreement text toggles consent through the activity listener and also carries a
        // clickable span. LinkMovementMethod is what lets the span receive taps.
        TextView agreement = (TextView) findViewById(R.id.textViewAgreement);
        agreement.setOnClickListener(this);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // The span covers only the appended suffix. Its start is the total length minus the suffix
        // length, so for a 10-character resource string the span runs from index 10 to the end.
        String temp = getString(R.string.real_name_choose_role_31);
        String all = temp + "RentEasy 速簽合約說明及服務條款";
        SpannableString spannableString = new SpannableString(temp + "RentEasy 速簽合約說明及服務條款");
        spannableString.setSpan(new ClickListenerSpan(new OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        }), all.length() - "RentEasy 速簽合約說明及服務條款".length(), all.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The styled SpannableString replaces the layout text, so the span's colour and click
        // handling apply.
        agreement.setText(spannableString);

        // All these views share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        remindImage.setOnClickListener(this);
        findViewById(R.id.textViewNextStep).setOnClickListener(this);
        findViewById(R.id.relativeLayoutContractDocument).setOnClickListener(
                this);
        findViewById(R.id.relativeLayoutPriceDetail).setOnClickListener(
                this);
        findViewById(R.id.relativeLayoutReceiptAccount).setOnClickListener(
                this);
        findViewById(R.id.relativeLayoutContractDocument).setOnClickListener(
                this);
        agreeImage.setOnClickListener(this);
    }

    /**
     * Passes span taps to a wrapped listener and restyles the link text. As an inner class it
     * reads colours through the enclosing activity's resources.
     */
    private final class ClickListenerSpan extends ClickableSpan {
        private final OnClickListener listener;

        public ClickListenerSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // super sets the default link colour and underline first, so the two calls after it
            // must stay below it to override them.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.orange_f88008));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Dispatches on view id; an id with no case does nothing. Only the navigating branches give
     * the Intent a target.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageViewAgree:
            case R.id.textViewAgreement:
                // Tapping either the icon or the text flips the flag. The icon shows btn_allow_nor
                // when agreed and btn_allow_pre otherwise.
                agreed = !agreed;
                agreeImage.setImageResource(agreed ? R.drawable.btn_allow_nor : R.drawable.btn_allow_pre);
                break;
            case R.id.imageViewBackButton:
                finish();
                break;

            case R.id.relativeLayoutContractDocument:
                intent.setClass(this, TermsOfAgreementEditActivity.class);
                // Request code 17 is also used for the preview launch below, so an OK result from
                // the editor ends this screen too, through onActivityResult.
                startActivityForResult(intent, 17);
                break;
            case R.id.relativeLayoutPriceDetail:
                intent.setClass(this, ChargeDetailsAddActivity.class);
                startActivity(intent);
                break;
            case R.id.relativeLayoutReceiptAccount:
                intent.setClass(this, CollectionAccountActivity2.class);
                intent.putExtra("ADD",true);
                startActivity(intent);
                break;
            case R.id.imageViewLoading:
                intent.setClass(this, LongRentAgreementFeatureActivity.class);
                intent.putExtra("gone",true);
                startActivity(intent);
                break;
            case R.id.textViewNextStep:
                // All three contract fields must be filled and consent given. Otherwise a toast is
                // shown and nothing is written to contractContent. Every bean read below is a
                // static on HouseProfileActivity and must be non-null by this point.
                boolean enable = !TextUtils.isEmpty(HouseProfileActivity.contractContent.getLandlordName())
                        && HouseProfileActivity.contractContent.getRentPriceUnit() != 0
                        && !TextUtils.isEmpty(HouseProfileActivity.contractContent.getPaymentDate());
                if (!(enable && agreed)) {
                    Toast.makeText(this, "尚未編寫租賃議定書", Toast.LENGTH_LONG).show();
                    break;
                }

                // From here contractContent is changed in place. The Intent carries only the
                // Confirm flag.
                HouseProfileActivity.contractContent.setPropertyAddress(HouseProfileActivity.addressBean.getAddress());
                HouseProfileActivity.contractContent.setPropertyType(HouseProfileActivity.addressBean.getPropertyTypeString());
                HouseProfileActivity.contractContent.setRoomType(HouseProfileActivity.addressBean.getRoomTypeString());
                // The unit is a numeric string used as an index into AreaUnitType.list. A
                // non-numeric value throws NumberFormatException, and an out-of-range one throws
                // IndexOutOfBoundsException. The unit text is appended directly after the lot
                // value.
                HouseProfileActivity.contractContent.setLot(HouseProfileActivity.addressBean.getLot() + AreaUnitType.list.get(Integer.parseInt(HouseProfileActivity.addressBean.getUnit())));
                // An empty year leaves house age at 0; any other value must parse as an int.
                HouseProfileActivity.contractContent.setHouseAge(TextUtils.isEmpty(HouseProfileActivity.addressBean.getYearBuilt()) ? 0 : Integer.parseInt(HouseProfileActivity.addressBean.getYearBuilt()));
                HouseProfileActivity.contractContent.setPropertyStructure(AgreementFormatter.describePattern(this,HouseProfileActivity.patternBean));
                // Each group appends every non-empty part plus the separator, then drops the last
                // character. Parts "A、B" and "C" give "A、B、C、", then "A、B、C". When all parts are
                // empty, the result stays empty.
                String tempFac = "";
                String normalFac1 = AgreementFormatter.buildFacilityText(this,
                        HouseProfileActivity.equipmentBean.getHomeFacilityCSV(), R.raw.home_facility);
                String normalFac2 = AgreementFormatter.buildFacilityText(this,
                        HouseProfileActivity.equipmentBean.getDailyNecessitiesCSV(), R.raw.daily_necessities);
                if (!TextUtils.isEmpty(normalFac1)) tempFac = normalFac1 + "、";
                if (!TextUtils.isEmpty(normalFac2)) tempFac = tempFac + normalFac2 + "、";
                if (!TextUtils.isEmpty(tempFac)) tempFac = tempFac.substring(0, tempFac.length() - 1);

                String normalFac = tempFac;

                String kidFac = AgreementFormatter.buildFacilityText(this,
                        HouseProfileActivity.equipmentBean.getChildFacilityCSV(), R.raw.child_facility);


                // The access-free text is joined in the fixed order directions, bedroom, bathroom,
                // other, whatever the variable numbering suggests.
                String securityFac5 =  AgreementFormatter.buildFacilityText(this,
                                HouseProfileActivity.equipmentBean.getDirectionsCSV(), R.raw.access_free_facilities_directions);
                String securityFac1 =  AgreementFormatter.buildFacilityText(this,
                                HouseProfileActivity.equipmentBean.getBedroomCSV(), R.raw.access_free_facilities_bedroom);
                String securityFac2 =  AgreementFormatter.buildFacilityText(this,
                                HouseProfileActivity.equipmentBean.getBathroomCSV(), R.raw.access_free_facilities_bathroom);
                String securityFac6 =  AgreementFormatter.buildFacilityText(this,
                                HouseProfileActivity.equipmentBean.getOthersCSV(), R.raw.access_free_facilities_other);


                // tempFac is reset before each group so no text carries over from the previous
                // one.
                tempFac = "";

                if (!TextUtils.isEmpty(securityFac5)) tempFac = securityFac5 + "、";
                if (!TextUtils.isEmpty(securityFac1)) tempFac = tempFac + securityFac1 + "、";
                if (!TextUtils.isEmpty(securityFac2)) tempFac = tempFac + securityFac2 + "、";
                if (!TextUtils.isEmpty(securityFac6)) tempFac = tempFac + securityFac6 + "、";
                if (!TextUtils.isEmpty(tempFac)) tempFac = tempFac.substring(0, tempFac.length() - 1);

                String accessFreeFac = tempFac;


                tempFac = "";
                // The security list stays apart: it goes alone into the house facility field. Only
                // equipment and outdoor space are joined into otherFac.
                String otherFac1 = AgreementFormatter.buildFacilityText(this,
                        HouseProfileActivity.equipmentBean.getSecurityFacilityCSV(), R.raw.security_facility);
                String otherFac2 = AgreementFormatter.buildFacilityText(this,
                        HouseProfileActivity.equipmentBean.getEquipmentCSV(), R.raw.equipment_facility);
                String otherFac3 = AgreementFormatter.buildFacilityText(this,
                        HouseProfileActivity.equipmentBean.getOutdoorSpaceCSV(), R.raw.outdoor_space_facility);
                if (!TextUtils.isEmpty(otherFac2)) tempFac = otherFac2 + "、";
                if (!TextUtils.isEmpty(otherFac3)) tempFac = tempFac + otherFac3 + "、";
                if (!TextUtils.isEmpty(tempFac)) tempFac = tempFac.substring(0, tempFac.length() - 1);

                String otherFac = tempFac;

                // An empty group is stored as the fixed fallback string, not as an empty value.
                HouseProfileActivity.contractContent.setNormalFacility(TextUtils.isEmpty(normalFac) ? "無" : normalFac);
                HouseProfileActivity.contractContent.setKidFacility(TextUtils.isEmpty(kidFac) ? "無" : kidFac);
                HouseProfileActivity.contractContent.setAccessFreeFacility(TextUtils.isEmpty(accessFreeFac) ? "無" : accessFreeFac);


                HouseProfileActivity.contractContent.setHouseFacility(TextUtils.isEmpty(otherFac1) ? "無" : otherFac1);
                // Other facility has three outcomes. It gets the fallback string when both the
                // joined list and the landlord's typed-in text are empty, an empty string when
                // only the typed-in text exists, and the joined list otherwise.
                if (TextUtils.isEmpty(otherFac) && TextUtils.isEmpty(HouseProfileActivity.contractContent.getOtherInputFacility())) {
                    HouseProfileActivity.contractContent.setOtherFacility("無");
                } else if (TextUtils.isEmpty(otherFac)) {
                    HouseProfileActivity.contractContent.setOtherFacility("");
                } else {
                    HouseProfileActivity.contractContent.setOtherFacility(otherFac);
                }

                // Agent fee is always set to zero at this step.
                HouseProfileActivity.contractContent.setAgentFee(0);

//                租金方案
                if (HouseProfileActivity.pricingSettingLongBean.isbFlexiblePricing()) {
                    // Under flexible pricing, the tier indices pick labels from AgreementFormatter
                    // tables. temp2 is entry nightPriceType2 - 2, so nightPriceType2 must be at
                    // least 2. A nightPriceType3 of -1 means no third tier: the first range option
                    // is used and the array has four entries. Otherwise the index is
                    // nightPriceType3 - nightPriceType2 - nightPriceType1, e.g. 10 - 5 - 1 = 4,
                    // temp becomes "10~", and the array has six entries.
                    int nightPriceType1 = HouseProfileActivity.pricingSettingLongBean.getNightPriceType1();
                    int nightPriceType2 = HouseProfileActivity.pricingSettingLongBean.getNightPriceType2();
                    int nightPriceType3 = HouseProfileActivity.pricingSettingLongBean.getNightPriceType3();
                    String temp = "";
                    String temp1;
                    String temp2 = AgreementFormatter.buildOneToThirtyRanges()[nightPriceType2 - 2];
                    if (nightPriceType3 == -1) {
                        temp1 = AgreementFormatter.buildRangeOptions(nightPriceType2)[0];
                    } else {
                        temp1 = AgreementFormatter.buildRangeOptions(nightPriceType2)[nightPriceType3 - nightPriceType2 - nightPriceType1];
                        temp = nightPriceType3 + "~";
                    }
                    if(TextUtils.isEmpty(temp)) {
                        // Only this four-entry form formats the first price with the
                        // default-locale NumberFormat, which may add grouping separators. The
                        // six-entry form concatenates the raw numbers.
                        String[] strings = {temp2, NumberFormat.getInstance().format(HouseProfileActivity.pricingSettingLongBean.getNightPrice1())+"", temp1, HouseProfileActivity.pricingSettingLongBean.getNightPrice2()+""};
                        HouseProfileActivity.contractContent.setFlexiblePrice(strings);
                    }else {
                        String[] strings = {temp2, HouseProfileActivity.pricingSettingLongBean.getNightPrice1()+"", temp1, HouseProfileActivity.pricingSettingLongBean.getNightPrice2()+"", temp, HouseProfileActivity.pricingSettingLongBean.getNightPrice3()+""};
                        HouseProfileActivity.contractContent.setFlexiblePrice(strings);
                    }
                    // Rent is the first tier price. The given deposit is 15 percent of it,
                    // truncated to int: 12345 gives 1851.
                    HouseProfileActivity.contractContent.setRentPriceAmount(HouseProfileActivity.pricingSettingLongBean.getNightPrice1());
                    HouseProfileActivity.contractContent.setDepositGiven((int) (HouseProfileActivity.pricingSettingLongBean.getNightPrice1() * (float) 0.15f));
                } else {
                    // Fixed pricing uses the single price with the same 15 percent rule and an
                    // empty flexible-price array.
                    HouseProfileActivity.contractContent.setRentPriceAmount(HouseProfileActivity.pricingSettingLongBean.getPrice());
                    HouseProfileActivity.contractContent.setDepositGiven((int) (HouseProfileActivity.pricingSettingLongBean.getPrice() * (float) 0.15f));
                    HouseProfileActivity.contractContent.setFlexiblePrice(new String[0]);
                }
                // Each enabled included-fee flag appends its label and the separator, in a fixed
                // order. The string is stored with its last separator attached, or empty when no
                // flag is set.
                tempFac = "";
                if (HouseProfileActivity.pricingSettingLongBean.isbManagementFee()) {
                    tempFac = "" + "管理費" + "、";
                }
                if (HouseProfileActivity.pricingSettingLongBean.isbCleanCost()) {
                    tempFac = tempFac + "清潔費" + "、";
                }
                if (HouseProfileActivity.pricingSettingLongBean.isbCableTv()) {
                    tempFac = tempFac + "第四台" + "、";
                }
                if (HouseProfileActivity.pricingSettingLongBean.isbNetworkFee()) {
                    tempFac = tempFac + "網路費" + "、";
                }
                if (HouseProfileActivity.pricingSettingLongBean.isbWaterFee()) {
                    tempFac = tempFac + "水費" + "、";
                }
                if (HouseProfileActivity.pricingSettingLongBean.isbElectricityFee()) {
                    tempFac = tempFac + "電費" + "、";
                }
                if (HouseProfileActivity.pricingSettingLongBean.isbGasFee()) {
                    tempFac = tempFac + "瓦斯費" + "、";
                }

                HouseProfileActivity.contractContent.setRentContain(tempFac);
                // The custom fee strings and prepaid values are copied as they are, whether or not
                // the matching included-fee flag is set.
                HouseProfileActivity.contractContent.setManagementFee(HouseProfileActivity.pricingSettingLongBean.getCustomManagementFeeString());
                HouseProfileActivity.contractContent.setClearanceCharge(HouseProfileActivity.pricingSettingLongBean.getCustomCleanCostString());
                HouseProfileActivity.contractContent.setTvFee(HouseProfileActivity.pricingSettingLongBean.getCustomCableTvString());
                HouseProfileActivity.contractContent.setInternetFee(HouseProfileActivity.pricingSettingLongBean.getCustomNetworkFeeString());
                HouseProfileActivity.contractContent.setWaterFee(HouseProfileActivity.pricingSettingLongBean.getCustomWaterFeePrepaid());
                HouseProfileActivity.contractContent.setWaterUnitAmount(HouseProfileActivity.pricingSettingLongBean.getCustomWaterFeeString());
                HouseProfileActivity.contractContent.setElectricityFee(HouseProfileActivity.pricingSettingLongBean.getCustomElectricityFeePrepaidg());
                HouseProfileActivity.contractContent.setElectricityUnitAmount(HouseProfileActivity.pricingSettingLongBean.getCustomElectricityFeeString());
                HouseProfileActivity.contractContent.setGasFee(HouseProfileActivity.pricingSettingLongBean.getCustomGasFeePrepaid());
                HouseProfileActivity.contractContent.setGasUnitAmount(HouseProfileActivity.pricingSettingLongBean.getCustomGasFeeString());

                // Landlord and agency bank details are copied field by field, so landlordBank and
                // agencyBank must both be non-null.
                HouseProfileActivity.contractContent.setBank(HouseProfileActivity.landlordBank.getBank());
                HouseProfileActivity.contractContent.setBankAccountName(HouseProfileActivity.landlordBank.getBankAccountName());
                HouseProfileActivity.contractContent.setBankAccount(HouseProfileActivity.landlordBank.getBankAccount());
                HouseProfileActivity.contractContent.setAgencyBankName(HouseProfileActivity.agencyBank.getBank());
                HouseProfileActivity.contractContent.setAgencyName(HouseProfileActivity.agencyBank.getBankAccountName());
                HouseProfileActivity.contractContent.setAgencyBankAccount(HouseProfileActivity.agencyBank.getBankAccount());

                // Multiplier table indexed by the deposit and cancellation choices. Index 4 maps
                // to zero, and any index outside 0..4 throws. For a price of 20000 and deposit
                // choice 2, the total is 30000.0 and the stored multiple is 1.5.
                float[] amounts = {0.5f, 1.0f, 1.5f, 2.0f, 0.0f};
                double amount = HouseProfileActivity.pricingSettingLongBean.getPrice() * amounts[(HouseProfileActivity.pricingSettingLongBean.getDeposit())];
                double depositMultiple = amounts[HouseProfileActivity.pricingSettingLongBean.getDeposit()];
                // Under flexible pricing the deposit total is recomputed from the first tier
                // price; the multiple stays the same.
                if (HouseProfileActivity.pricingSettingLongBean.isbFlexiblePricing()) {
                    amount = HouseProfileActivity.pricingSettingLongBean.getNightPrice1() * amounts[HouseProfileActivity.pricingSettingLongBean.getDeposit()];
                    depositMultiple = amounts[HouseProfileActivity.pricingSettingLongBean.getDeposit()];
                }
                HouseProfileActivity.contractContent.setDepositTotal(amount);
                HouseProfileActivity.contractContent.setDepositAmount(depositMultiple);

                // houseReturn 1 sets only the revert flag, 2 sets only the current-state flag, and
                // any other value leaves both false.
                HouseProfileActivity.contractContent.setRevertToOriginalState(HouseProfileActivity.checkoutPolicyBean.getHouseReturn() == 1);
                HouseProfileActivity.contractContent.setCurrentState(HouseProfileActivity.checkoutPolicyBean.getHouseReturn() == 2);

                double cancelMultiple = 0.0;
                double compensate = 0;
                // With early termination on, the cancellation multiple comes from the same table,
                // indexed by the checkout amount choice. Compensation is the price, or the first
                // tier price under flexible pricing, times that multiple: choice 0 on 20000 gives
                // 10000.0. Without it, both values stay 0.
                if (HouseProfileActivity.checkoutPolicyBean.isbTerminationOfContract()) {
//                    有
                    cancelMultiple = amounts[HouseProfileActivity.checkoutPolicyBean.getAmount()];
                    compensate = HouseProfileActivity.pricingSettingLongBean.getPrice() * cancelMultiple;
                    if (HouseProfileActivity.pricingSettingLongBean.isbFlexiblePricing()) {
                        compensate = HouseProfileActivity.pricingSettingLongBean.getNightPrice1() * amounts[HouseProfileActivity.checkoutPolicyBean.getAmount()];
                    }
                } else {
//                    無
                }
                HouseProfileActivity.contractContent.setLeastCancelYear(cancelMultiple);
                HouseProfileActivity.contractContent.setCompensate(compensate);
                HouseProfileActivity.contractContent.setPropertyMissingFee(HouseProfileActivity.checkoutPolicyBean.getKeyPrice());

                // The preview opens in confirm mode under request code 17, the same code as the
                // contract editor.
                intent.setClass(this, PreviewResourceActivity.class);
                intent.putExtra("Confirm",true);
                startActivityForResult(intent, 17);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result for request 17, from the contract editor or the preview, is passed on as
        // this screen's own RESULT_OK and closes it. Other results and codes leave the screen
        // open.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
