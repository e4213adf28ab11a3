/*
 * Collects the first step of a landlord's house listing: photos, title, property and room type,
 * area with unit, country, city, district, street address and year built. It launches one
 * sub-screen per section and passes each section's bean to it as a Gson JSON extra chosen by
 * request code. onActivityResult stores the returned bean in a static field. Value pickers post
 * the chosen entry to uiHandler, which updates both the view and addressBean. In edit mode a
 * background thread reads every extra and then posts message 6 so the handler refills the form on
 * the main thread. The next-step button validates the form, then hands everything to the document
 * upload screen; an OK result from that screen closes this one with OK.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomeclient.model.Area;
import com.norrelio.mygohomeclient.model.City;
import com.norrelio.mygohomeclient.model.Country;
import com.norrelio.mygohomelandlord.addhouseresource.addservice.AddServiceActivityPart2;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;
import com.norrelio.mygohomelandlord.addhouseresource.convert.IntentExtras;
import com.norrelio.mygohomelandlord.addhouseresource.data.HouseResourceType;
import com.norrelio.mygohomelandlord.addhouseresource.housepreview.PreviewResourceActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.AddressBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckInInstructionsBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckoutPolicyBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.ConventionAndIntroBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PatternBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingLongBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingShortBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.RentalTimeBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.AddServiceBeanPart2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener. onClick dispatches on view id, so a new clickable view needs
 * both a setOnClickListener(this) call in onCreate and a matching case in onClick.
 */
public class HouseProfileActivity extends BaseActivity implements View.OnClickListener {

    private ImageView photoView;
    /**
     * roomCurrencyView shows the chosen property type and houseCurrencyView the chosen room type,
     * as the handler sets them. Validation in onClick reads their text directly, so empty text
     * counts as an unset field.
     */
    private TextView modeTypeView, roomIntroductionView, areaUnitView,
            roomCurrencyView, houseCurrencyView, countryView, cityView, zipView, zipCodeView, nextStepView,
            checkoutPolicyView, rentalTimeTitleView, pricingSettingTitleView;
    private EditText titleEdit, pingsEdit, addressEdit, yearBuiltEdit;
    private FrameLayout changeModeLayout, patternLayout, equipmentLayout,
            conventionLayout, rentalTimeLayout, checkoutPolicyLayout, pricingSettingLayout,
            addServiceLayout, checkInInstructionsLayout;
    private LinearLayout previewLayout, yearBuiltLayout;
    /**
     * Per-section status labels. Each is set to the filled-in text when its sub-screen returns OK.
     * Validation also switches the pricing and rental-time labels between grey filled-in and
     * orange unfilled.
     */
    private TextView patternFilledIn, equipmentFilledIn, conventionFilledIn, rentalTimeFilledIn,
            addServiceFilledIn, pricingSettingFilledIn, checkInInstructionsFilledIn, checkoutPolicyFilledIn;


    ConstraintLayout constraintLayout; //是否為Edit STEP 1

    /**
     * The order matters. A picked index i is stored in addressBean as the unit string i + 1, and
     * the restore path reads unitNames[unit - 1]. So "1" is square meters, "2" is ping and "3" is
     * square feet.
     */
    private String[] unitNames = {BaseApplication.getInstance().getString(R.string.square_meter),
            BaseApplication.getInstance().getString(R.string.ping),
            BaseApplication.getInstance().getString(R.string.square_feet)};

    /**
     * onCreate sets this to false, edit mode sets it from the address bean, and the mode switch
     * flips it. It decides which intro, rental-time, checkout-policy and pricing screens open, and
     * which pricing bean is sent, read back and validated.
     */
    static boolean shortMode;
    /**
     * Starts from the TypeIdentity extra, which defaults to 1. The restore message overwrites it
     * from addressBean, putAllData copies it back into addressBean, and the upload screen receives
     * it as TypeIdentity.
     */
    public static int identity;
    private Context context;
    /**
     * Section state is held in static fields, so it lives beyond this instance and other classes
     * can reach it without one. resetBeans replaces each field with a fresh object on every
     * onCreate and on every mode switch, and sub-screen results replace them one by one.
     */
    public static AddressBean addressBean;
    public static PatternBean patternBean;
    public static EquipmentBean equipmentBean;
    public static ConventionAndIntroBean conventionAndIntroBean;
    public static RentalTimeBean rentalTimeBean;
    public static AddServiceBeanPart2 addServiceBean;
    public static PricingSettingShortBean pricingSettingShortBean;
    public static PricingSettingLongBean pricingSettingLongBean;
    public static CheckInInstructionsBean checkInInstructionsBean;
    public static CheckoutPolicyBean checkoutPolicyBean;
    public static HouseDataResponse.Landlord landlordBank;
    public static HouseDataResponse.Landlord agencyBank;
    public static ContractContent contractContent;
    /**
     * The first file is the one shown in photoView. An empty list fails validation with the first
     * error message.
     */
    public static List<File> pictureFiles;
    /**
     * Read from the TypeUploadNote extra in onCreate and passed unchanged to the upload screen
     * under the same key.
     */
    public static String uploadNote;

    /**
     * The constants are 1-based. Each picker uses constant - 1 as its message code, so picker
     * messages are 0 to 5, and 6 is left for the edit-mode restore message.
     */
    public static final class PickerIndex {
        public static final int houseResourceIndex = 1;
        public static final int roomTypeIndex = 2;
        public static final int areaUnitIndex = 3;
        public static final int countryIndex = 4;
        public static final int cityIndex = 5;
        public static final int areaIndex = 6;
        private static final int[] values = {
                houseResourceIndex,
                roomTypeIndex,
                areaUnitIndex,
                countryIndex,
                cityIndex,
                areaIndex
        };

        protected PickerIndex() {
        }
    }

    /***上傳的證件資料***/
    public static int documentType = -1;
    /**
     * These are loaded only in edit mode and only when the address has a product uuid. Otherwise
     * resetBeans leaves the files and appointments null and the dates and ids empty.
     */
    public static FileOutline ownershipCertificate, landRegisteredDocument, houseTaxDocument;
    public static String expiryDate = "";
    public static String licenseId = "";
    public static List<FileOutline> appointments = null;


    /**
     * Runs on the main thread. Picker confirmations and the restore message both arrive here, so
     * every view and addressBean update from those paths happens in this one place.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            // activityRef is set in onCreate. A message that arrives after the activity is gone or
            // finishing is dropped and never touches its views.
            final HouseProfileActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // arg1 is the picker's 0-based index, and the bean stores it 1-based. Picking the
                // third entry gives arg1 2, so the property type becomes 3, alongside the display
                // string.
                case HouseProfileActivity.PickerIndex.houseResourceIndex - 1: {
                    roomCurrencyView.setText((String) msg.obj);
                    addressBean.setPropertyType(msg.arg1 + 1);
                    addressBean.setPropertyTypeString((String) msg.obj);
                    break;
                }
                // Stored the same way as the property type: index + 1 plus the picked label.
                case HouseProfileActivity.PickerIndex.roomTypeIndex - 1: {
                    houseCurrencyView.setText((String) msg.obj);
                    addressBean.setRoomType(msg.arg1 + 1);
                    addressBean.setRoomTypeString((String) msg.obj);
                    break;
                }
                case HouseProfileActivity.PickerIndex.areaUnitIndex - 1: {
                    areaUnitView.setText((String) msg.obj);
                    // The unit is stored as a string. Picking "ping" at index 1 stores "2".
                    addressBean.setUnit(String.valueOf((msg.arg1 + 1)));
                    break;
                }
                // Only the view text changes here. putAllData reads the country from the view when
                // it builds the full address.
                case HouseProfileActivity.PickerIndex.countryIndex - 1: {
                    countryView.setText((String) msg.obj);
                    break;
                }
                case HouseProfileActivity.PickerIndex.cityIndex - 1: {
                    // District and postcode belong to one city, so picking a different city clears
                    // them. Picking the same city again keeps them.
                    if (!cityView.getText().toString().equals(msg.obj)) {
                        zipView.setText("");
                        zipCodeView.setText("");
                    }
                    cityView.setText((String) msg.obj);
                    break;
                }
                case HouseProfileActivity.PickerIndex.areaIndex - 1: {
                    // The postcode comes from areas, which getCityAreaNames fills just before this
                    // picker opens. If no area name matches, the postcode is left empty.
                    zipView.setText((String) msg.obj);
                    String postalCode = "";
                    for (Area area : areas) {
                        if (area.getName().equals(zipView.getText().toString())) {
                            postalCode = area.getPostalCode();
                            break;
                        }
                    }
                    zipCodeView.setText(postalCode);
                    break;
                }
                // Sent only by the edit-mode loading thread, after it has assigned every bean.
                // This case copies addressBean and the first picture into the views.
                case 6://回復資料
                    identity = addressBean.getIdentity();
                    titleEdit.setText(addressBean.getAlias());
                    countryView.setText(addressBean.getCountry());
                    cityView.setText(addressBean.getCity());
                    zipView.setText(addressBean.getDistrict());
                    zipCodeView.setText(addressBean.getPostcode());
                    // Street and house number are joined with no separator into the single address
                    // field.
                    addressEdit.setText(addressBean.getStreet() + addressBean.getHouse_number());
                    pingsEdit.setText(addressBean.getLot());
                    // Turns the stored unit string back into its label. A unit of "1" gives index
                    // 0, the square-meter name.
                    areaUnitView.setText(unitNames[HouseResourceMapper.safeParseInt(addressBean.getUnit()) - 1]);
                    houseCurrencyView.setText(HouseResourceType.roomList.get(addressBean.getRoomType()));
                    addressBean.setRoomTypeString(HouseResourceType.roomList.get(addressBean.getRoomType()));
                    yearBuiltEdit.setText(addressBean.getYearBuilt());
                    if (shortMode) {//短租
                        // Short mode indexes the array with the stored type minus one, which
                        // undoes the +1 from the picker. Long mode passes the stored value to
                        // listLong.get unchanged.
                        roomCurrencyView.setText(HouseResourceType.getHouseStringArray()[addressBean.getPropertyType() - 1]);
                        addressBean.setPropertyTypeString(HouseResourceType.getHouseStringArray()[addressBean.getPropertyType() - 1]);
                    } else {//長租
                        roomCurrencyView.setText(HouseResourceType.listLong.get(addressBean.getPropertyType()));
                        addressBean.setPropertyTypeString(HouseResourceType.listLong.get(addressBean.getPropertyType()));
                    }
                    if (pictureFiles.size() > 0) {
                        ImageLoader2.loadFile(context, photoView, pictureFiles.get(0));
                    }
                    break;
            }
        }
    };

    /**
     * Holds the district list of the city last resolved by getCityAreaNames. The area picker
     * result searches it for the postcode.
     */
    private ArrayList<Area> areas = new ArrayList<>();

    /**
     * Serialises every bean and list placed into an intent, and the photo list saved to UserPrefs.
     */
    public Gson gson = new Gson();

    private WeakReference<HouseProfileActivity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar styling is applied before super.onCreate and before the layout is
        // inflated.
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_profile_new);

        context = this;
        // Reset on every creation. Only the edit path below sets it from the stored address.
        shortMode = false;

        final HouseProfileActivity self = this;
        activityRef = new WeakReference<>(self);

        final Intent intent = getIntent();
        identity = intent.getIntExtra("TypeIdentity", 1);
        uploadNote = intent.getStringExtra("TypeUploadNote");

        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.text_title_house_information));
        // Back closes the screen without setting a result.
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                finish();
            }
        });
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewPhotoTitle), getString(R.string.text_house_photo));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewTitle), getString(R.string.text_title));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewHouseResourceTitle), getString(R.string.text_house_type));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewHouseTypeTitle), getString(R.string.html_house_type));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewAreaTitle), getString(R.string.pings));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewCountryTitle), getString(R.string.text_country));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewCityTitle), getString(R.string.text_city));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewZipTitle), getString(R.string.text_zip));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewAddressTitle), getString(R.string.textview_address));
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewYearBuiltTitle), getString(R.string.year_built_html));


        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);

        photoView = (ImageView) findViewById(R.id.imgHouesPhoto);

        modeTypeView = (TextView) findViewById(R.id.textViewModeType);
        roomIntroductionView = (TextView) findViewById(R.id.textViewRoomIntroduction);
        areaUnitView = (TextView) findViewById(R.id.textViewAreaUnit);
        roomCurrencyView = (TextView) findViewById(R.id.textViewRoomCurrency);
        houseCurrencyView = (TextView) findViewById(R.id.textViewHouseCurrency);
        countryView = (TextView) findViewById(R.id.textViewCountry);
        cityView = (TextView) findViewById(R.id.textViewCity);
        zipView = (TextView) findViewById(R.id.textViewZip);
        zipCodeView = (TextView) findViewById(R.id.textViewZipCode);
        checkoutPolicyView = (TextView) findViewById(R.id.textViewhCeckoutPolicy);

        addressEdit = (EditText) findViewById(R.id.editTextAddress);
        rentalTimeTitleView = (TextView) findViewById(R.id.textViewTitleRentalTime);
        pricingSettingTitleView = (TextView) findViewById(R.id.textViewTitlePricingSetting);
        titleEdit = (EditText) findViewById(R.id.editTextTitle);
        pingsEdit = (EditText) findViewById(R.id.editTextPings);
        yearBuiltEdit = (EditText) findViewById(R.id.editTextYearBuilt);

        changeModeLayout = (FrameLayout) findViewById(R.id.frameLayoutChangeMode);
        patternLayout = (FrameLayout) findViewById(R.id.frameLayoutPattern);
        equipmentLayout = (FrameLayout) findViewById(R.id.frameLayoutEquipment);
        conventionLayout = (FrameLayout) findViewById(R.id.frameLayoutConventionAndIntro);
        rentalTimeLayout = (FrameLayout) findViewById(R.id.frameLayoutRentalTime);
        checkoutPolicyLayout = (FrameLayout) findViewById(R.id.frameLayoutCheckoutPolicy);
        pricingSettingLayout = (FrameLayout) findViewById(R.id.frameLayoutPricingSetting);
        addServiceLayout = (FrameLayout) findViewById(R.id.frameLayoutAddService);
        checkInInstructionsLayout = (FrameLayout) findViewById(R.id.frameLayoutCheckInInstructions);

        previewLayout = (LinearLayout) findViewById(R.id.linearLayoutPreview);
        yearBuiltLayout = (LinearLayout) findViewById(R.id.linearLayoutYearBuilt);

        nextStepView = (TextView) findViewById(R.id.textViewNextStep);

        patternFilledIn = (TextView) findViewById(R.id.textViewPatternFilledIn);
        equipmentFilledIn = (TextView) findViewById(R.id.textViewEquipmentFilledIn);
        conventionFilledIn = (TextView) findViewById(R.id.textViewConventionAndIntroFilledIn);
        rentalTimeFilledIn = (TextView) findViewById(R.id.textViewRentalTimeFilledIn);
        addServiceFilledIn = (TextView) findViewById(R.id.textViewAddServiceFilledIn);
        pricingSettingFilledIn = (TextView) findViewById(R.id.textViewPricingSettingFilledIn);
        checkInInstructionsFilledIn = (TextView) findViewById(R.id.textViewCheckInInstructionsFilledIn);
        checkoutPolicyFilledIn = (TextView) findViewById(R.id.textViewCeckoutPolicyFilledIn);

        // Every view registered here needs a case in onClick. A view that is not registered never
        // reaches the switch.
        findViewById(R.id.imageViewCancel).setOnClickListener(this);
        photoView.setOnClickListener(this);
        areaUnitView.setOnClickListener(this);
        roomCurrencyView.setOnClickListener(this);
        houseCurrencyView.setOnClickListener(this);
        countryView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        zipView.setOnClickListener(this);
        changeModeLayout.setOnClickListener(this);
        patternLayout.setOnClickListener(this);
        equipmentLayout.setOnClickListener(this);
        conventionLayout.setOnClickListener(this);
        rentalTimeLayout.setOnClickListener(this);
        addServiceLayout.setOnClickListener(this);
        checkoutPolicyLayout.setOnClickListener(this);
        pricingSettingLayout.setOnClickListener(this);
        checkInInstructionsLayout.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        nextStepView.setOnClickListener(this);

        // resetBeans runs first so every static field holds a fresh instance before the intent
        // extras are read and assigned over them. Data from an earlier screen does not survive
        // into this one.
        resetBeans();
        final AddressBean address = (AddressBean) IntentExtras.getExtra(intent, "TypeAddress", addressBean, AddressBean.class);
        addressBean = address;
        // In create mode the method stops here with an empty form and the mode switch still
        // visible.
        if (!address.isEditMode()) {
            return;
        }

        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.edit_house));
        // Edit mode shows constraintLayout and hides the mode switch. A listing being edited
        // cannot change between short and long rental, because switching would reset all beans.
        constraintLayout.setVisibility(View.VISIBLE);
        changeModeLayout.setVisibility(View.GONE);
        shortMode = address.isShortMode();
        updateModeTexts();

        // Parsing of the JSON extras is done off the main thread. The thread only assigns static
        // fields; all view updates wait for message 6, which it sends last.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                patternBean = (PatternBean) IntentExtras.getExtra(intent, "TypePattern", patternBean, PatternBean.class);
                equipmentBean = (EquipmentBean) IntentExtras.getExtra(intent, "TypeEquipment", equipmentBean, EquipmentBean.class);
                conventionAndIntroBean = (ConventionAndIntroBean) IntentExtras.getExtra(HouseProfileActivity.this.getIntent(), "TypeIntro", conventionAndIntroBean, ConventionAndIntroBean.class);
                rentalTimeBean = (RentalTimeBean) IntentExtras.getExtra(intent, "TypeRentalTime", rentalTimeBean, RentalTimeBean.class);
                addServiceBean = (AddServiceBeanPart2) IntentExtras.getExtra(intent, "TypeAddService", addServiceBean, AddServiceBeanPart2.class);
                checkInInstructionsBean = (CheckInInstructionsBean) IntentExtras.getExtra(intent, "TypeCheckInInstructions", checkInInstructionsBean, CheckInInstructionsBean.class);
                checkoutPolicyBean = (CheckoutPolicyBean) IntentExtras.getExtra(intent, "TypeCheckoutPolicy", checkoutPolicyBean, CheckoutPolicyBean.class);
                // Only the pricing bean of the active mode is read. The other one stays as
                // resetBeans left it.
                if (shortMode) {//短租
                    pricingSettingShortBean = (PricingSettingShortBean) IntentExtras.getExtra(intent, "TypePricingSettingShort", pricingSettingShortBean, PricingSettingShortBean.class);
                } else {
                    pricingSettingLongBean = (PricingSettingLongBean) IntentExtras.getExtra(intent, "TypePricingSettingLong", pricingSettingLongBean, PricingSettingLongBean.class);
                }
                pictureFiles = IntentExtras.getExtraList(intent, "PictureFile");
                landlordBank = (HouseDataResponse.Landlord) IntentExtras.getExtra(intent, "TypeLandlordBank", landlordBank, HouseDataResponse.Landlord.class);
                agencyBank = (HouseDataResponse.Landlord) IntentExtras.getExtra(intent, "TypeAgencyBank", agencyBank, HouseDataResponse.Landlord.class);
                // The contract content is read only when CONTRACTCONTENT is present as a string
                // extra. Otherwise the empty ContractContent from resetBeans is kept.
                if (getIntent().getStringExtra("CONTRACTCONTENT") != null) {
                    contractContent = (ContractContent) IntentExtras.getExtra(intent, "CONTRACTCONTENT", contractContent, ContractContent.class);
                }
                // Ownership documents and appointments load only for a listing that already has a
                // product uuid. The appointment JSON is parsed as a List of FileOutline through a
                // TypeToken. A missing extra leaves appointments null, and then startSubActivity
                // adds no TypeFile extra.
                if (addressBean.getProductUuid() != null) {
                    Intent currentIntent = getIntent();
                    Gson appointmentGson = new Gson();
                    String appointmentJson = currentIntent.getStringExtra("appointment");
                    appointments = appointmentJson != null
                            ? (List<FileOutline>) appointmentGson.fromJson(appointmentJson, new TypeToken<List<FileOutline>>() {
                            }.getType())
                            : null;
                    documentType = intent.getIntExtra("DocumentType", -1);
                    expiryDate = intent.getStringExtra("ExpirtyDate");
                    licenseId = intent.getStringExtra("LicenseID");
                    ownershipCertificate = (FileOutline) IntentExtras.getExtra(intent, "OwnershipCertificate", ownershipCertificate, FileOutline.class);
                    landRegisteredDocument = (FileOutline) IntentExtras.getExtra(intent, "LandRegisteredDocument", landRegisteredDocument, FileOutline.class);
                    houseTaxDocument = (FileOutline) IntentExtras.getExtra(intent, "HouseTaxDocument", houseTaxDocument, FileOutline.class);
                }
                // This must come after every assignment above, because the handler's restore case
                // reads addressBean and pictureFiles.
                uiHandler.sendEmptyMessage(6);
            }
        }).start();
    } // onCreate

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any loading indicator left from the next-step validation or from launching a
        // sub-screen once this screen is shown again.
        dismissLoading();
    }

    /**
     * Replaces every section bean, the address, both bank records, the contract content and the
     * photo list with new empty objects. It clears the documents, dates and appointments. It does
     * not touch identity, uploadNote, documentType or shortMode.
     */
    private static void resetBeans() {
        patternBean = new PatternBean();
        equipmentBean = new EquipmentBean();
        conventionAndIntroBean = new ConventionAndIntroBean();
        rentalTimeBean = new RentalTimeBean();
        addServiceBean = new AddServiceBeanPart2();
        pricingSettingShortBean = new PricingSettingShortBean();
        pricingSettingLongBean = new PricingSettingLongBean();
        checkInInstructionsBean = new CheckInInstructionsBean();
        checkoutPolicyBean = new CheckoutPolicyBean();
        addressBean = new AddressBean();
        landlordBank = new HouseDataResponse.Landlord();
        agencyBank = new HouseDataResponse.Landlord();
        ownershipCertificate = null;
        landRegisteredDocument = null;
        houseTaxDocument = null;
        expiryDate = "";
        licenseId = "";
        pictureFiles = new ArrayList<>();
        appointments = null;
        contractContent = new ContractContent();
    }

    /**
     * The mode button's label names the other mode, the one a tap switches to. Year built is shown
     * only for long rental, which is also the only mode that requires it.
     */
    private void updateModeTexts() {
        if (shortMode) {
            modeTypeView.setText(R.string.create_long_house_resource);
            checkoutPolicyView.setText(R.string.txt_checkout_policy);
            roomIntroductionView.setText(R.string.text_short_room_introduction);
            yearBuiltLayout.setVisibility(View.GONE);
        } else {
            modeTypeView.setText(R.string.create_short_house_resource);
            checkoutPolicyView.setText(R.string.txt_termination_of_lease_policy);
            roomIntroductionView.setText(R.string.text_long_room_introduction);
            yearBuiltLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewCancel:
                // Only hides constraintLayout; the form data is unchanged.
                constraintLayout.setVisibility(View.GONE);
                break;
            case R.id.imgHouesPhoto: {
                startSubActivity(UploadHousePictureActivity.class, 1);
                break;
            }
            //長短租切換
            case R.id.frameLayoutChangeMode: {
                // Flips the mode, discards all section data, stamps the new mode onto the fresh
                // addressBean, and clears every form view and the photo. Every field may depend on
                // the rental mode, so nothing is kept.
                shortMode = !shortMode;
                resetBeans();
                addressBean.setShortMode(shortMode);
                pictureFiles.clear();
                photoView.setImageResource(R.drawable.ic_frame_uploadpic_1);
                titleEdit.setText("");
                roomCurrencyView.setText("");
                houseCurrencyView.setText("");
                pingsEdit.setText("");
                areaUnitView.setText("");
                countryView.setText("");
                cityView.setText("");
                zipView.setText("");
                zipCodeView.setText("");
                addressEdit.setText("");
                yearBuiltEdit.setText("");
                updateModeTexts();
                break;
            }
            case R.id.textViewRoomCurrency: {//租房類型
                // Short mode offers getHouseStringArray and long mode offers getRoomTypeLoneArray.
                // Passing 0 preselects the first entry.
                showPicker(getString(R.string.text_select_house_resource), PickerIndex.houseResourceIndex - 1, shortMode ? HouseResourceType.getHouseStringArray() : HouseResourceType.getRoomTypeLoneArray(), 0);
                break;
            }
            case R.id.textViewHouseCurrency: {//房型
                showPicker(getString(R.string.text_select_house_type), PickerIndex.roomTypeIndex - 1, HouseResourceType.getRoomTypeArray(), 0);
                break;
            }
            case R.id.textViewAreaUnit: {
                // A selectedIndex of -1 leaves the picker's own default selection in place.
                showPicker(getString(R.string.area_calculation), PickerIndex.areaUnitIndex - 1, unitNames, -1);
                break;
            }
            case R.id.textViewCountry: {//國家
                // The country picker offers a single fixed entry.
                showPicker(getString(R.string.chose_country2), PickerIndex.countryIndex - 1, new String[]{"台灣"}, -1);
                break;
            }
            case R.id.textViewCity: {//城市
                String title = getString(R.string.chose_city2);
                int index = PickerIndex.cityIndex - 1;
                ArrayList<City> cities = new ArrayList<>();
                // The city list comes from the country whose English name is "Taiwan". If no
                // country matches, cities stays empty and the picker opens with no values.
                for (Country country : ResourceLoader.loadCountries(this).getCountries()) {
                    if (country.geteName().equals("Taiwan")) {
                        cities = country.getCities();
                        break;
                    }
                }
                ArrayList<String> cityNames = new ArrayList<>();
                for (City city : cities) {
                    cityNames.add(city.getName());
                }
                showPicker(title, index, cityNames.toArray(new String[cityNames.size()]), -1);
                break;
            }
            case R.id.textViewZip: {//區域
                // The district picker opens only after a city is chosen, because getCityAreaNames
                // builds its list from the city text.
                if (cityView.getText().length() > 0) {
                    showPicker(getString(R.string.chose_area), PickerIndex.areaIndex - 1, getCityAreaNames(), -1);
                }
                break;
            }
            // Each section has its own request code: pattern 3, equipment 4, intro 5, rental time
            // 6, checkout policy 7, pricing 8, preview 9, services 24, check-in 25. The code picks
            // which bean startSubActivity sends and which one onActivityResult reads back.
            case R.id.frameLayoutPattern: {
                startSubActivity(PatternActivity.class, 3);
                break;
            }
            case R.id.frameLayoutEquipment: {
                startSubActivity(EquipmentActivity.class, 4);
                break;
            }
            case R.id.frameLayoutConventionAndIntro: {
                startSubActivity(shortMode ? IntroShortActivity.class : IntroLongActivity.class, 5);
                break;
            }
            case R.id.frameLayoutRentalTime: {
                startSubActivity(shortMode ? RentTimeShortActivity.class : RentTimeLongActivity.class, 6);
                break;
            }
            case R.id.frameLayoutCheckoutPolicy: {
                startSubActivity(shortMode ? CheckoutPolicyShortActivity.class : CheckoutPolicyLongActivity.class, 7);
                break;
            }
            case R.id.frameLayoutAddService: {
                startSubActivity(AddServiceActivityPart2.class, 24);
                break;
            }
            case R.id.frameLayoutPricingSetting: {
                startSubActivity(shortMode ? PricingSettingShortActivity.class : PricingSettingLongActivity.class, 8);
                break;
            }
            case R.id.frameLayoutCheckInInstructions: {
                startSubActivity(CheckInInstructionsActivity.class, 25);
                break;
            }
            case R.id.linearLayoutPreview: {
                startSubActivity(PreviewResourceActivity.class, 9);
                break;
            }
            case R.id.textViewNextStep: {
                //地址含英文字母時要求填寫中文地址
                if (!TextUtils.isEmpty(addressEdit.getText().toString()) && addressEdit.getText().toString().matches(".*[a-zA-Z].*")) {
                    final OneButtonDialog dialog = OneButtonDialog.newInstance();
                    final OneButtonDialog messageDialog = dialog.setMessage("請填寫中文地址");
                    messageDialog.textColor = UiUtil.getColorCompat(getApplicationContext(), R.color.grey_6c6565);
                    messageDialog.setButton("繼續填寫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setCancelable(false);
                    getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                    return;
                }
                // Each failing check below overwrites failedMessage, so the toast shows only the
                // last failure. With no photo and an empty address, msg_009 is shown. The
                // rental-time checks come last, so their message replaces every earlier one.
                showLoading();
                String failedMessage = "尚有欄位未填寫完成";
                boolean verified = true;

                if (pictureFiles.size() == 0) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_000);
                }
                // The title needs at least 6 characters.
                if (titleEdit.getText().length() < 6) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_001);
                }
                if (TextUtils.isEmpty(roomCurrencyView.getText().toString())) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_002);
                }
                if (TextUtils.isEmpty(houseCurrencyView.getText().toString())) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_003);
                }
                // An empty area or a lone "." is rejected here. putAllData relies on this to parse
                // the text as a number.
                if (TextUtils.isEmpty(pingsEdit.getText().toString())) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_004);
                } else if (pingsEdit.getText().toString().equals(".")) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_004);
                }
                if (TextUtils.isEmpty(areaUnitView.getText().toString())) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_005);
                }
                if (TextUtils.isEmpty(countryView.getText().toString())) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_006);
                }
                if (TextUtils.isEmpty(cityView.getText().toString())) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_007);
                }
                if (TextUtils.isEmpty(zipView.getText().toString())) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_008);
                }
                if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                    verified = false;
                    failedMessage = getString(R.string.Error_landlord_msg_009);
                }
                // Only the active mode's pricing bean must be confirmed. A success sets the labels
                // back to grey, so a label that an earlier failed attempt turned orange returns to
                // normal.
                if (shortMode) {//短租
                    if (pricingSettingShortBean.isInputConfirm()) {
                        pricingSettingTitleView.setTextColor(UiUtil.getColorCompat(this, R.color.grey_6c6965));
                        pricingSettingFilledIn.setText(R.string.text_filled_in);
                        pricingSettingFilledIn.setTextColor(UiUtil.getColorCompat(this, R.color.grey_6c6965));
                    } else {
                        verified = false;
                        pricingSettingTitleView.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                        pricingSettingFilledIn.setText(R.string.text_unfilled);
                        pricingSettingFilledIn.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                        failedMessage = getString(R.string.Error_landlord_msg_012);
                    }
                } else {//長租
                    // Year built is required only in long mode, where its row is visible.
                    if (TextUtils.isEmpty(yearBuiltEdit.getText().toString())) {
                        verified = false;
                        failedMessage = getString(R.string.Error_landlord_msg_010);
                    }
                    if (pricingSettingLongBean.isInputConfirm()) {
                        pricingSettingTitleView.setTextColor(UiUtil.getColorCompat(this, R.color.grey_6c6965));
                        pricingSettingFilledIn.setText(R.string.text_filled_in);
                        pricingSettingFilledIn.setTextColor(UiUtil.getColorCompat(this, R.color.grey_6c6965));
                    } else {
                        verified = false;
                        pricingSettingTitleView.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                        pricingSettingFilledIn.setText(R.string.text_unfilled);
                        pricingSettingFilledIn.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                        failedMessage = getString(R.string.Error_landlord_msg_012);
                    }
                }
                // The rental-time section must be confirmed. In short mode it also needs both
                // dates and both check-in and check-out times, and any gap marks it unfilled. Long
                // mode requires only the confirmation.
                if (rentalTimeBean.isInputConfirm()) {
                    rentalTimeTitleView.setTextColor(UiUtil.getColorCompat(this, R.color.grey_6c6965));
                    rentalTimeFilledIn.setText(R.string.text_filled_in);
                    rentalTimeFilledIn.setTextColor(UiUtil.getColorCompat(this, R.color.grey_6c6965));
                    if (shortMode) {
                        if (TextUtils.isEmpty(rentalTimeBean.getPullDate()) || TextUtils.isEmpty(rentalTimeBean.getEndDate())) {
                            verified = false;
                            rentalTimeTitleView.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                            rentalTimeFilledIn.setText(R.string.text_unfilled);
                            rentalTimeFilledIn.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                            failedMessage = getString(R.string.Error_landlord_msg_011);
                        }
                        if (TextUtils.isEmpty(rentalTimeBean.getCheckInTime()) || TextUtils.isEmpty(rentalTimeBean.getCheckOutTime())) {
                            verified = false;
                            rentalTimeTitleView.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                            rentalTimeFilledIn.setText(R.string.text_unfilled);
                            rentalTimeFilledIn.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                            failedMessage = getString(R.string.Error_landlord_msg_011);
                        }
                    }
                } else {//RentTime沒按完成
                    verified = false;
                    rentalTimeTitleView.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                    rentalTimeFilledIn.setText(R.string.text_unfilled);
                    rentalTimeFilledIn.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
                    failedMessage = getString(R.string.Error_landlord_msg_011);
                }

                // The loading indicator is dismissed before the toast so the screen stays usable.
                if (!verified) {
                    dismissLoading();
                    Toast.makeText(this, failedMessage, Toast.LENGTH_LONG).show();
                    return;
                }
                // The photo list is saved to UserPrefs as JSON before the upload screen opens.
                // onDestroy clears it.
                UserPrefs.setHousePhoto(gson.toJson(pictureFiles));
                startSubActivity(UploadContractDocumentActivity.class, 16);
                break;
            }
        }
    } // onClick

    /**
     * Builds an intent whose extras depend on requestCode, then starts clazz for a result with the
     * same code. onActivityResult matches on that code.
     */
    private void startSubActivity(Class<?> clazz, int requestCode) {
        Intent intent = new Intent();
        if (requestCode == 1) {//照片
            intent.putExtra("PictureFile", gson.toJson(pictureFiles));
        }
        if (requestCode == 3) {//格局
            putPattern(intent);
        }
        if (requestCode == 4) {//設備
            putEquipment(intent);
        }
        if (requestCode == 5) {//簡介
            putIntro(intent);
        }
        if (requestCode == 6) {//RentTime
            putRentalTime(intent);
        }
        if (requestCode == 24) {//AddService
            putAddService(intent);
        }
        if (requestCode == 8) {//PricingSetting
            putPricingSetting(intent);
        }
        if (requestCode == 25) {//CheckInInstructions
            putCheckInInstructions(intent);
        }
        if (requestCode == 7) {//CheckoutPolicy
            putCheckoutPolicy(intent);
        }
        if (requestCode == 9) {//預覽
            putAllData(intent);
        }
        // The upload step gets a Confirm flag, identity, the upload note, the appointment list
        // only when it is non-null, and then the full form.
        if (requestCode == 16) {
            intent.putExtra("Confirm", true);
            intent.putExtra("TypeIdentity", HouseProfileActivity.identity);
            intent.putExtra("TypeUploadNote", uploadNote);
            if (appointments != null) {
                intent.putExtra("TypeFile", gson.toJson(appointments));
                intent.putExtra("TypeUploadNote", uploadNote);
            }
            putAllData(intent);
        }

        // The loading indicator is hidden before launch, so it does not stay on screen behind the
        // sub-screen.
        dismissLoading();
        intent.setClass(this, clazz);
        startActivityForResult(intent, requestCode);
    } // startSubActivity

    private void putPattern(Intent intent) {
        intent.putExtra("TypePattern", gson.toJson(patternBean));
    }

    private void putEquipment(Intent intent) {
        intent.putExtra("TypeEquipment", gson.toJson(equipmentBean));
    }

    private void putIntro(Intent intent) {
        intent.putExtra("TypeIntro", gson.toJson(conventionAndIntroBean));
    }

    private void putRentalTime(Intent intent) {
        intent.putExtra("TypeRentalTime", gson.toJson(rentalTimeBean));
    }

    private void putAddService(Intent intent) {
        intent.putExtra("TypeAddService", gson.toJson(addServiceBean));
    }

    /**
     * Sends only the active mode's pricing bean, under a key that names that mode.
     */
    private void putPricingSetting(Intent intent) {
        if (shortMode) {//短租
            intent.putExtra("TypePricingSettingShort", gson.toJson(pricingSettingShortBean));
        } else {
            intent.putExtra("TypePricingSettingLong", gson.toJson(pricingSettingLongBean));
        }
    }

    private void putCheckInInstructions(Intent intent) {
        intent.putExtra("TypeCheckInInstructions", gson.toJson(checkInInstructionsBean));
    }

    private void putCheckoutPolicy(Intent intent) {
        intent.putExtra("TypeCheckoutPolicy", gson.toJson(checkoutPolicyBean));
    }

    /**
     * Besides sending every section, this copies the current form text into addressBean. Preview
     * and upload therefore always see what is on screen, not what was last restored.
     */
    private void putAllData(Intent intent) {
        intent.putExtra("PictureFile", gson.toJson(pictureFiles));
        putPattern(intent);
        putEquipment(intent);
        putIntro(intent);
        putRentalTime(intent);
        putAddService(intent);
        putPricingSetting(intent);
        putCheckInInstructions(intent);
        putCheckoutPolicy(intent);

        addressBean.setIdentity(identity);
        addressBean.setAlias(titleEdit.getText().toString());
        // Country, city, district and street are joined with no separators to form the full
        // address.
        addressBean.setAddress(countryView.getText().toString() + cityView.getText().toString() + zipView.getText().toString() + addressEdit.getText().toString());
        String lot = pingsEdit.getText().toString();
        // The area is normalised through Double and capped. "12345" becomes "9999", "12" becomes
        // "12.0", and empty text passes through unchanged.
        if (pingsEdit.getText().toString().length() > 0 && !pingsEdit.getText().toString().equals(".")) {
            Double number = Double.parseDouble(pingsEdit.getText().toString());
            if (number > 9999) {
                lot = "9999";
            } else {
                lot = String.valueOf(number);
            }
        }
        addressBean.setLot(lot);
        // The normalised value is written back into the view, so the user sees what was sent.
        pingsEdit.setText(lot);
        addressBean.setYearBuilt(yearBuiltEdit.getText().toString());
        intent.putExtra("TypeAddress", gson.toJson(addressBean));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //照片
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The returned list replaces the photos entirely, and its first file becomes the
            // preview.
            pictureFiles = IntentExtras.getExtraList(data, "PictureFile");
            if (pictureFiles.size() > 0) {
                ImageLoader2.loadFile(this, photoView, pictureFiles.get(0));
            }
        }
        //格局
        if (requestCode == 3 && resultCode == RESULT_OK) {
            patternBean = (PatternBean) IntentExtras.getExtra(data, "TypePattern", patternBean, PatternBean.class);
            patternFilledIn.setText(R.string.text_filled_in);
        }
        //設备
        if (requestCode == 4 && resultCode == RESULT_OK) {
            equipmentBean = (EquipmentBean) IntentExtras.getExtra(data, "TypeEquipment", equipmentBean, EquipmentBean.class);
            // Equipment is marked filled in only when the sub-screen sets EquipmentFilledIn to
            // true. The bean is stored either way.
            if (data.getBooleanExtra("EquipmentFilledIn", false))
                equipmentFilledIn.setText(R.string.text_filled_in);
        }
        //簡介
        if (requestCode == 5 && resultCode == RESULT_OK) {
            conventionAndIntroBean = (ConventionAndIntroBean) IntentExtras.getExtra(data, "TypeIntro", conventionAndIntroBean, ConventionAndIntroBean.class);
            conventionFilledIn.setText(R.string.text_filled_in);
        }
        //RentTime
        if (requestCode == 6 && resultCode == RESULT_OK) {
            rentalTimeBean = (RentalTimeBean) IntentExtras.getExtra(data, "TypeRentalTime", rentalTimeBean, RentalTimeBean.class);
            rentalTimeFilledIn.setText(R.string.text_filled_in);
        }
        //AddService
        if (requestCode == 24 && resultCode == RESULT_OK) {
            addServiceBean = (AddServiceBeanPart2) IntentExtras.getExtra(data, "TypeAddService", addServiceBean, AddServiceBeanPart2.class);
            addServiceFilledIn.setText(R.string.text_filled_in);
        }
        //PricingSetting
        if (requestCode == 8 && resultCode == RESULT_OK) {
            // The result is read under the pricing key of the current mode, matching the key
            // putPricingSetting sent.
            if (shortMode) {//短租
                pricingSettingShortBean = (PricingSettingShortBean) IntentExtras.getExtra(data, "TypePricingSettingShort", pricingSettingShortBean, PricingSettingShortBean.class);
            } else {
                pricingSettingLongBean = (PricingSettingLongBean) IntentExtras.getExtra(data, "TypePricingSettingLong", pricingSettingLongBean, PricingSettingLongBean.class);
            }
            pricingSettingFilledIn.setText(R.string.text_filled_in);
        }
        //CheckInInstructions
        if (requestCode == 25 && resultCode == RESULT_OK) {
            checkInInstructionsBean = (CheckInInstructionsBean) IntentExtras.getExtra(data, "TypeCheckInInstructions", checkInInstructionsBean, CheckInInstructionsBean.class);
            checkInInstructionsFilledIn.setText(R.string.text_filled_in);
        }
        //CheckoutPolicy
        if (requestCode == 7 && resultCode == RESULT_OK) {
            checkoutPolicyBean = (CheckoutPolicyBean) IntentExtras.getExtra(data, "TypeCheckoutPolicy", checkoutPolicyBean, CheckoutPolicyBean.class);
            checkoutPolicyFilledIn.setText(R.string.text_filled_in);
        }
        //編輯房源-上傳資料
        if (requestCode == 16 && resultCode == RESULT_OK) {
            // A successful upload closes this screen and passes OK on to whoever started it.
            setResult(RESULT_OK);
            finish();
        }
    } // onActivityResult

    /**
     * Opens a value picker. Confirming it posts a message with what set to index, arg1 set to the
     * chosen position and obj set to the chosen string, and uiHandler applies the choice.
     */
    private void showPicker(final String title, final int index, final String[] values, final int selectedIndex) {
        hideKeyboard();
        final ValuePickerDialog picker = ValuePickerDialog.newInstance();
        picker.title = title;
        picker.cancelable = true;
        picker.values = values;
        picker.visibleCount = 3;
        // A negative selectedIndex leaves the picker's default selection in place.
        if (selectedIndex >= 0) {
            picker.selectedIndex = selectedIndex;
        }
        getFragmentManager().beginTransaction().add(picker, ValuePickerDialog.class.getSimpleName()).commitAllowingStateLoss();
        picker.confirmListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                uiHandler.obtainMessage(index, picker.selectedIndex, 0, picker.selectedValue).sendToTarget();
            }
        };
    } // showPicker

    /**
     * Resolves the district names for the city currently shown. It also stores that city's areas
     * in the areas field for the postcode lookup. The loop has no break, so the last city with a
     * matching name wins. If no city matches, areas keeps its previous list.
     */
    private String[] getCityAreaNames() {
        ArrayList<City> cities = new ArrayList<>();
        for (Country country : ResourceLoader.loadCountries(this).getCountries()) {
            if (country.geteName().equals("Taiwan")) {
                cities = country.getCities();
                break;
            }
        }

        for (City city : cities) {
            if (city.getName().equals(cityView.getText().toString())) {
                areas = city.getArea();
            }
        }

        ArrayList<String> areaNames = new ArrayList<>();
        for (Area area : areas) {
            areaNames.add(area.getName());
        }
        return areaNames.toArray(new String[areaNames.size()]);
    } // getCityAreaNames

    /**
     * Lets other classes read the current rental mode without an instance.
     */
    public static boolean isShortMode() {
        return shortMode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the photo JSON that the next-step button saved, once this screen is destroyed.
        UserPrefs.setHousePhoto("");
    }
}
