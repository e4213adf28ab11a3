/*
 * Builds the landlord's lease-agreement editing screen from listing data held in static fields of
 * HouseProfileActivity, and writes the edited values back into
 * HouseProfileActivity.contractContent. onCreate fills each clause view and works out the deposit,
 * the early-termination compensation and the key fee. The screen has two states, tracked by
 * isViewMode: the starting editable state, and a locked confirmation state entered through the
 * next-step button once the landlord name, months per payment and payment date are filled. From
 * the locked state, the add button or the second next-step button first runs saveToHouseProfile
 * and then opens a follow-up screen with request code 0x11. A RESULT_OK from that screen closes
 * this one too, and back from the locked state returns to editing instead of finishing.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.shop.AreaUnitType;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.format.AgreementFormatter;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView0;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView1;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView2;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView22;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView23;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView3;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView5;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView7;
import com.norrelio.mygohomelandlord.addhouseresource.data.ShortestLeaseType;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.AddressBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PatternBean;
import com.norrelio.mygohomelandlord.view.ItemTextExpand;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that a single onClick handles the back image and the three
 * footer buttons, telling them apart by view id.
 */
public class TermsOfAgreementEditActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView titleTextView;
    private ImageView backButtonImage;
    private LinearLayout actionButtonsLayout;
    private TextView nextStepButton;
    private TextView addButton;
    private TextView nextStepIntroButton;

    /**
     * Clause views are looked up by fixed ids in onCreate. saveToHouseProfile reads their public
     * fields directly, so renaming a field on one of those views means changing both methods here.
     */
    private AgreementItemView0 landlordItemView;
    private AgreementItemView1 propertyItemView;
    private AgreementItemView2 agreementItem2View;
    private AgreementItemView3 rentItemView;

    /**
     * Expandable text clauses for the deposit, early termination and keys. Their bodies are HTML
     * templates that onCreate fills once the amounts are known.
     */
    private ItemTextExpand depositTermExpand;
    private AgreementItemView5 canRentItemView;
    private AgreementItemView7 returnItemView;
    private ItemTextExpand terminationTermExpand;
    private ItemTextExpand keyTermExpand;
    private AgreementItemView22 landlordContactItemView;
    private AgreementItemView23 managerItemView;
    private ScrollView scrollView;

    /**
     * Filled by the id-array loop in onCreate. setExpandItemsVisible shows or hides only the views
     * whose ids appear in that resource array.
     */
    private ArrayList<ItemTextExpand> expandableItems = new ArrayList<>();
    /**
     * Indexed by the pricing bean's deposit code and also by the checkout policy's termination
     * amount code. Indexes 0 to 4 give 0.5, 1, 1.5, 2 and 0 months of rent, and any code outside 0
     * to 4 throws ArrayIndexOutOfBoundsException in onCreate.
     */
    private float[] depositMultipliers = new float[]{0.5f, 1.0f, 1.5f, 2.0f, 0f};
    /**
     * Parallel to depositMultipliers: the label at each index names the same number of months as
     * the multiplier at that index, and it is shown underlined in the deposit clause.
     */
    private String[] depositPeriodLabels = new String[]{"半個月", "一個月", "一個半月", "二個月", "零個月"};
    /**
     * Deposit in currency, that is, the rent times the multiplier chosen by the deposit code;
     * saveToHouseProfile saves it unchanged.
     */
    private double depositTotal;
    /**
     * Holds the multiplier itself (for example 1.5), not a currency amount, and is saved as the
     * contract's deposit amount.
     */
    private double depositAmount;
    /**
     * The multiplier picked from depositMultipliers by the termination amount code. It stays 0.0
     * when early termination is off and is still saved in that case.
     */
    private double leastCancelYear;
    /**
     * The rent times leastCancelYear; it is 0.0 when early termination is off.
     */
    private double compensation;
    /**
     * True in the starting editable state and false in the locked confirmation state. Both back
     * paths read it to choose between finishing and unlocking.
     */
    private boolean isViewMode = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_agreement_edit);

        // The three string arrays are parallel by index. Entry i of the id array names a view id,
        // and the title and content arrays need at least as many entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] sectionTitles = getResources().getStringArray(R.array.terms_of_agreement_title);
        String[] sectionContents = getResources().getStringArray(R.array.terms_of_agreement_Content);
        String[] sectionIds = getResources().getStringArray(R.array.terms_of_agreement_id);

        for (int i = 0; i < sectionIds.length; i++) {
            // getIdentifier returns 0 for a name it cannot find, findViewById then returns null,
            // and the setter call below throws. Every name in the id array must therefore exist in
            // this layout.
            ItemTextExpand expandItem = (ItemTextExpand) findViewById(
                    getResources().getIdentifier(sectionIds[i], "id", getPackageName()));
            expandItem.setTextViewTitle(sectionTitles[i]);
            expandItem.setTextViewContent(sectionContents[i]);
            expandableItems.add(expandItem);
        }

        titleTextView = (TextView) findViewById(R.id.textViewTitle);
        backButtonImage = (ImageView) findViewById(R.id.imageViewBackButton);
        nextStepButton = (TextView) findViewById(R.id.textViewNextStep);
        addButton = (TextView) findViewById(R.id.textViewAdd);
        nextStepIntroButton = (TextView) findViewById(R.id.textViewNextStep01);
        actionButtonsLayout = (LinearLayout) findViewById(R.id.linearLayout01);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        landlordItemView = (AgreementItemView0) findViewById(R.id.agreementItem0);
        propertyItemView = (AgreementItemView1) findViewById(R.id.agreementItem1);
        agreementItem2View = (AgreementItemView2) findViewById(R.id.agreementItem2);
        rentItemView = (AgreementItemView3) findViewById(R.id.agreementItem3);
        canRentItemView = (AgreementItemView5) findViewById(R.id.agreementItem5);

        depositTermExpand = (ItemTextExpand) findViewById(R.id.agreementItem4);
        // The deposit, termination and key clauses open expanded with a fixed title. Their bodies
        // are set further down, after the amounts they quote have been computed.
        depositTermExpand.setExpand(true);
        depositTermExpand.setTextViewTitle(getString(R.string.terms_of_agreement_title4));

        returnItemView = (AgreementItemView7) findViewById(R.id.agreementItem7);

        terminationTermExpand = (ItemTextExpand) findViewById(R.id.agreementItem11);
        terminationTermExpand.setExpand(true);
        terminationTermExpand.setTextViewTitle(getString(R.string.terms_of_agreement_title11));

        keyTermExpand = (ItemTextExpand) findViewById(R.id.agreementItem12);
        keyTermExpand.setExpand(true);
        keyTermExpand.setTextViewTitle(getString(R.string.terms_of_agreement_title12));

        landlordContactItemView = (AgreementItemView22) findViewById(R.id.agreementItem22);
        // setActivity is called on both attachment views here, before their setData calls at the
        // end of onCreate.
        landlordContactItemView.setActivity(this);

        managerItemView = (AgreementItemView23) findViewById(R.id.agreementItem23);
        managerItemView.setActivity(this);

        // setOnClickListener replaces any listener already on a view, so the second call from
        // switchToViewMode has the same effect as this one.
        bindClickListeners();

        titleTextView.setText("編寫議定書條款");
        landlordItemView.clientNameView.setAlpha(0.5f);
        managerItemView.dateView.setVisibility(View.INVISIBLE);

        // 初始化出租人基本資訊
        if (HouseProfileActivity.contractContent.getIsOwner()) {
            // A selectedType of 1 marks the owner choice and 0 the other choice.
            // saveToHouseProfile maps 1 back to owner and any other value to sublease.
            landlordItemView.selectedType = 1;
        } else {
            landlordItemView.selectedType = 0;
        }
        landlordItemView.fileChecked = HouseProfileActivity.contractContent.getFileCheck();
        landlordItemView.landlordNameInput.setText(HouseProfileActivity.contractContent.getLandlordName());

        // All property data comes from static beans of HouseProfileActivity. They must be set
        // before this screen opens, or these reads throw NullPointerException.
        final AgreementItemView1 item1 = propertyItemView;
        AddressBean addressBean = HouseProfileActivity.addressBean;
        PatternBean patternBean = HouseProfileActivity.patternBean;
        EquipmentBean equipmentBean = HouseProfileActivity.equipmentBean;
        // Restores the landlord's typed extra facilities from the shared contract, so text saved
        // earlier reappears when the screen opens again.
        item1.otherFacilitiesInput.setText(HouseProfileActivity.contractContent.getOtherInputFacility());

        // 物件位置
        item1.address = addressBean.getAddress();
        // The address is kept in a field on the view as well as shown, because saveToHouseProfile
        // reads item1.address rather than the text view.
        item1.addressView.setText(item1.address);

        item1.propertyType = addressBean.getPropertyTypeString();
        item1.roomType = addressBean.getRoomTypeString();
        // lot joins the lot value directly to a unit label with no space. getUnit is parsed as an
        // index into AreaUnitType.list, so a non-numeric unit throws NumberFormatException and an
        // index outside the list throws IndexOutOfBoundsException.
        item1.lot = addressBean.getLot() + AreaUnitType.list.get(Integer.parseInt(addressBean.getUnit()));

        // An empty build-year string is stored as house age 0, while a non-empty, non-numeric one
        // throws NumberFormatException.
        if (TextUtils.isEmpty(addressBean.getYearBuilt())) {
            item1.houseAge = 0;
        } else {
            item1.houseAge = Integer.parseInt(addressBean.getYearBuilt());
        }

        // 格局資訊
        item1.propertyStructure = AgreementFormatter.describePattern(item1.context, patternBean);

        // 物件設備
        String normalFacilitiesString = "";
        // Each category's CSV of selected ids becomes display text through AgreementFormatter and
        // the named raw lookup resource. The results for one heading are then joined.
        String normalFacilitiesIds = equipmentBean.getHomeFacilityCSV();
        String normalFacilitiesResult = AgreementFormatter.buildFacilityText(item1.context, normalFacilitiesIds, R.raw.home_facility);

        String dailyNecessariesIds = equipmentBean.getDailyNecessitiesCSV();
        String dailyNecessariesResult = AgreementFormatter.buildFacilityText(item1.context, dailyNecessariesIds, R.raw.daily_necessities);

        // Each non-empty part is appended with "、" after it, and the trailing separator is trimmed
        // afterwards. For example, parts "A" and "B" build "A、B、", which is trimmed to "A、B". If
        // every part is empty, nothing is trimmed and the string stays empty.
        if (!TextUtils.isEmpty(normalFacilitiesResult)) {
            normalFacilitiesString += normalFacilitiesResult + "、";
        }
        if (!TextUtils.isEmpty(dailyNecessariesResult)) {
            normalFacilitiesString += dailyNecessariesResult + "、";
        }
        if (!TextUtils.isEmpty(normalFacilitiesString)) {
            normalFacilitiesString = normalFacilitiesString.substring(0, normalFacilitiesString.length() - 1);
        }

        // 嬰幼童設施
        String babyChildFacilitiesIds = equipmentBean.getChildFacilityCSV();
        // Child facilities come from one lookup, so no join or trim is needed for this heading.
        String babyChildFacilitiesString = AgreementFormatter.buildFacilityText(item1.context, babyChildFacilitiesIds, R.raw.child_facility);

        // 無障礙設施
        String accessFreeFacilitiesString = "";
        String directionsIds = equipmentBean.getDirectionsCSV();
        // The four accessibility groups (directions, bedroom, bathroom, other) are joined in that
        // order, using the same append-then-trim steps as the general facilities.
        String directionsResult = AgreementFormatter.buildFacilityText(item1.context, directionsIds, R.raw.access_free_facilities_directions);

        String bedroomIds = equipmentBean.getBedroomCSV();
        String bedroomResult = AgreementFormatter.buildFacilityText(item1.context, bedroomIds, R.raw.access_free_facilities_bedroom);

        String bathroomIds = equipmentBean.getBathroomCSV();
        String bathroomResult = AgreementFormatter.buildFacilityText(item1.context, bathroomIds, R.raw.access_free_facilities_bathroom);

        String elseIds = equipmentBean.getOthersCSV();
        String elseResult = AgreementFormatter.buildFacilityText(item1.context, elseIds, R.raw.access_free_facilities_other);

        if (!TextUtils.isEmpty(directionsResult)) {
            accessFreeFacilitiesString += directionsResult + "、";
        }
        if (!TextUtils.isEmpty(bedroomResult)) {
            accessFreeFacilitiesString += bedroomResult + "、";
        }
        if (!TextUtils.isEmpty(bathroomResult)) {
            accessFreeFacilitiesString += bathroomResult + "、";
        }
        if (!TextUtils.isEmpty(elseResult)) {
            accessFreeFacilitiesString += elseResult + "、";
        }
        if (!TextUtils.isEmpty(accessFreeFacilitiesString)) {
            accessFreeFacilitiesString = accessFreeFacilitiesString.substring(0, accessFreeFacilitiesString.length() - 1);
        }

        // 居家安全設施
        String houseFacilitiesIds = equipmentBean.getSecurityFacilityCSV();
        // Security facilities come from a single lookup, so their text is used as returned.
        String houseFacilityString = AgreementFormatter.buildFacilityText(item1.context, houseFacilitiesIds, R.raw.security_facility);

        // 其它設施
        String otherFacilities = "";
        String equipmentIds = equipmentBean.getEquipmentCSV();
        // Equipment and outdoor space are joined into the other-facilities text, in that order.
        String equipmentResult = AgreementFormatter.buildFacilityText(item1.context, equipmentIds, R.raw.equipment_facility);

        String outdoorSpaceIds = equipmentBean.getOutdoorSpaceCSV();
        String outdoorSpaceResult = AgreementFormatter.buildFacilityText(item1.context, outdoorSpaceIds, R.raw.outdoor_space_facility);

        if (!TextUtils.isEmpty(equipmentResult)) {
            otherFacilities += equipmentResult + "、";
        }
        if (!TextUtils.isEmpty(outdoorSpaceResult)) {
            otherFacilities += outdoorSpaceResult + "、";
        }
        if (!TextUtils.isEmpty(otherFacilities)) {
            otherFacilities = otherFacilities.substring(0, otherFacilities.length() - 1);
        }

        // 空白的設施類別顯示為「無」
        item1.normalFacility = TextUtils.isEmpty(normalFacilitiesString) ? "無" : normalFacilitiesString;
        // Any heading whose joined text is empty is stored and shown as "無".
        item1.kidFacility = TextUtils.isEmpty(babyChildFacilitiesString) ? "無" : babyChildFacilitiesString;
        item1.accessFreeFacility = TextUtils.isEmpty(accessFreeFacilitiesString) ? "無" : accessFreeFacilitiesString;
        item1.houseFacility = TextUtils.isEmpty(houseFacilityString) ? "無" : houseFacilityString;
        // Unlike the four headings above, the other-facilities list keeps an empty string instead
        // of "無", because it is combined with the typed facilities before display.
        item1.otherFacilityList = otherFacilities;

        // joinFacilities merges the listed other facilities with the landlord's typed ones, but
        // only for the display line. The stored otherFacilityList stays the list alone.
        String combinedEquipment = AgreementItemView1.joinFacilities(otherFacilities, HouseProfileActivity.contractContent.getOtherInputFacility());

        item1.houseTypeView.setText("房源類型：" + item1.propertyType);
        item1.roomTypeView.setText("房間類型：" + item1.roomType);
        // The area label repeats the unit lookup used for lot, so it has the same parse and range
        // preconditions, and here the value and unit are separated by a space.
        String areaLabel = String.format("面積：%s %s", addressBean.getLot(),
                AreaUnitType.list.get(Integer.parseInt(addressBean.getUnit())));
        item1.areaView.setText(areaLabel);
        // The shown age uses the raw build-year text, so an empty value shows an empty age while
        // houseAge holds 0.
        item1.yearBuiltView.setText("屋齡：" + addressBean.getYearBuilt());
        item1.patternView.setText(String.format("格局：%s", item1.propertyStructure));
        item1.generalFacilitiesView.setText(String.format("一般設施：%s", item1.normalFacility));
        item1.childFacilitiesView.setText(String.format("嬰幼童設施：%s", item1.kidFacility));
        item1.accessFreeFacilitiesView.setText(String.format("無障礙設施：%s", item1.accessFreeFacility));
        item1.securityFacilitiesView.setText(String.format("居家安全設施：%s", item1.houseFacility));
        item1.otherFacilitiesView.setText(String.format("其他設施：%s", combinedEquipment));

        AgreementItemView3 item3 = rentItemView;
        // The rent view is filled from the long-term pricing bean. Two of its edit fields, months
        // per payment and payment date, are checked when next step is pressed.
        item3.setData(HouseProfileActivity.pricingSettingLongBean);
        AgreementItemView5 item5 = canRentItemView;
        item5.setData(HouseProfileActivity.contractContent.getCanRent());

        // 退租須知
        AgreementItemView7 item7 = returnItemView;
        // defaultOptions is indexed by the checkout policy's return code to pick a string
        // resource. That string becomes the default clause content, and the saved precautions text
        // is then put into the edit box.
        item7.setContentText = item7.context.getResources().getString(item7.defaultOptions[HouseProfileActivity.checkoutPolicyBean.getHouseReturn()]);
        item7.showDefaultContent();
        item7.returnEdit.setText(HouseProfileActivity.contractContent.getPrecautions());

        // 押金
        depositTotal = HouseProfileActivity.pricingSettingLongBean.getPrice() * depositMultipliers[HouseProfileActivity.pricingSettingLongBean.getDeposit()];
        depositAmount = depositMultipliers[HouseProfileActivity.pricingSettingLongBean.getDeposit()];
        if (HouseProfileActivity.pricingSettingLongBean.isbFlexiblePricing()) {
            depositTotal = HouseProfileActivity.pricingSettingLongBean.getNightPrice1() * depositMultipliers[HouseProfileActivity.pricingSettingLongBean.getDeposit()];
        }

        // The template has two %s slots, filled with the underlined period label and the
        // underlined total. Newlines become <br> because the body is rendered as HTML, where raw
        // newlines do not break lines. String.valueOf prints the double with a decimal part, so
        // 18000 shows as 18000.0.
        String depositTermRaw = getString(R.string.terms_of_agreement_Content4);
        depositTermRaw = depositTermRaw.replace("\n", "<br>");
        depositTermExpand.setTextViewContentHtml(
                String.format(depositTermRaw,
                        "<u>" + depositPeriodLabels[HouseProfileActivity.pricingSettingLongBean.getDeposit()] + "</u>",
                        "<u>" + String.valueOf(depositTotal) + "</u>"));

        // 提前終止租約
        new StringBuilder("*** isbLossOfDamages").append(HouseProfileActivity.checkoutPolicyBean.isbTerminationOfContract());
        Logger.logWarn();
        // When early termination is allowed, the compensation is the rent times a multiplier from
        // the same deposit table, picked by the policy's amount code. For example, rent 10000 with
        // code 0 gives 10000 × 0.5 = 5000.0. Otherwise the clause shows fixed text and both fields
        // stay 0.0.
        if (HouseProfileActivity.checkoutPolicyBean.isbTerminationOfContract()) {
            leastCancelYear = depositMultipliers[HouseProfileActivity.checkoutPolicyBean.getAmount()];

            compensation = HouseProfileActivity.pricingSettingLongBean.getPrice() * leastCancelYear;
            if (HouseProfileActivity.pricingSettingLongBean.isbFlexiblePricing()) {
                compensation = HouseProfileActivity.pricingSettingLongBean.getNightPrice1() * leastCancelYear;
            }

            String terminationTermRaw = getString(R.string.terms_of_agreement_Content11);
            terminationTermRaw = terminationTermRaw.replace("\n", "<br>");
            terminationTermExpand.setTextViewContentHtml(
                    String.format(terminationTermRaw,
                            "<u>" + ShortestLeaseType.getNotifyArray()[HouseProfileActivity.checkoutPolicyBean.getNotify()] + "</u>",
                            "<u>" + String.valueOf(compensation) + "</u>"));

        } else {
            // Plain text with no placeholders, set through the non-HTML setter because nothing
            // needs to be filled in.
            terminationTermExpand.setTextViewContent(getString(R.string.terms_of_agreement_Content11_1));
        }

        // 關於鑰匙
        keyTermExpand.setTextViewContentHtml(String.format(getString(R.string.terms_of_agreement_Content12), "<u>" + String.valueOf(HouseProfileActivity.checkoutPolicyBean.getKeyPrice()) + "</u>"));

        // 附件
        landlordContactItemView.setData(HouseProfileActivity.contractContent);
        // Both attachment views take their starting values from the shared contract, after
        // setActivity was called on them earlier in onCreate.
        managerItemView.setData(HouseProfileActivity.contractContent);
    }

    /**
     * Routes the back image and the three footer buttons to this activity's onClick.
     */
    private void bindClickListeners() {
        nextStepButton.setOnClickListener(this);
        backButtonImage.setOnClickListener(this);
        addButton.setOnClickListener(this);
        nextStepIntroButton.setOnClickListener(this);
    }

    /**
     * Back is always consumed here: it finishes the screen in the editable state and unlocks the
     * clauses in the locked state. Any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isViewMode) {
                finish();
            } else {
                switchToViewMode();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Mirrors the hardware back key, so the on-screen back image and the system back
            // behave the same in both states.
            case R.id.imageViewBackButton:
                if (isViewMode) {
                    finish();
                } else {
                    switchToViewMode();
                }
                break;

            case R.id.textViewAdd: // 前往附加條款
                // Saving first puts the current edits into the shared contract before the
                // additional-clauses screen starts, and the Confirm extra is sent as true. Request
                // code 0x11 is shared with the intro screen, and onActivityResult handles both in
                // the same way.
                saveToHouseProfile();
                Intent additionalClauseIntent = new Intent();
                additionalClauseIntent.setClass(this, TermsOfAgreementAdditionalEditActivity.class);
                additionalClauseIntent.putExtra("Confirm", true);
                startActivityForResult(additionalClauseIntent, 0x11);
                break;

            case R.id.textViewNextStep: // 下一步
                // The else-if chain shows a toast for only the first missing field, checked in the
                // order landlord name, months per payment, payment date. Nothing changes on screen
                // unless all three are filled.
                boolean isValid = true;
                if (TextUtils.isEmpty(landlordItemView.landlordNameInput.getText().toString())) {
                    Toast.makeText(this, "尚有 出租人姓名 未填寫", Toast.LENGTH_LONG).show();
                    isValid = false;
                } else if (TextUtils.isEmpty(rentItemView.monthEdit.getText().toString())) {
                    Toast.makeText(this, "尚有 每期應繳納幾個月租金 未填寫", Toast.LENGTH_LONG).show();
                    isValid = false;
                } else if (TextUtils.isEmpty(rentItemView.dateEdit.getText().toString())) {
                    Toast.makeText(this, "尚有 每月/期支付日期 未填寫", Toast.LENGTH_LONG).show();
                    isValid = false;
                }

                if (isValid) {
                    // Entering the locked state disables the clause inputs, enables the landlord
                    // contact attachment, disables the manager attachment, shows the
                    // resource-array clauses, and swaps the single next-step button for the action
                    // layout. Nothing is saved at this point; saving happens when leaving through
                    // either action button.
                    titleTextView.setText("議定書條款");
                    landlordItemView.disableSelection();
                    propertyItemView.disableOtherInput();
                    rentItemView.disableInputs();
                    canRentItemView.clearTypeClickListeners();
                    returnItemView.disableReturnEdit();
                    landlordContactItemView.enableFields();
                    managerItemView.disableFields();
                    setExpandItemsVisible(true);
                    isViewMode = false;
                    actionButtonsLayout.setVisibility(View.VISIBLE);
                    nextStepButton.setVisibility(View.GONE);
                    // Scrolls back to the top, so the locked state is shown starting from the
                    // first clause.
                    scrollView.smoothScrollTo(0, 0);
                }
                break;

            case R.id.textViewNextStep01: // 下一步（前往介紹欄）
                // Same save-then-start steps as the add button, but it opens the intro screen
                // instead.
                saveToHouseProfile();
                Intent introIntent = new Intent();
                introIntent.setClass(this, TermsOfAgreementIntroEditActivity.class);
                introIntent.putExtra("Confirm", true);
                startActivityForResult(introIntent, 0x11);
                break;

            default:
                break;
        }
    }

    /**
     * Copies each clause value from the views, from this activity's derived fields and from the
     * pricing, policy and bank beans into HouseProfileActivity.contractContent, overwriting what
     * was there. Both action buttons call it just before opening the next screen.
     */
    private void saveToHouseProfile() {
        HouseProfileActivity.contractContent.setLandlordName(landlordItemView.landlordNameInput.getText().toString());

        // Owner and sublease are saved as opposites, so exactly one of the two is true after this
        // block.
        if (landlordItemView.selectedType == 1) {
            HouseProfileActivity.contractContent.setIsOwner(true);
            HouseProfileActivity.contractContent.setIsSublease(false);
        } else {
            HouseProfileActivity.contractContent.setIsOwner(false);
            HouseProfileActivity.contractContent.setIsSublease(true);
        }
        HouseProfileActivity.contractContent.setFileCheck(landlordItemView.fileChecked);

        // 物件位置
        HouseProfileActivity.contractContent.setPropertyAddress(propertyItemView.address);
        HouseProfileActivity.contractContent.setPropertyType(propertyItemView.propertyType);
        HouseProfileActivity.contractContent.setRoomType(propertyItemView.roomType);
        HouseProfileActivity.contractContent.setLot(propertyItemView.lot);
        HouseProfileActivity.contractContent.setHouseAge(propertyItemView.houseAge);
        HouseProfileActivity.contractContent.setPropertyStructure(propertyItemView.propertyStructure);
        HouseProfileActivity.contractContent.setNormalFacility(propertyItemView.normalFacility);
        HouseProfileActivity.contractContent.setKidFacility(propertyItemView.kidFacility);
        HouseProfileActivity.contractContent.setAccessFreeFacility(propertyItemView.accessFreeFacility);
        HouseProfileActivity.contractContent.setHouseFacility(propertyItemView.houseFacility);
        HouseProfileActivity.contractContent.setOtherFacility(propertyItemView.otherFacilityList);
        HouseProfileActivity.contractContent.setOtherInputFacility(propertyItemView.otherFacilitiesInput.getText().toString());

        // When typed facilities exist and the listed ones are "無", the stored list is blanked, so
        // the saved other facilities do not hold "無" next to typed entries.
        if (!TextUtils.isEmpty(propertyItemView.otherFacilitiesInput.getText().toString())) {
            if (propertyItemView.otherFacilityList.equals("無")) {
                HouseProfileActivity.contractContent.setOtherFacility("");
            }
        }

        // 租金支付
        if (!TextUtils.isEmpty(rentItemView.monthEdit.getText().toString())) {
            // The months field is parsed only when it is filled. A non-numeric entry throws
            // NumberFormatException, and an empty one leaves the earlier unit in the contract.
            HouseProfileActivity.contractContent.setRentPriceUnit(Double.parseDouble(rentItemView.monthEdit.getText().toString()));
        }

        HouseProfileActivity.contractContent.setPaymentDate(rentItemView.dateEdit.getText().toString());
        // The agent fee is saved as 0 on every save, whatever the contract held before.
        HouseProfileActivity.contractContent.setAgentFee(0);

        // With flexible pricing, the saved array alternates tier count and night price: six
        // entries when a third count exists, otherwise four. For example, counts c1 and c2 with an
        // empty c3 give c1, p1, c2, p2. Without flexible pricing, an empty array is saved.
        if (HouseProfileActivity.pricingSettingLongBean.isbFlexiblePricing()) {
            if (!TextUtils.isEmpty(rentItemView.flexibleCount3)) {
                String[] fixedPriceParts = new String[]{
                        rentItemView.flexibleCount1,
                        String.valueOf(HouseProfileActivity.pricingSettingLongBean.getNightPrice1()),
                        rentItemView.flexibleCount2,
                        String.valueOf(HouseProfileActivity.pricingSettingLongBean.getNightPrice2()),
                        rentItemView.flexibleCount3,
                        String.valueOf(HouseProfileActivity.pricingSettingLongBean.getNightPrice3())
                };
                HouseProfileActivity.contractContent.setFlexiblePrice(fixedPriceParts);
            } else {
                String[] fixedPriceParts = new String[]{
                        rentItemView.flexibleCount1,
                        String.valueOf(HouseProfileActivity.pricingSettingLongBean.getNightPrice1()),
                        rentItemView.flexibleCount2,
                        String.valueOf(HouseProfileActivity.pricingSettingLongBean.getNightPrice2())
                };
                HouseProfileActivity.contractContent.setFlexiblePrice(fixedPriceParts);
            }

            HouseProfileActivity.contractContent.setRentPriceAmount(HouseProfileActivity.pricingSettingLongBean.getNightPrice1());
            // The deposit-given value is 15 percent of the first night price (or of the monthly
            // price in the branch below), truncated to int, so 12000 gives 1800. It is separate
            // from depositTotal, which onCreate computed.
            HouseProfileActivity.contractContent.setDepositGiven((int) (HouseProfileActivity.pricingSettingLongBean.getNightPrice1() * 0.15f));
        } else {
            HouseProfileActivity.contractContent.setRentPriceAmount(HouseProfileActivity.pricingSettingLongBean.getPrice());
            HouseProfileActivity.contractContent.setDepositGiven((int) (HouseProfileActivity.pricingSettingLongBean.getPrice() * 0.15f));
            HouseProfileActivity.contractContent.setFlexiblePrice(new String[]{});
        }

        // An empty or null rentContain is saved as an empty string.
        if (!TextUtils.isEmpty(rentItemView.rentContain)) {
            HouseProfileActivity.contractContent.setRentContain(rentItemView.rentContain);
        } else {
            HouseProfileActivity.contractContent.setRentContain("");
        }

        // 租金以外其他費用
        HouseProfileActivity.contractContent.setManagementFee(HouseProfileActivity.pricingSettingLongBean.getCustomManagementFeeString());
        // These extra fees are copied from the pricing bean, not read from any view on this
        // screen.
        HouseProfileActivity.contractContent.setClearanceCharge(HouseProfileActivity.pricingSettingLongBean.getCustomCleanCostString());
        HouseProfileActivity.contractContent.setTvFee(HouseProfileActivity.pricingSettingLongBean.getCustomCableTvString());
        HouseProfileActivity.contractContent.setInternetFee(HouseProfileActivity.pricingSettingLongBean.getCustomNetworkFeeString());
        HouseProfileActivity.contractContent.setWaterFee(HouseProfileActivity.pricingSettingLongBean.getCustomWaterFeePrepaid());
        HouseProfileActivity.contractContent.setWaterUnitAmount(HouseProfileActivity.pricingSettingLongBean.getCustomWaterFeeString());
        HouseProfileActivity.contractContent.setElectricityFee(HouseProfileActivity.pricingSettingLongBean.getCustomElectricityFeePrepaidg());
        HouseProfileActivity.contractContent.setElectricityUnitAmount(HouseProfileActivity.pricingSettingLongBean.getCustomElectricityFeeString());
        HouseProfileActivity.contractContent.setGasFee(HouseProfileActivity.pricingSettingLongBean.getCustomGasFeePrepaid());
        HouseProfileActivity.contractContent.setGasUnitAmount(HouseProfileActivity.pricingSettingLongBean.getCustomGasFeeString());

        // 租金付款方式
        HouseProfileActivity.contractContent.setTransfer(false);
        // All three payment flags are cleared first, so that only one is set: transfer for payType
        // 1, cash for 2, other for 3. Any other value leaves all three false.
        HouseProfileActivity.contractContent.setCash(false);
        HouseProfileActivity.contractContent.setOther(false);
        switch (rentItemView.payType) {
            case 1:
                HouseProfileActivity.contractContent.setTransfer(true);
                break;
            case 2:
                HouseProfileActivity.contractContent.setCash(true);
                break;
            case 3:
                HouseProfileActivity.contractContent.setOther(true);
                break;
            default:
                break;
        }

        // Bank details come from the static landlordBank and agencyBank beans, and the agency's
        // account name is saved as the agency name.
        HouseProfileActivity.contractContent.setBank(HouseProfileActivity.landlordBank.getBank());
        HouseProfileActivity.contractContent.setBankAccountName(HouseProfileActivity.landlordBank.getBankAccountName());
        HouseProfileActivity.contractContent.setBankAccount(HouseProfileActivity.landlordBank.getBankAccount());

        HouseProfileActivity.contractContent.setAgencyBankName(HouseProfileActivity.agencyBank.getBank());
        HouseProfileActivity.contractContent.setAgencyName(HouseProfileActivity.agencyBank.getBankAccountName());
        HouseProfileActivity.contractContent.setAgencyBankAccount(HouseProfileActivity.agencyBank.getBankAccount());

        HouseProfileActivity.contractContent.setCashGiver(rentItemView.cashGiverEdit.getText().toString());
        HouseProfileActivity.contractContent.setCashFile(rentItemView.cashFile);
        HouseProfileActivity.contractContent.setOtherPayment(rentItemView.otherPaymentEdit.getText().toString());

        // These are the values computed in onCreate and are not recomputed here, so they reflect
        // the pricing as it was when the screen was created.
        HouseProfileActivity.contractContent.setDepositTotal(depositTotal);
        HouseProfileActivity.contractContent.setDepositAmount(depositAmount);

        // Whether renting is allowed comes from the fileChecked state of the can-rent view.
        HouseProfileActivity.contractContent.setCanRent(canRentItemView.fileChecked);

        // 退租狀況
        HouseProfileActivity.contractContent.setRevertToOriginalState(HouseProfileActivity.checkoutPolicyBean.getHouseReturn() == 1);
        // Return code 1 sets revert-to-original and code 2 sets current-state; any other code
        // leaves both false.
        HouseProfileActivity.contractContent.setCurrentState(HouseProfileActivity.checkoutPolicyBean.getHouseReturn() == 2);
        HouseProfileActivity.contractContent.setPrecautions(returnItemView.getContent());

        // Both values are 0.0 when early termination is off, because onCreate never assigned them.
        HouseProfileActivity.contractContent.setLeastCancelYear(leastCancelYear);
        HouseProfileActivity.contractContent.setCompensate(compensation);

        // 遺失補償
        HouseProfileActivity.contractContent.setPropertyMissingFee(HouseProfileActivity.checkoutPolicyBean.getKeyPrice());

        // 附件：出租人基本資料
        HouseProfileActivity.contractContent.setLandlordPersonalID(landlordContactItemView.landlordId.getText().toString());
        // The registered address is always saved from the landlord fields, with the zip field
        // stored as the district.
        HouseProfileActivity.contractContent.setLandlordPhone(landlordContactItemView.landlordPhone.getText().toString());
        HouseProfileActivity.contractContent.setLandlordMail(landlordContactItemView.landlordEmail.getText().toString());

        HouseProfileActivity.contractContent.setLandlordRegisterCountry(landlordContactItemView.landlordCountry.getText().toString());
        HouseProfileActivity.contractContent.setLandlordRegisterCity(landlordContactItemView.landlordCity.getText().toString());
        HouseProfileActivity.contractContent.setLandlordRegisterDistrict(landlordContactItemView.landlordZip.getText().toString());
        HouseProfileActivity.contractContent.setLandlordRegisterRoad(landlordContactItemView.landlordStreet.getText().toString());
        HouseProfileActivity.contractContent.setLandlordRegisterNumber(landlordContactItemView.landlordNumber.getText().toString());
        HouseProfileActivity.contractContent.setLandlordRegisterFloor(landlordContactItemView.landlordFloor.getText().toString());
        HouseProfileActivity.contractContent.setLandlordRegisterDash(landlordContactItemView.landlordDash.getText().toString());

        // When the mailing address is marked the same, the contact address copies the registered
        // fields; otherwise it is read from the separate mailing fields.
        if (landlordContactItemView.mailingSame) {
            HouseProfileActivity.contractContent.setLandlordContactCountry(landlordContactItemView.landlordCountry.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactCity(landlordContactItemView.landlordCity.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactDistrict(landlordContactItemView.landlordZip.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactRoad(landlordContactItemView.landlordStreet.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactNumber(landlordContactItemView.landlordNumber.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactFloor(landlordContactItemView.landlordFloor.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactDash(landlordContactItemView.landlordDash.getText().toString());
        } else {
            HouseProfileActivity.contractContent.setLandlordContactCountry(landlordContactItemView.mailingCountry.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactCity(landlordContactItemView.mailingCity.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactDistrict(landlordContactItemView.mailingZip.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactRoad(landlordContactItemView.mailingStreet.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactNumber(landlordContactItemView.mailingNumber.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactFloor(landlordContactItemView.mailingFloor.getText().toString());
            HouseProfileActivity.contractContent.setLandlordContactDash(landlordContactItemView.mailingDash.getText().toString());
        }

        // 附件：出租管理者基本資料
        HouseProfileActivity.contractContent.setManagername(managerItemView.managerName.getText().toString());
        // Only the manager's mailing address is saved, with the mailing zip field stored as the
        // contact district.
        HouseProfileActivity.contractContent.setManagerPhone(managerItemView.managerPhone.getText().toString());
        HouseProfileActivity.contractContent.setManagerContractID(managerItemView.managerContractId.getText().toString());
        HouseProfileActivity.contractContent.setManagerMail(managerItemView.managerEmail.getText().toString());
        HouseProfileActivity.contractContent.setManagerContactCountry(managerItemView.mailingCountry.getText().toString());
        HouseProfileActivity.contractContent.setManagerContactCity(managerItemView.mailingCity.getText().toString());
        HouseProfileActivity.contractContent.setManagerContactDistrict(managerItemView.mailingZip.getText().toString());
        HouseProfileActivity.contractContent.setManagerContactRoad(managerItemView.mailingStreet.getText().toString());
        HouseProfileActivity.contractContent.setManagerContactNumber(managerItemView.mailingNumber.getText().toString());
        HouseProfileActivity.contractContent.setManagerContactFloor(managerItemView.mailingFloor.getText().toString());
        HouseProfileActivity.contractContent.setManagerContactDash(managerItemView.mailingDash.getText().toString());
    }

    /**
     * Reverses the locked state set in onClick. It restores the editing title, re-enables the
     * clause inputs, hides the resource-array clauses and brings back the single next-step button
     * in place of the action layout.
     */
    private void switchToViewMode() {
        titleTextView.setText("編寫議定書條款");
        scrollView.smoothScrollTo(0, 0);
        bindClickListeners();
        landlordItemView.enableSelection();
        propertyItemView.enableOtherInput();

        AgreementItemView3 item3 = rentItemView;
        // The rent view's four edit fields are re-enabled one by one, and its pay-type click
        // listeners are attached again.
        item3.monthEdit.setEnabled(true);
        item3.dateEdit.setEnabled(true);
        item3.cashGiverEdit.setEnabled(true);
        item3.otherPaymentEdit.setEnabled(true);
        item3.setPayTypeClickListeners();

        canRentItemView.setTypeClickListeners();
        returnItemView.enableReturnEdit();
        // Contact and manager attachments switch opposite to the locked state: the contact
        // attachment is disabled and the manager attachment enabled.
        landlordContactItemView.disableFields();
        managerItemView.enableFields();
        setExpandItemsVisible(false);
        isViewMode = true;
        actionButtonsLayout.setVisibility(View.GONE);
        nextStepButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides every item collected from the resource id array at once; views looked up only
     * by fixed id are left as they are.
     */
    private void setExpandItemsVisible(boolean visible) {
        for (ItemTextExpand item : expandableItems) {
            item.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both follow-up screens use 0x11. When either returns RESULT_OK, this screen also reports
        // RESULT_OK to its own caller and finishes, so the whole chain closes. Any other result
        // leaves this screen open in its current state.
        if (requestCode == 0x11 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
