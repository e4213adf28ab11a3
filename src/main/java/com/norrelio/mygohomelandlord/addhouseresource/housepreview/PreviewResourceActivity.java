/*
 * Previews a house listing built from the static fields of HouseProfileActivity and, in confirm
 * mode, publishes it. onCreate copies those fields into this activity, fills the photo banner, the
 * price button, the landlord card and the house preview, and wires the book button. Publishing
 * runs as a chain of callbacks: the listing is added or edited, then the photos are uploaded
 * (after the old ones are deleted when editing), then each document group goes through
 * uploadFiles, and finally rentContract or rentPublicContract sends the contract and closes the
 * screen. The counters fileTotal, fileUploaded and fileFailed are shared across those callbacks to
 * detect the last document result. productId must be set by the listing call before either
 * contract method runs.
 */
package com.norrelio.mygohomelandlord.addhouseresource.housepreview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.api.ApiAdapter.AppApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.response.AddHouseResourceResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ErrorResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UploadFileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.view.LandlordPreviewView;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;
import com.norrelio.mygohomelandlord.activity.signingcontract.request.ContractFile;
import com.norrelio.mygohomelandlord.activity.signingcontract.request.SignContractRequest;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;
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
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.HouseResourceBean_Part2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that previews a house and submits it when started with the boolean extra "Confirm" set to
 * true. Almost all of its data is read from static fields of HouseProfileActivity in onCreate, so
 * that activity must fill them before this one starts. The click handler reads this activity's
 * fields when it is tapped, not when it is wired, so it always uses the values copied at the end
 * of onCreate.
 */
public class PreviewResourceActivity extends BaseActivity {
    /**
     * Shows the price with its currency and its per-day or per-month unit. The text is set once in
     * onCreate and does not change afterwards.
     */
    private TextView priceButton;
    /**
     * Label inside the book area. onCreate sets it to the publish text in orange. Taps are handled
     * by bookLayout, not by this view.
     */
    private TextView orderButton;
    /**
     * Landlord card, filled from the cached userProfile in onCreate. It keeps only its init state
     * when no profile was cached when the screen opened.
     */
    private LandlordPreviewView landlordPreview;
    /**
     * Main body of the preview. It gets the room type line, pattern, location, equipment, rental
     * time, intro, pricing and checkout policy at the end of onCreate.
     */
    private AddHousePreviewView housePreview;

    /**
     * Tappable area that starts publishing. It is disabled as soon as a submission starts, so a
     * second tap cannot send a duplicate listing while one is in flight. Only the failure handlers
     * of the listing, photo-delete and photo-upload calls enable it again.
     */
    LinearLayout bookLayout;

    /**
     * Copied from HouseProfileActivity.isShortMode(). It selects which pricing bean is copied and
     * read, the unit shown after the price, and how nightPriceType is derived.
     */
    boolean shortMode = false;
    /**
     * Listing parts. Each starts as an empty bean in onCreate and is then replaced by the matching
     * HouseProfileActivity field. All of them are handed together to
     * HouseResourceMapper.buildHouseResource when the listing is submitted.
     */
    AddressBean address;
    PatternBean pattern;
    EquipmentBean equipment;
    ConventionAndIntroBean intro;
    RentalTimeBean rentalTime;
    AddServiceBeanPart2 addService;
    /**
     * Only the pricing bean of the current mode is replaced from HouseProfileActivity; the other
     * keeps its empty default. The preview reads longPricing even in short mode, so that default
     * keeps it non-null there.
     */
    PricingSettingShortBean shortPricing;
    PricingSettingLongBean longPricing;
    CheckInInstructionsBean checkInInstructions;
    CheckoutPolicyBean checkoutPolicy;

    /**
     * Photos to show and upload. The list comes from HouseProfileActivity.pictureFiles or from
     * JSON saved in UserPrefs, and is replaced by the normalized list just before upload. The
     * first entry becomes the default image, which is why the photo branches only run when the
     * list is non-empty.
     */
    List<File> photos = new ArrayList<>();
    HouseResourceBean_Part2 houseResourceBean;
    private List<File> pendingPhotos = null;
    /**
     * Number of document results expected for one submission: one for each certificate that has a
     * file, plus one for the whole appointment group. It is reset to 0 before each count, so a
     * retried submission starts from scratch.
     */
    int fileTotal = 0;
    /**
     * Document uploads that reported success. uploadFiles compares this value plus fileFailed
     * against fileTotal.
     */
    int fileUploaded = 0;
    /**
     * Document uploads that reported failure. A failure counts toward completion just like a
     * success, so the contract is still sent when some documents did not upload.
     */
    int fileFailed = 0;
    /**
     * Copied from HouseProfileActivity.identity and sent as text through setIdentity; for example,
     * 2 is sent as "2".
     */
    int identity;
    String uploadNote;
    /**
     * Set from the add or edit response. rentContract and rentPublicContract send it, so neither
     * may run before a listing call has succeeded.
     */
    int productId;
    /**
     * True only when the "Confirm" extra was set. When it is false, taps on bookLayout do nothing.
     */
    boolean confirmMode;
    /**
     * Price shown on the button and passed to the house preview. It holds the fixed price, or
     * night price 1 when flexible pricing is on.
     */
    private double price;
    /**
     * Dialog titles keyed by real-name status. Only keys 5, 6 and 7 are filled, and only in
     * confirm mode, on the thread started in onCreate.
     */
    Map<Integer,String> titles;
    /**
     * Dialog messages under the same keys as titles, filled on the same thread.
     */
    Map<Integer,String> contents;
    /**
     * Set while document groups are counted, so the upload calls that follow the count know which
     * certificate files to send. They are reset to false before each count, so values from a
     * previous attempt do not carry over.
     */
    boolean hasOwnershipCertificate, hasLandRegisteredDocument, hasHouseTaxDocument;
    /**
     * Starts at 5. Each confirm tap overwrites it when the profile reports a non-null status;
     * otherwise the previous value, or 5, picks the dialog text and decides whether the dialog is
     * shown.
     */
    int realNameStatus = 5;

    /**
     * Builds the views and wires both click listeners first, then copies the listing data and
     * renders it. The book handler reads fields only when it is tapped, so the copies made later
     * in this method are the values it submits.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);

        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_add_house_preview);

        // Read once here. A later change of the mode in HouseProfileActivity does not reach this
        // screen.
        shortMode = HouseProfileActivity.isShortMode();

        // Empty defaults, so every part is non-null before the copies below. The pricing bean of
        // the other mode is never replaced, so its default is the one the preview reads.
        pattern = new PatternBean();
        equipment = new EquipmentBean();
        intro = new ConventionAndIntroBean();
        rentalTime = new RentalTimeBean();
        addService = new AddServiceBeanPart2();
        shortPricing = new PricingSettingShortBean();
        longPricing = new PricingSettingLongBean();
        checkInInstructions = new CheckInInstructionsBean();
        checkoutPolicy = new CheckoutPolicyBean();
        address = new AddressBean();

        // Defaults to false when the extra is missing, which makes the book button do nothing.
        confirmMode = getIntent().getBooleanExtra("Confirm", false);

        if (confirmMode){
            // The confirmation dialog contents are only needed when "Confirm" is pressed from the preview page
            new Thread(new Runnable() {
                @Override
                public void run() {
                    titles = new HashMap<>();
                    // The keys are the real-name status values that the click handler looks up. A
                    // status outside 5, 6 and 7 has no title or message here.
                    titles.put(5, getString(R.string.text_title_house_real_0));
                    titles.put(6, getString(R.string.text_title_house_real_1));
                    titles.put(7, getString(R.string.text_title_house_real_2));

                    contents = new HashMap<>();
                    contents.put(5, getString(R.string.text_content_house_real_0));
                    contents.put(6, getString(R.string.text_content_house_real_1));
                    contents.put(7, getString(R.string.text_content_house_real_2));
                }
            }).start();
        }

        // The profile is fetched again when none is cached, the real-name status is not 7 or the
        // professional status is "0". The click handler reads the status again through getUserProfile() rather
        // than reusing the value checked here.
        if (userProfile == null || userProfile.getResults().getUser().getRealNameStatus() != 7 || userProfile.getResults().getUser().getRealProfessionalStatus().equals("0")) {
            // Runs in the background and this method does not wait for it. The landlord card below
            // uses whatever profile is cached at this moment.
            UserProfileHelper.fetchUserProfileSilently(this);
        }

        priceButton = findViewById(R.id.textViewPriceButton);
        orderButton = findViewById(R.id.textViewOrder);
        // The book label is set to the publish text in orange, because in confirm mode a tap
        // publishes the listing.
        orderButton.setText(R.string.ok_published);
        orderButton.setTextColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
        bookLayout = findViewById(R.id.linearLayoutBook);
        landlordPreview = findViewById(R.id.landlordPreviewView);
        // The landlord card must be initialised before its setName, setLandlordPhoto and
        // setVerifyBadges calls near the end of onCreate.
        landlordPreview.init(this, false);
        housePreview = findViewById(R.id.housePreviewView);
        // The house preview gets the activity and the mode before any of its set methods run at
        // the end of onCreate.
        housePreview.setBaseActivity(this);
        housePreview.setShortMode(shortMode);
        // Acts only in confirm mode. It reads the latest real-name status, shows a one-button
        // dialog unless the status is 7 and the fast real-name flag is already stored, and
        // otherwise submits at once. Both routes run the same sequence: build the listing, add or
        // edit it, upload photos, upload documents, then send the contract.
        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview mode: the tap is ignored, and nothing is built or sent.
                if (!confirmMode){

                    // It is preview

                } else {

                    // This is confirm mode
                        if (getUserProfile().getResults().getUser().getRealNameStatus() != null)
                            realNameStatus = getUserProfile().getResults().getUser().getRealNameStatus();
                        Logger.logWarn();
                        // Reads as: show the dialog unless the status is 7 and the flag is set.
                        // For example, status 6 shows it on every tap; status 7 with the flag
                        // false shows it once, and its button stores the flag; status 7 with the
                        // flag true skips straight to the submission after this block.
                        if (realNameStatus == 7 && !UserPrefs.isFastRealNameOk() || realNameStatus != 7){

                            // The title and message come from the maps filled in onCreate, looked
                            // up by realNameStatus. The dialog's only button starts the
                            // submission, so the listing is sent after the button is pressed even
                            // when the status is not 7.
                            OneButtonDialog dialog = OneButtonDialog.newInstance();
                            OneButtonDialog titledDialog = dialog.setTitle(titles.get(realNameStatus))
                                    .setMessage(contents.get(realNameStatus));
                            // The message colour is set directly on the dialog's textColor field,
                            // after the title and message have been chained in.
                            titledDialog.textColor = UiUtil.getColorCompat(getApplicationContext(), R.color.grey_6c6565);
                            // Button handler: records the flag for a verified status, then runs
                            // the whole submission chain. The dialog cannot be cancelled, so
                            // pressing this button is the only way forward from it.
                            titledDialog.setButton(getString(R.string.text_i_know), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Only status 7 stores IS_FastRealNameOK, so for any
                                            // other status the dialog keeps appearing on later
                                            // taps.
                                            if (realNameStatus == 7) {
                                                UserPrefs.prefs.edit().putBoolean("IS_FastRealNameOK", true).apply();
                                            }

                                            // Disabled before any request, so repeated taps cannot
                                            // start a second submission. The failure handlers
                                            // below enable it again; a completed chain closes the
                                            // screen instead.
                                            bookLayout.setEnabled(false);

                                            // Edit path: the address is in edit mode and carries a
                                            // product UUID. Otherwise the listing is added as new.
                                            // The contract step repeats this test to choose
                                            // between rentPublicContract and rentContract.
                                            if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid())) {
                                                // Editing the housing resources that have already been released
                                                showLoading();
                                                // Combines all listing parts and the mode into one
                                                // request. It then adds the upload note, the
                                                // identity and the two bank accounts taken from
                                                // HouseProfileActivity.
                                                houseResourceBean = HouseResourceMapper.buildHouseResource(shortMode, address, pattern, shortPricing, longPricing, intro, rentalTime, checkInInstructions, checkoutPolicy, equipment,
                                                        addService);
                                                houseResourceBean.setUploadNote(uploadNote);
                                                houseResourceBean.setIdentity(String.valueOf(identity));
                                                // landlordBank and agencyBank are dereferenced
                                                // directly, so both must be set in
                                                // HouseProfileActivity before the user confirms.
                                                houseResourceBean.setLandlordAccount(HouseProfileActivity.landlordBank.getBankAccount());
                                                houseResourceBean.setAgencyAccount(HouseProfileActivity.agencyBank.getBankAccount());

                                                // Edits the existing listing. The response is cast
                                                // to AddHouseResourceResponse, so the edit call must
                                                // answer with that type for productId to be read.
                                                MsApiAdapter.editHouse_Part2(houseResourceBean)
                                                        .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                                                            @Override
                                                            protected void onSuccess(BaseResponse baseResponse) {
                                                                AddHouseResourceResponse response = (AddHouseResourceResponse) baseResponse;
                                                                // Stored before any upload, because the contract
                                                                // methods at the end of the chain send this value.
                                                                productId = response.getProduct_id();

                                                                // With photos: every existing photo of the property
                                                                // is deleted first, then the new list is uploaded,
                                                                // so the stored set and its order match this
                                                                // preview. Without photos, the else branch goes
                                                                // straight to the documents.
                                                                if(photos.size() > 0) {
                                                                    //The first image is default
                                                                    showLoading();
                                                                    // Old photos are removed by the property UUID held
                                                                    // in address. The new ones are uploaded only if this
                                                                    // delete succeeds.
                                                                    AppApiAdapter.delAllPhoto(address.getPropertyUuid())
                                                                            .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(PreviewResourceActivity.this) {
                                                                                @Override
                                                                                protected void onSuccess(BaseResponse response) {
                                                                                    // The edit path keeps the property UUID already
                                                                                    // stored in address, the same one used for the
                                                                                    // delete.
                                                                                    final String propertyUuid = address.getPropertyUuid();
                                                                                    // Normalized before the names are read, so the names
                                                                                    // in the JSON match the files that are actually
                                                                                    // sent.
                                                                                    photos = PhotoUtil.normalizeImageFiles(photos);
                                                                                    SignContractRequest signContractRequest = new SignContractRequest();
                                                                                    // The name of the first photo after normalizing
                                                                                    // becomes the default image.
                                                                                    signContractRequest.defaultImage = photos.get(0).getName();
                                                                                    ArrayList<String> filestoAdd = new java.util.ArrayList<>();
                                                                                    ArrayList<ContractFile> addOrder = new java.util.ArrayList<>();
                                                                                    // Each photo is listed by file name, with its index
                                                                                    // as its order. For example, [a, b, c] gives
                                                                                    // filesToAdd [a, b, c] and orders 0, 1 and 2, with a
                                                                                    // as the default image.
                                                                                    for (int i = 0; i < photos.size(); i++) {
                                                                                        ContractFile contractFile = new ContractFile();
                                                                                        contractFile.fileUuid = photos.get(i).getName();
                                                                                        filestoAdd.add(photos.get(i).getName());
                                                                                        contractFile.order = i;
                                                                                        addOrder.add(contractFile);
                                                                                    }
                                                                                    signContractRequest.filesToAdd = filestoAdd;
                                                                                    signContractRequest.fileOrders = addOrder;
                                                                                    // The request object is serialized with Gson and
                                                                                    // sent alongside the files in one upload.
                                                                                    String request = new Gson().toJson(signContractRequest);
                                                                                    Logger.logWarn();
                                                                                    // Sends the files and their JSON to the property.
                                                                                    // Documents are counted and uploaded only after this
                                                                                    // succeeds.
                                                                                    FileApiAdapter.uploadHouseFiles(photos, propertyUuid, request)
                                                                                            .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                                                                                                @Override
                                                                                                protected void onSuccess(BaseResponse response) {
                                                                                                    // Counters and flags are reset, because the activity
                                                                                                    // stays open after a failure and the user may tap
                                                                                                    // again. Every group is counted before any result is
                                                                                                    // compared against the total.
                                                                                                    fileTotal = 0;
                                                                                                    fileUploaded = 0;
                                                                                                    fileFailed = 0;
                                                                                                    hasOwnershipCertificate = false;
                                                                                                    hasLandRegisteredDocument = false;
                                                                                                    hasHouseTaxDocument = false;
                                                                                                    // A certificate counts only if its holder exists and
                                                                                                    // has a file; a holder without a file is skipped.
                                                                                                    if (HouseProfileActivity.ownershipCertificate != null && HouseProfileActivity.ownershipCertificate.getFile() != null) {
                                                                                                        fileTotal++;
                                                                                                        hasOwnershipCertificate = true;
                                                                                                    }
                                                                                                    if (HouseProfileActivity.landRegisteredDocument != null && HouseProfileActivity.landRegisteredDocument.getFile() != null) {
                                                                                                        fileTotal++;
                                                                                                        hasLandRegisteredDocument = true;
                                                                                                    }
                                                                                                    if (HouseProfileActivity.houseTaxDocument != null && HouseProfileActivity.houseTaxDocument.getFile() != null) {
                                                                                                        fileTotal++;
                                                                                                        hasHouseTaxDocument = true;
                                                                                                    }
                                                                                                    // Needs at least two entries, and the loop stops one
                                                                                                    // short of the end, so the last entry is never
                                                                                                    // uploaded. For example, three entries send the
                                                                                                    // files of entries 0 and 1, skipping any entry
                                                                                                    // without a file.
                                                                                                    if (HouseProfileActivity.appointments != null && HouseProfileActivity.appointments.size() > 1){
                                                                                                        List<File> files = new ArrayList<>();
                                                                                                        for (int i = 0; i < HouseProfileActivity.appointments.size() - 1; i++){
                                                                                                            if (HouseProfileActivity.appointments.get(i).getFile() != null)
                                                                                                                files.add(HouseProfileActivity.appointments.get(i).getFile());
                                                                                                        }
                                                                                                        // documentType 2 gives "AgencyEscrow", 3 gives
                                                                                                        // "CharterEscrow", and any other value "Agency".
                                                                                                        String type = "Agency";
                                                                                                        if (HouseProfileActivity.documentType == 2) {
                                                                                                            type = "AgencyEscrow";
                                                                                                        } else if (HouseProfileActivity.documentType == 3){
                                                                                                            type = "CharterEscrow";
                                                                                                        }
                                                                                                        // All appointment files go in one request and count
                                                                                                        // as one toward fileTotal. The increment comes right
                                                                                                        // before the call, so the total is already raised
                                                                                                        // when that upload can report back. If no entry had
                                                                                                        // a file, nothing is counted or sent.
                                                                                                        if (files.size() > 0) {
                                                                                                            fileTotal++;
                                                                                                            uploadFiles(files, propertyUuid, "appointment", type, HouseProfileActivity.expiryDate, HouseProfileActivity.licenseId);
                                                                                                        }
                                                                                                    }

                                                                                                    // Each certificate is sent as its own one-file list
                                                                                                    // with an empty expiry date and license ID. Its
                                                                                                    // count was added above, before these calls.
                                                                                                    if (hasOwnershipCertificate)
                                                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.ownershipCertificate.getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");
                                                                                                    if (hasLandRegisteredDocument)
                                                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.landRegisteredDocument.getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");
                                                                                                    if (hasHouseTaxDocument)
                                                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.houseTaxDocument.getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");
                                                                                                    // With no document to send, the chain goes straight
                                                                                                    // to the contract. Otherwise the callback in
                                                                                                    // uploadFiles that brings fileUploaded plus
                                                                                                    // fileFailed up to fileTotal sends it. For example,
                                                                                                    // an ownership certificate plus two appointment
                                                                                                    // files gives fileTotal 2, and the second result
                                                                                                    // triggers the contract.
                                                                                                    if (fileTotal == 0){
                                                                                                        if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                                                                                            rentPublicContract();
                                                                                                        else
                                                                                                            rentContract();
                                                                                                    }
                                                                                                }
                                                                                                // A failed photo upload stops the chain: no
                                                                                                // documents or contract are sent, and the button can
                                                                                                // be tapped again. The listing was already saved by
                                                                                                // the edit call.
                                                                                                @Override
                                                                                                protected void onFail(Call call, double errorCode, String errorMessage) {
                                                                                                    super.onFail(call, errorCode, errorMessage);
                                                                                                    dismissLoading();
                                                                                                    bookLayout.setEnabled(true);
                                                                                                }
                                                                                            });
                                                                                }
                                                                                // A failed delete also stops the chain before any
                                                                                // photo is sent. The loader is cleared and the
                                                                                // button is enabled for another try.
                                                                                @Override
                                                                                protected void onFail(Call<BaseResponse> call, double errorCode, String errorMessage) {
                                                                                    super.onFail(call, errorCode, errorMessage);
                                                                                    dismissLoading();
                                                                                    bookLayout.setEnabled(true);
                                                                                }
                                                                            });
                                                                } else {

                                                                    // No photos: the photo step is skipped and documents
                                                                    // are counted at once, using the property UUID from
                                                                    // address because this is the edit path.
                                                                    final String propertyUuid = address.getPropertyUuid();
                                                                    fileTotal = 0;
                                                                    fileUploaded = 0;
                                                                    fileFailed = 0;
                                                                    hasOwnershipCertificate = false;
                                                                    hasLandRegisteredDocument = false;
                                                                    hasHouseTaxDocument = false;
                                                                    // Same counting as in the photo branch. Each
                                                                    // certificate with a file raises fileTotal and sets
                                                                    // its flag for the upload calls below.
                                                                    if (HouseProfileActivity.ownershipCertificate != null && HouseProfileActivity.ownershipCertificate.getFile() != null) {
                                                                        fileTotal++;
                                                                        hasOwnershipCertificate = true;
                                                                    }
                                                                    if (HouseProfileActivity.landRegisteredDocument != null && HouseProfileActivity.landRegisteredDocument.getFile() != null){
                                                                        fileTotal++;
                                                                        hasLandRegisteredDocument = true;
                                                                    }
                                                                    if (HouseProfileActivity.houseTaxDocument != null && HouseProfileActivity.houseTaxDocument.getFile() != null) {
                                                                        fileTotal++;
                                                                        hasHouseTaxDocument = true;
                                                                    }
                                                                    // The appointment group follows the same rule here:
                                                                    // at least two entries, the last one skipped, and
                                                                    // files sent together as one counted upload.
                                                                    if (HouseProfileActivity.appointments != null && HouseProfileActivity.appointments.size() > 1){
                                                                        List<File> files = new ArrayList<>();
                                                                        for (int i = 0; i < HouseProfileActivity.appointments.size() - 1; i++){
                                                                            if (HouseProfileActivity.appointments.get(i).getFile() != null)
                                                                                files.add(HouseProfileActivity.appointments.get(i).getFile());
                                                                        }
                                                                        String type = "Agency";
                                                                        if (HouseProfileActivity.documentType == 2) {
                                                                            type = "AgencyEscrow";
                                                                        } else if (HouseProfileActivity.documentType == 3){
                                                                            type = "CharterEscrow";
                                                                        }
                                                                        if (files.size() > 0) {
                                                                            fileTotal++;
                                                                            uploadFiles(files, propertyUuid, "appointment", type, HouseProfileActivity.expiryDate, HouseProfileActivity.licenseId);
                                                                        }
                                                                    }

                                                                    // Certificate uploads start only after every group
                                                                    // has been counted, so no result can match an
                                                                    // incomplete total.
                                                                    if (hasOwnershipCertificate)
                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.ownershipCertificate.getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");
                                                                    if (hasLandRegisteredDocument)
                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.landRegisteredDocument.getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");
                                                                    if (hasHouseTaxDocument)
                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.houseTaxDocument.getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");
                                                                    // Zero documents means the contract is sent right
                                                                    // away; this edit branch ends in rentPublicContract
                                                                    // as long as the address still meets the edit test.
                                                                    if (fileTotal == 0){
                                                                        if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                                                            rentPublicContract();
                                                                        else
                                                                            rentContract();
                                                                    }
                                                                }
                                                            }
                                                            // Unlike the add path, this handler does not call
                                                            // super.onFail. Apart from clearing the loader and
                                                            // enabling the button, only error code 418.18 gets a
                                                            // reaction: a dialog that cannot be cancelled.
                                                            @Override
                                                            protected void onFail(Call call, double errorCode, String errorMessage) {
                                                                dismissLoading();
                                                                bookLayout.setEnabled(true);
                                                                // The house cannot be edited while a tenant is paying for it
                                                                if (errorCode == 418.18) {
                                                                    // Its button deletes the saved profile directory,
                                                                    // reports RESULT_OK, posts ACTION_UPDATE_MY_HOUSE
                                                                    // and closes the screen, the same ending as a
                                                                    // completed submission.
                                                                    OneButtonDialog busyDialog = OneButtonDialog.newInstance();
                                                                    busyDialog.setTitle("\u60a8\u76ee\u524d\u7121\u6cd5\u7de8\u8f2f")
                                                                            .setButton(PreviewResourceActivity.this.getString(R.string.text_i_know), new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    FileUtil.deleteDirectory(AppPaths.profileDir);
                                                                                    PreviewResourceActivity.this.setResult(RESULT_OK);
                                                                                    EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));
                                                                                    dismissLoading();
                                                                                    finish();
                                                                                }
                                                                            })
                                                                            .setMessage("\u7531\u65bc\u623f\u5ba2\u6b63\u5728\u4ed8\u8a02\u4e2d\uff0c<br>\u66ab\u6642\u4e0d\u63d0\u4f9b\u6b64\u670d\u52d9")
                                                                            .setCancelable(false);
                                                                    // commitAllowingStateLoss lets the dialog be added
                                                                    // even after the activity has saved its state, for
                                                                    // example when the response arrives while the app is
                                                                    // in the background.
                                                                    PreviewResourceActivity.this.getFragmentManager().beginTransaction()
                                                                            .add(busyDialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                                                                }
                                                            }
                                                        });

                                            } else {
                                                // New listing: it is added without deleting any
                                                // photos first, because there is no earlier photo
                                                // set to replace.
                                                showLoading();
                                                // The request is built the same way as on the edit
                                                // path; only the endpoint and the source of the
                                                // property UUID differ.
                                                houseResourceBean = HouseResourceMapper.buildHouseResource(shortMode, address, pattern, shortPricing, longPricing, intro, rentalTime, checkInInstructions, checkoutPolicy, equipment,
                                                        addService);
                                                houseResourceBean.setUploadNote(uploadNote);
                                                houseResourceBean.setIdentity(String.valueOf(identity));
                                                // As on the edit path, both bank holders in
                                                // HouseProfileActivity must be set, since
                                                // getBankAccount is called on them directly.
                                                houseResourceBean.setLandlordAccount(HouseProfileActivity.landlordBank.getBankAccount());
                                                houseResourceBean.setAgencyAccount(HouseProfileActivity.agencyBank.getBankAccount());

                                                // Adds the listing. The response gives both the
                                                // product ID and the property UUID used by the
                                                // uploads that follow.
                                                MsApiAdapter.addHouse_Part2(houseResourceBean)
                                                        .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                                                            @Override
                                                            protected void onSuccess(BaseResponse baseResponse) {
                                                                AddHouseResourceResponse response = (AddHouseResourceResponse) baseResponse;
                                                                Logger.logWarn();
                                                                Logger.logWarn();
                                                                Logger.logWarn();

                                                                // productId is stored before the branch, so both the
                                                                // photo route and the no-photo route end with a
                                                                // valid ID for the contract.
                                                                productId = response.getProduct_id();
                                                                // On the add path the property UUID comes from the
                                                                // add response rather than from address. Both
                                                                // branches below use that value.
                                                                if(photos.size() > 0) {
                                                                    //The first image is default
                                                                    final String propertyUuid = response.getPropertyUuid();
                                                                    // Normalizing comes first, so the default image and
                                                                    // the listed names refer to the files that are sent.
                                                                    photos = PhotoUtil.normalizeImageFiles(photos);
                                                                    SignContractRequest signContractRequest = new SignContractRequest();
                                                                    // The first photo becomes the default image; the
                                                                    // list is known to be non-empty in this branch.
                                                                    signContractRequest.defaultImage = photos.get(0).getName();
                                                                    ArrayList<String> filestoAdd = new java.util.ArrayList<>();
                                                                    ArrayList<ContractFile> addOrder = new java.util.ArrayList<>();
                                                                    // File names and their indexes make up the order
                                                                    // list; two photos give orders 0 and 1.
                                                                    for (int i = 0; i < photos.size(); i++) {
                                                                        ContractFile contractFile = new ContractFile();
                                                                        contractFile.fileUuid = photos.get(i).getName();
                                                                        filestoAdd.add(photos.get(i).getName());
                                                                        contractFile.order = i;
                                                                        addOrder.add(contractFile);
                                                                    }
                                                                    signContractRequest.filesToAdd = filestoAdd;
                                                                    signContractRequest.fileOrders = addOrder;
                                                                    // The JSON travels alongside the photos in the same
                                                                    // upload request.
                                                                    String request = new Gson().toJson(signContractRequest);
                                                                    Logger.logWarn();
                                                                    // Photos are uploaded straight away on the add path;
                                                                    // there is no delete step before them.
                                                                    FileApiAdapter.uploadHouseFiles(photos, propertyUuid, request)
                                                                            .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                                                                                @Override
                                                                                protected void onSuccess(BaseResponse response) {
                                                                                    // Counting starts from zero on every successful
                                                                                    // photo upload, so totals from an earlier attempt
                                                                                    // are discarded.
                                                                                    fileTotal = 0;
                                                                                    fileUploaded = 0;
                                                                                    fileFailed = 0;
                                                                                    hasOwnershipCertificate = false;
                                                                                    hasLandRegisteredDocument = false;
                                                                                    hasHouseTaxDocument = false;
                                                                                    // The three certificate checks each add one to
                                                                                    // fileTotal when a file is present; with all three
                                                                                    // present the count is 3 before appointments.
                                                                                    if (HouseProfileActivity.ownershipCertificate != null && HouseProfileActivity.ownershipCertificate.getFile() != null) {
                                                                                        fileTotal++;
                                                                                        hasOwnershipCertificate = true;
                                                                                    }
                                                                                    if (HouseProfileActivity.landRegisteredDocument != null && HouseProfileActivity.landRegisteredDocument.getFile() != null){
                                                                                        fileTotal++;
                                                                                        hasLandRegisteredDocument = true;
                                                                                    }
                                                                                    if (HouseProfileActivity.houseTaxDocument != null && HouseProfileActivity.houseTaxDocument.getFile() != null) {
                                                                                        fileTotal++;
                                                                                        hasHouseTaxDocument = true;
                                                                                    }
                                                                                    // The appointment files, minus the last entry, are
                                                                                    // collected into one group, which adds one more to
                                                                                    // fileTotal only if it holds at least one file.
                                                                                    if (HouseProfileActivity.appointments != null && HouseProfileActivity.appointments.size() > 1){
                                                                                        List<File> files = new ArrayList<>();
                                                                                        for (int i = 0; i < HouseProfileActivity.appointments.size() - 1; i++){
                                                                                            if (HouseProfileActivity.appointments.get(i).getFile() != null)
                                                                                                files.add(HouseProfileActivity.appointments.get(i).getFile());
                                                                                        }
                                                                                        // The type string follows documentType: 2 maps to
                                                                                        // AgencyEscrow, 3 to CharterEscrow, and anything
                                                                                        // else to Agency.
                                                                                        String type = "Agency";
                                                                                        if (HouseProfileActivity.documentType == 2) {
                                                                                            type = "AgencyEscrow";
                                                                                        } else if (HouseProfileActivity.documentType == 3){
                                                                                            type = "CharterEscrow";
                                                                                        }
                                                                                        // The group's count is added just before its upload,
                                                                                        // keeping fileTotal ahead of every result that can
                                                                                        // arrive.
                                                                                        if (files.size() > 0) {
                                                                                            fileTotal++;
                                                                                            uploadFiles(files, propertyUuid, "appointment", type, HouseProfileActivity.expiryDate, HouseProfileActivity.licenseId);
                                                                                        }
                                                                                    }

                                                                                    // One request per certificate, each with its own
                                                                                    // category and type and empty expiry and license
                                                                                    // values.
                                                                                    if (hasOwnershipCertificate)
                                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.ownershipCertificate.getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");
                                                                                    if (hasLandRegisteredDocument)
                                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.landRegisteredDocument.getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");
                                                                                    if (hasHouseTaxDocument)
                                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.houseTaxDocument.getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");
                                                                                    // With no documents at all the contract is sent
                                                                                    // here; otherwise the last document callback sends
                                                                                    // it.
                                                                                    if (fileTotal == 0){
                                                                                        if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                                                                            rentPublicContract();
                                                                                        else
                                                                                            rentContract();
                                                                                    }
                                                                                }
                                                                                // A failed photo upload leaves the new listing saved
                                                                                // without photos or documents, and no contract is
                                                                                // sent. The button is enabled for another attempt.
                                                                                @Override
                                                                                protected void onFail(Call call, double errorCode, String errorMessage) {
                                                                                    super.onFail(call, errorCode, errorMessage);
                                                                                    dismissLoading();
                                                                                    bookLayout.setEnabled(true);
                                                                                }
                                                                            });
                                                                } else {

                                                                    // The property UUID again comes from the add
                                                                    // response; this branch only uploads documents.
                                                                    final String propertyUuid = response.getPropertyUuid();
                                                                    // Counters are zeroed before counting, as in every
                                                                    // branch, so uploadFiles compares against this
                                                                    // submission's total only.
                                                                    fileTotal = 0;
                                                                    fileUploaded = 0;
                                                                    fileFailed = 0;
                                                                    hasOwnershipCertificate = false;
                                                                    hasLandRegisteredDocument = false;
                                                                    hasHouseTaxDocument = false;
                                                                    // Certificates are counted first, then the
                                                                    // appointment group, then the uploads start.
                                                                    if (HouseProfileActivity.ownershipCertificate != null && HouseProfileActivity.ownershipCertificate.getFile() != null) {
                                                                        fileTotal++;
                                                                        hasOwnershipCertificate = true;
                                                                    }
                                                                    if (HouseProfileActivity.landRegisteredDocument != null && HouseProfileActivity.landRegisteredDocument.getFile() != null){
                                                                        fileTotal++;
                                                                        hasLandRegisteredDocument = true;
                                                                    }
                                                                    if (HouseProfileActivity.houseTaxDocument != null && HouseProfileActivity.houseTaxDocument.getFile() != null) {
                                                                        fileTotal++;
                                                                        hasHouseTaxDocument = true;
                                                                    }
                                                                    // Appointments with fewer than two entries are
                                                                    // skipped entirely, and the last entry is never
                                                                    // sent.
                                                                    if (HouseProfileActivity.appointments != null && HouseProfileActivity.appointments.size() > 1){
                                                                        List<File> files = new ArrayList<>();
                                                                        for (int i = 0; i < HouseProfileActivity.appointments.size() - 1; i++){
                                                                            if (HouseProfileActivity.appointments.get(i).getFile() != null)
                                                                                files.add(HouseProfileActivity.appointments.get(i).getFile());
                                                                        }
                                                                        String type = "Agency";
                                                                        if (HouseProfileActivity.documentType == 2) {
                                                                            type = "AgencyEscrow";
                                                                        } else if (HouseProfileActivity.documentType == 3){
                                                                            type = "CharterEscrow";
                                                                        }
                                                                        // An appointment group without any file adds nothing
                                                                        // to fileTotal and sends no request.
                                                                        if (files.size() > 0) {
                                                                            fileTotal++;
                                                                            uploadFiles(files, propertyUuid, "appointment", type, HouseProfileActivity.expiryDate, HouseProfileActivity.licenseId);
                                                                        }
                                                                    }

                                                                    // Each flagged certificate is uploaded as a
                                                                    // one-element list, in the order ownership, land
                                                                    // registration, house tax.
                                                                    if (hasOwnershipCertificate)
                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.ownershipCertificate.getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");
                                                                    if (hasLandRegisteredDocument)
                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.landRegisteredDocument.getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");
                                                                    if (hasHouseTaxDocument)
                                                                        uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.houseTaxDocument.getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");
                                                                    // When nothing was counted, no uploadFiles callback
                                                                    // will come, so the contract has to be sent from
                                                                    // here.
                                                                    if (fileTotal == 0){
                                                                        if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                                                            rentPublicContract();
                                                                        else
                                                                            rentContract();
                                                                    }
                                                                }
                                                            }
                                                            // An add failure calls super.onFail first, then
                                                            // clears the loader and enables the button, so the
                                                            // user can submit again.
                                                            @Override
                                                            protected void onFail(Call call, double errorCode, String errorMessage) {
                                                                super.onFail(call, errorCode, errorMessage);
                                                                dismissLoading();
                                                                bookLayout.setEnabled(true);
                                                            }
                                                        });

                                            }
                                        }
                                    }).setCancelable(false);
                            getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName())
                                    .commitAllowingStateLoss();

                            // Returns so that the direct submission below runs only when the
                            // dialog was skipped. When the dialog is shown, its button runs the
                            // submission instead.
                            return;
                        }
                        // Dialog skipped: the status is 7 and the flag is already stored. The code
                        // from here runs the same chain as the dialog's button.
                        bookLayout.setEnabled(false);
                        // The same edit test as in the dialog branch: edit mode together with a
                        // non-empty product UUID selects the edit endpoint.
                        if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid())) {
                            // Editing the housing resources that have already been released
                            showLoading();
                            // The listing request is rebuilt on every tap from the current fields,
                            // so data copied in onCreate is what gets submitted.
                            houseResourceBean = HouseResourceMapper.buildHouseResource(shortMode, address, pattern, shortPricing, longPricing, intro, rentalTime, checkInInstructions, checkoutPolicy, equipment,
                                    addService);
                            houseResourceBean.setUploadNote(uploadNote);
                            houseResourceBean.setIdentity(String.valueOf(identity));
                            houseResourceBean.setLandlordAccount(HouseProfileActivity.landlordBank.getBankAccount());
                            houseResourceBean.setAgencyAccount(HouseProfileActivity.agencyBank.getBankAccount());

                            // Edit request; its response must be an AddHouseResourceResponse,
                            // because it is cast before productId is read.
                            MsApiAdapter.editHouse_Part2(houseResourceBean)
                                    .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse baseResponse) {
                                            // The edit response also supplies the product ID that
                                            // the contract step sends.
                                            AddHouseResourceResponse response = (AddHouseResourceResponse) baseResponse;
                                            productId = response.getProduct_id();

                                            // Existing photos are deleted only when there are new
                                            // ones to upload; with an empty list the old photos
                                            // are left untouched.
                                            if(photos.size() > 0) {
                                                //The first image is default
                                                showLoading();
                                                // Deletion uses the property UUID from address, the
                                                // same UUID the new photos are uploaded to.
                                                AppApiAdapter.delAllPhoto(address.getPropertyUuid())
                                                        .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(PreviewResourceActivity.this) {
                                                            @Override
                                                            protected void onSuccess(BaseResponse response) {
                                                                // The edit path reads the property UUID from
                                                                // address, not from the response.
                                                                final String propertyUuid = address.getPropertyUuid();
                                                                // The normalized list replaces the field, so later
                                                                // reads of photos see the normalized files.
                                                                photos = PhotoUtil.normalizeImageFiles(photos);
                                                                SignContractRequest signContractRequest = new SignContractRequest();
                                                                // The default image is the first normalized photo's
                                                                // name.
                                                                signContractRequest.defaultImage = photos.get(0).getName();
                                                                ArrayList<String> filestoAdd = new java.util.ArrayList<>();
                                                                ArrayList<ContractFile> addOrder = new java.util.ArrayList<>();
                                                                // Names and indexes are collected in one pass; the
                                                                // index is the order sent to the server.
                                                                for (int i = 0; i < photos.size(); i++) {
                                                                    ContractFile contractFile = new ContractFile();
                                                                    contractFile.fileUuid = photos.get(i).getName();
                                                                    filestoAdd.add(photos.get(i).getName());
                                                                    contractFile.order = i;
                                                                    addOrder.add(contractFile);
                                                                }
                                                                signContractRequest.filesToAdd = filestoAdd;
                                                                signContractRequest.fileOrders = addOrder;
                                                                // The JSON payload goes with the files in a single
                                                                // upload call.
                                                                String request = new Gson().toJson(signContractRequest);
                                                                Logger.logWarn();
                                                                // Documents wait for this upload to succeed; a
                                                                // failure here ends the chain.
                                                                FileApiAdapter.uploadHouseFiles(photos, propertyUuid, request)
                                                                        .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                                                                            @Override
                                                                            protected void onSuccess(BaseResponse response) {
                                                                                // Fresh counters and flags for this attempt; the
                                                                                // result checks in uploadFiles rely on them starting
                                                                                // from zero.
                                                                                fileTotal = 0;
                                                                                fileUploaded = 0;
                                                                                fileFailed = 0;
                                                                                hasOwnershipCertificate = false;
                                                                                hasLandRegisteredDocument = false;
                                                                                hasHouseTaxDocument = false;
                                                                                // Each certificate with a file adds one to fileTotal
                                                                                // and marks itself for upload.
                                                                                if (HouseProfileActivity.ownershipCertificate != null && HouseProfileActivity.ownershipCertificate.getFile() != null) {
                                                                                    fileTotal++;
                                                                                    hasOwnershipCertificate = true;
                                                                                }
                                                                                if (HouseProfileActivity.landRegisteredDocument != null && HouseProfileActivity.landRegisteredDocument.getFile() != null){
                                                                                    fileTotal++;
                                                                                    hasLandRegisteredDocument = true;
                                                                                }
                                                                                if (HouseProfileActivity.houseTaxDocument != null && HouseProfileActivity.houseTaxDocument.getFile() != null) {
                                                                                    fileTotal++;
                                                                                    hasHouseTaxDocument = true;
                                                                                }
                                                                                // The last appointment entry is excluded by the loop
                                                                                // bound, and two or more entries are needed for any
                                                                                // to be sent.
                                                                                if (HouseProfileActivity.appointments != null && HouseProfileActivity.appointments.size() > 1){
                                                                                    List<File> files = new ArrayList<>();
                                                                                    for (int i = 0; i < HouseProfileActivity.appointments.size() - 1; i++){
                                                                                        if (HouseProfileActivity.appointments.get(i).getFile() != null)
                                                                                            files.add(HouseProfileActivity.appointments.get(i).getFile());
                                                                                    }
                                                                                    // The appointment type depends only on documentType,
                                                                                    // with Agency as the fallback.
                                                                                    String type = "Agency";
                                                                                    if (HouseProfileActivity.documentType == 2) {
                                                                                        type = "AgencyEscrow";
                                                                                    } else if (HouseProfileActivity.documentType == 3){
                                                                                        type = "CharterEscrow";
                                                                                    }
                                                                                    // The whole appointment group counts as one result,
                                                                                    // however many files it holds.
                                                                                    if (files.size() > 0) {
                                                                                        fileTotal++;
                                                                                        uploadFiles(files, propertyUuid, "appointment", type, HouseProfileActivity.expiryDate, HouseProfileActivity.licenseId);
                                                                                    }
                                                                                }

                                                                                // Certificate uploads run after counting, each as
                                                                                // its own request.
                                                                                if (hasOwnershipCertificate)
                                                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.ownershipCertificate.getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");
                                                                                if (hasLandRegisteredDocument)
                                                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.landRegisteredDocument.getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");
                                                                                if (hasHouseTaxDocument)
                                                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.houseTaxDocument.getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");
                                                                                // Only when no document was counted does this branch
                                                                                // send the contract directly.
                                                                                if (fileTotal == 0){
                                                                                    if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                                                                        rentPublicContract();
                                                                                    else
                                                                                        rentContract();
                                                                                }
                                                                            }
                                                                            // A failed photo upload ends the chain with the
                                                                            // edited listing saved but no contract sent, and the
                                                                            // button enabled again.
                                                                            @Override
                                                                            protected void onFail(Call call, double errorCode, String errorMessage) {
                                                                                super.onFail(call, errorCode, errorMessage);
                                                                                dismissLoading();
                                                                                bookLayout.setEnabled(true);
                                                                            }
                                                                        });
                                                            }
                                                            // A failed delete leaves the old photos in place; no
                                                            // upload, document or contract step follows.
                                                            @Override
                                                            protected void onFail(Call<BaseResponse> call, double errorCode, String errorMessage) {
                                                                super.onFail(call, errorCode, errorMessage);
                                                                dismissLoading();
                                                                bookLayout.setEnabled(true);
                                                            }
                                                        });
                                            } else {

                                                // With no new photos, the documents are handled
                                                // directly, using the property UUID stored in
                                                // address.
                                                final String propertyUuid = address.getPropertyUuid();
                                                // Counters are reset here too, because this branch
                                                // skips the photo callback where the other branch
                                                // resets them.
                                                fileTotal = 0;
                                                fileUploaded = 0;
                                                fileFailed = 0;
                                                hasOwnershipCertificate = false;
                                                hasLandRegisteredDocument = false;
                                                hasHouseTaxDocument = false;
                                                if (HouseProfileActivity.ownershipCertificate != null && HouseProfileActivity.ownershipCertificate.getFile() != null) {
                                                    fileTotal++;
                                                    hasOwnershipCertificate = true;
                                                }
                                                if (HouseProfileActivity.landRegisteredDocument != null && HouseProfileActivity.landRegisteredDocument.getFile() != null){
                                                    fileTotal++;
                                                    hasLandRegisteredDocument = true;
                                                }
                                                if (HouseProfileActivity.houseTaxDocument != null && HouseProfileActivity.houseTaxDocument.getFile() != null) {
                                                    fileTotal++;
                                                    hasHouseTaxDocument = true;
                                                }
                                                // The appointment group follows the same rule: two
                                                // or more entries, the last one left out, and files
                                                // sent together.
                                                if (HouseProfileActivity.appointments != null && HouseProfileActivity.appointments.size() > 1){
                                                    List<File> files = new ArrayList<>();
                                                    for (int i = 0; i < HouseProfileActivity.appointments.size() - 1; i++){
                                                        if (HouseProfileActivity.appointments.get(i).getFile() != null)
                                                            files.add(HouseProfileActivity.appointments.get(i).getFile());
                                                    }
                                                    String type = "Agency";
                                                    if (HouseProfileActivity.documentType == 2) {
                                                        type = "AgencyEscrow";
                                                    } else if (HouseProfileActivity.documentType == 3){
                                                        type = "CharterEscrow";
                                                    }
                                                    // The group counts only if it collected at least one
                                                    // file.
                                                    if (files.size() > 0) {
                                                        fileTotal++;
                                                        uploadFiles(files, propertyUuid, "appointment", type, HouseProfileActivity.expiryDate, HouseProfileActivity.licenseId);
                                                    }
                                                }

                                                if (hasOwnershipCertificate)
                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.ownershipCertificate.getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");
                                                if (hasLandRegisteredDocument)
                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.landRegisteredDocument.getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");
                                                if (hasHouseTaxDocument)
                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.houseTaxDocument.getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");
                                                // The contract is sent here only when there are no
                                                // documents; otherwise uploadFiles sends it.
                                                if (fileTotal == 0){
                                                    if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                                        rentPublicContract();
                                                    else
                                                        rentContract();
                                                }
                                            }
                                        }
                                        // As in the dialog path, the edit failure handler skips
                                        // super.onFail and reacts visibly only to error code
                                        // 418.18.
                                        @Override
                                        protected void onFail(Call call, double errorCode, String errorMessage) {
                                            dismissLoading();
                                            bookLayout.setEnabled(true);
                                            // The house cannot be edited while a tenant is paying for it
                                            if (errorCode == 418.18) {
                                                // Built only for error code 418.18; the dialog has a
                                                // fixed title and message and cannot be cancelled.
                                                OneButtonDialog busyDialog = OneButtonDialog.newInstance();
                                                busyDialog.setTitle("\u60a8\u76ee\u524d\u7121\u6cd5\u7de8\u8f2f")
                                                        .setButton(PreviewResourceActivity.this.getString(R.string.text_i_know), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Pressing the button ends the screen the way a
                                                                // finished submission does: profile directory
                                                                // deleted, RESULT_OK set, update event posted.
                                                                FileUtil.deleteDirectory(AppPaths.profileDir);
                                                                PreviewResourceActivity.this.setResult(RESULT_OK);
                                                                EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));
                                                                dismissLoading();
                                                                finish();
                                                            }
                                                        })
                                                        .setMessage("\u7531\u65bc\u623f\u5ba2\u6b63\u5728\u4ed8\u8a02\u4e2d\uff0c<br>\u66ab\u6642\u4e0d\u63d0\u4f9b\u6b64\u670d\u52d9")
                                                        .setCancelable(false);
                                                // Added with commitAllowingStateLoss, so it is added
                                                // even if the activity has already saved its state.
                                                PreviewResourceActivity.this.getFragmentManager().beginTransaction()
                                                        .add(busyDialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                                            }
                                        }
                                    });

                        } else {
                            // Direct add path: a new listing without the status dialog.
                            showLoading();
                            // The request is built from the same parts and fields as every other
                            // path.
                            houseResourceBean = HouseResourceMapper.buildHouseResource(shortMode, address, pattern, shortPricing, longPricing, intro, rentalTime, checkInInstructions, checkoutPolicy, equipment,
                                    addService);
                            houseResourceBean.setUploadNote(uploadNote);
                            houseResourceBean.setIdentity(String.valueOf(identity));
                            houseResourceBean.setLandlordAccount(HouseProfileActivity.landlordBank.getBankAccount());
                            houseResourceBean.setAgencyAccount(HouseProfileActivity.agencyBank.getBankAccount());

                            // The add call returns the product ID and the property UUID that every
                            // later step uses.
                            MsApiAdapter.addHouse_Part2(houseResourceBean)
                                    .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse baseResponse) {
                                            // The response is cast to AddHouseResourceResponse, so
                                            // the add call must answer with that type.
                                            AddHouseResourceResponse response = (AddHouseResourceResponse) baseResponse;
                                            Logger.logWarn();
                                            Logger.logWarn();
                                            Logger.logWarn();

                                            // Stored first, so the contract methods have a product
                                            // ID whichever branch follows.
                                            productId = response.getProduct_id();
                                            // With photos the upload comes first and documents
                                            // follow its success; without photos the documents
                                            // start at once.
                                            if(photos.size() > 0) {
                                                //The first image is default
                                                final String propertyUuid = response.getPropertyUuid();
                                                // Normalizing before reading names keeps the JSON
                                                // consistent with the uploaded files.
                                                photos = PhotoUtil.normalizeImageFiles(photos);
                                                SignContractRequest signContractRequest = new SignContractRequest();
                                                // The first normalized photo is the default image.
                                                signContractRequest.defaultImage = photos.get(0).getName();
                                                ArrayList<String> filestoAdd = new java.util.ArrayList<>();
                                                ArrayList<ContractFile> addOrder = new java.util.ArrayList<>();
                                                // Every photo gets its name and its position; for
                                                // example, four photos give orders 0 to 3.
                                                for (int i = 0; i < photos.size(); i++) {
                                                    ContractFile contractFile = new ContractFile();
                                                    contractFile.fileUuid = photos.get(i).getName();
                                                    filestoAdd.add(photos.get(i).getName());
                                                    contractFile.order = i;
                                                    addOrder.add(contractFile);
                                                }
                                                signContractRequest.filesToAdd = filestoAdd;
                                                signContractRequest.fileOrders = addOrder;
                                                // Serialized with Gson for the upload request.
                                                String request = new Gson().toJson(signContractRequest);
                                                Logger.logWarn();
                                                // Photos go to the property UUID from the add
                                                // response.
                                                FileApiAdapter.uploadHouseFiles(photos, propertyUuid, request)
                                                        .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                                                            @Override
                                                            protected void onSuccess(BaseResponse response) {
                                                                // All counters and flags are reset before counting,
                                                                // as in every branch.
                                                                fileTotal = 0;
                                                                fileUploaded = 0;
                                                                fileFailed = 0;
                                                                hasOwnershipCertificate = false;
                                                                hasLandRegisteredDocument = false;
                                                                hasHouseTaxDocument = false;
                                                                // The certificate checks come first; each present
                                                                // file raises fileTotal by one.
                                                                if (HouseProfileActivity.ownershipCertificate != null && HouseProfileActivity.ownershipCertificate.getFile() != null) {
                                                                    fileTotal++;
                                                                    hasOwnershipCertificate = true;
                                                                }
                                                                if (HouseProfileActivity.landRegisteredDocument != null && HouseProfileActivity.landRegisteredDocument.getFile() != null){
                                                                    fileTotal++;
                                                                    hasLandRegisteredDocument = true;
                                                                }
                                                                if (HouseProfileActivity.houseTaxDocument != null && HouseProfileActivity.houseTaxDocument.getFile() != null) {
                                                                    fileTotal++;
                                                                    hasHouseTaxDocument = true;
                                                                }
                                                                // Appointment files from every entry except the last
                                                                // are grouped, and only if there are at least two
                                                                // entries.
                                                                if (HouseProfileActivity.appointments != null && HouseProfileActivity.appointments.size() > 1){
                                                                    List<File> files = new ArrayList<>();
                                                                    for (int i = 0; i < HouseProfileActivity.appointments.size() - 1; i++){
                                                                        if (HouseProfileActivity.appointments.get(i).getFile() != null)
                                                                            files.add(HouseProfileActivity.appointments.get(i).getFile());
                                                                    }
                                                                    // The type string is chosen from documentType, with
                                                                    // Agency as the fallback.
                                                                    String type = "Agency";
                                                                    if (HouseProfileActivity.documentType == 2) {
                                                                        type = "AgencyEscrow";
                                                                    } else if (HouseProfileActivity.documentType == 3){
                                                                        type = "CharterEscrow";
                                                                    }
                                                                    // Raising fileTotal right before the group's upload
                                                                    // keeps the total ahead of its result.
                                                                    if (files.size() > 0) {
                                                                        fileTotal++;
                                                                        uploadFiles(files, propertyUuid, "appointment", type, HouseProfileActivity.expiryDate, HouseProfileActivity.licenseId);
                                                                    }
                                                                }

                                                                // Certificate uploads follow, one request each, all
                                                                // counted already.
                                                                if (hasOwnershipCertificate)
                                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.ownershipCertificate.getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");
                                                                if (hasLandRegisteredDocument)
                                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.landRegisteredDocument.getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");
                                                                if (hasHouseTaxDocument)
                                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.houseTaxDocument.getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");
                                                                // The contract is sent directly only if no document
                                                                // was counted.
                                                                if (fileTotal == 0){
                                                                    if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                                                        rentPublicContract();
                                                                    else
                                                                        rentContract();
                                                                }
                                                            }
                                                            // A failed photo upload ends the chain; the new
                                                            // listing stays saved and the button is enabled
                                                            // again.
                                                            @Override
                                                            protected void onFail(Call call, double errorCode, String errorMessage) {
                                                                super.onFail(call, errorCode, errorMessage);
                                                                dismissLoading();
                                                                bookLayout.setEnabled(true);
                                                            }
                                                        });
                                            } else {

                                                // No photos: the property UUID from the add response
                                                // is used for the documents.
                                                final String propertyUuid = response.getPropertyUuid();
                                                // Counters are reset here because this branch skips
                                                // the photo callback.
                                                fileTotal = 0;
                                                fileUploaded = 0;
                                                fileFailed = 0;
                                                hasOwnershipCertificate = false;
                                                hasLandRegisteredDocument = false;
                                                hasHouseTaxDocument = false;
                                                if (HouseProfileActivity.ownershipCertificate != null && HouseProfileActivity.ownershipCertificate.getFile() != null) {
                                                    fileTotal++;
                                                    hasOwnershipCertificate = true;
                                                }
                                                if (HouseProfileActivity.landRegisteredDocument != null && HouseProfileActivity.landRegisteredDocument.getFile() != null){
                                                    fileTotal++;
                                                    hasLandRegisteredDocument = true;
                                                }
                                                if (HouseProfileActivity.houseTaxDocument != null && HouseProfileActivity.houseTaxDocument.getFile() != null) {
                                                    fileTotal++;
                                                    hasHouseTaxDocument = true;
                                                }
                                                // Appointments follow the same rules: at least two
                                                // entries, the last left out, and one counted
                                                // upload.
                                                if (HouseProfileActivity.appointments != null && HouseProfileActivity.appointments.size() > 1){
                                                    List<File> files = new ArrayList<>();
                                                    for (int i = 0; i < HouseProfileActivity.appointments.size() - 1; i++){
                                                        if (HouseProfileActivity.appointments.get(i).getFile() != null)
                                                            files.add(HouseProfileActivity.appointments.get(i).getFile());
                                                    }
                                                    String type = "Agency";
                                                    if (HouseProfileActivity.documentType == 2) {
                                                        type = "AgencyEscrow";
                                                    } else if (HouseProfileActivity.documentType == 3){
                                                        type = "CharterEscrow";
                                                    }
                                                    // An empty appointment group adds nothing to
                                                    // fileTotal.
                                                    if (files.size() > 0) {
                                                        fileTotal++;
                                                        uploadFiles(files, propertyUuid, "appointment", type, HouseProfileActivity.expiryDate, HouseProfileActivity.licenseId);
                                                    }
                                                }

                                                if (hasOwnershipCertificate)
                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.ownershipCertificate.getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");
                                                if (hasLandRegisteredDocument)
                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.landRegisteredDocument.getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");
                                                if (hasHouseTaxDocument)
                                                    uploadFiles(new ArrayList<>(Arrays.asList(HouseProfileActivity.houseTaxDocument.getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");
                                                // With nothing counted, no uploadFiles callback will
                                                // arrive, so the contract is sent now.
                                                if (fileTotal == 0){
                                                    if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                                        rentPublicContract();
                                                    else
                                                        rentContract();
                                                }
                                            }
                                        }
                                        // An add failure calls super.onFail, then clears the
                                        // loader and enables the button for a retry.
                                        @Override
                                        protected void onFail(Call call, double errorCode, String errorMessage) {
                                            super.onFail(call, errorCode, errorMessage);
                                            dismissLoading();
                                            bookLayout.setEnabled(true);
                                        }
                                    });

                        }
                }
            }
        });
        // Back closes the screen without setting a result, and nothing is sent.
        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list starts from HouseProfileActivity.pictureFiles. A non-empty JSON string in
        // UserPrefs replaces it, and the banner and uploads then use the restored list.
        photos = HouseProfileActivity.pictureFiles;
        // Gson rebuilds File objects from the stored JSON, typed through a TypeToken for
        // List<File>.
        if (!TextUtils.isEmpty(UserPrefs.getHousePhoto())) {
            // Restore the photo list saved as JSON
            photos = new Gson().fromJson(UserPrefs.getHousePhoto(), new TypeToken<List<File>>() {
            }.getType());
        }

        // Copies the listing from HouseProfileActivity's static fields, replacing the defaults
        // made at the start. The click handler reads these fields later, so these values are what
        // it submits.
        identity = HouseProfileActivity.identity;
        uploadNote = HouseProfileActivity.uploadNote;
        address = HouseProfileActivity.addressBean;
        pattern = HouseProfileActivity.patternBean;
        equipment = HouseProfileActivity.equipmentBean;
        intro = HouseProfileActivity.conventionAndIntroBean;
        rentalTime = HouseProfileActivity.rentalTimeBean;
        addService = HouseProfileActivity.addServiceBean;
        // Only the current mode's pricing bean is copied; the other keeps its default.
        if (shortMode) {
            shortPricing = HouseProfileActivity.pricingSettingShortBean;
        } else {
            longPricing = HouseProfileActivity.pricingSettingLongBean;
        }
        checkInInstructions = HouseProfileActivity.checkInInstructionsBean;
        checkoutPolicy = HouseProfileActivity.checkoutPolicyBean;

        // The banner shows the photo list chosen above.
        MyGoConvenientBannerView banner = findViewById(R.id.convenientBanner);
        banner.setBannerUriResources(photos);

        // Both stay at false and 0 unless flexible pricing is on.
        boolean weekdayFlexible = false;
        int nightPriceType = 0;
        if(shortMode){
            // Short mode: the fixed price, or night price 1 when flexible. Night price type 2 is
            // reduced by one here; for example, 3 becomes 2. Long mode below passes it through
            // unchanged.
            if (!shortPricing.isbFlexiblePricing()) {
                price = shortPricing.getPrice();
            }else {
                price = shortPricing.getNightPrice1();
                nightPriceType = shortPricing.getNightPriceType2() - 1;
                weekdayFlexible = true;
            }
        }else {
            // Long mode uses the same rule for the price but keeps night price type 2 as it is.
            if (!longPricing.isbFlexiblePricing()) {
                price = longPricing.getPrice();
            }else {
                price = longPricing.getNightPrice1();
                nightPriceType = longPricing.getNightPriceType2();
                weekdayFlexible = true;
            }

        }
        // Formats the price with the currency "TWD", the price through String.valueOf (so 1500.0
        // shows as "1500.0") and a per-day unit in short mode or a per-month unit in long mode.
        priceButton.setText(String.format(getString(R.string.text_price),
                "TWD",
                String.valueOf(price),
                getString(shortMode ? R.string.a_day : R.string.a_month)));

        // The landlord card uses the profile cached when the screen opened; the background refresh
        // started above is not waited for.
        if (userProfile != null) {
            // Shows the alias when it is non-empty, otherwise the first name, together with the
            // UUID stored in UserPrefs.
            if (userProfile.getResults().getUser().getAlias() != null && userProfile.getResults().getUser().getAlias().length() > 0) {
                landlordPreview.setName(userProfile.getResults().getUser().getAlias(), UserPrefs.getUuid());
            } else {
                landlordPreview.setName(userProfile.getResults().getUser().getFirstname(), UserPrefs.getUuid());
            }

            // The first image URL is used as the photo, if the list has any entries.
            if (userProfile.getResults().getImageUrl() != null && userProfile.getResults().getImageUrl().size() > 0) {
                landlordPreview.setLandlordPhoto(userProfile.getResults().getImageUrl().get(0));
            }
            // Verified badge for real-name status 7; professional badge when the professional
            // status is "1".
            boolean identityverified = userProfile.getResults().getUser().getRealNameStatus() == 7;
            boolean professional = userProfile.getResults().getUser().getRealProfessionalStatus().equals("1");

            landlordPreview.setVerifyBadges(identityverified, professional);
        } else {
            Logger.logWarn();
        }

        // Joins the property type and room type with "・" and appends the self check-in text if any
        // of smart lock, password key or building staff is set. For example, types A and B with a
        // smart lock give "A・B・" followed by that text.
        String roomType = address.getPropertyTypeString() + "・" + address.getRoomTypeString();
        if (checkInInstructions.isbSmartLock() || checkInInstructions.isbPasswordKey() ||
                checkInInstructions.isbBuildingStaff()) {
            roomType += ("・" + getResources().getString(R.string.text_self_check_in));
        }
        // The extra-bed flag is true only when the extra bed count is exactly 1. The extra-service
        // flag is true when the service list is non-empty.
        housePreview.setPriceInfo(roomType, address.getAlias() , price, pattern.getExtraBedNumber() == 1,
                weekdayFlexible, nightPriceType, addService.getExtraServiceList().size() > 0);
        housePreview.setPatternList(pattern, address);
        housePreview.setLocation(address.getAddress());
        housePreview.setEquipment(equipment);
        // Deposit and other prices come from longPricing in both modes; in short mode that is the
        // empty default bean made at the start.
        housePreview.setRentalTime(rentalTime, longPricing.getDeposit());
        housePreview.setIntro(intro);
        housePreview.setPriceOther(longPricing);
        housePreview.setCheckoutPolicy(checkoutPolicy);
    }

    /**
     * Sends the contract text from HouseProfileActivity for productId. Success and failure end the
     * same way: the profile directory is deleted, RESULT_OK is set, ACTION_UPDATE_MY_HOUSE is
     * posted and the screen closes. The response body is not read.
     */
    void rentContract() {
        Logger.logWarn();
        LongRentContract longRentContract = new LongRentContract();
        longRentContract.setProductID(productId);
        longRentContract.setContractContent(HouseProfileActivity.contractContent);
        LongRentApiAdapter.rentContract(longRentContract)
                .enqueue(new Callback<ErrorResponse>() {
                    @Override
                    public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                        // Retrofit calls onResponse for any HTTP response, error status codes
                        // included, so every reply from the server lands here.
                        FileUtil.deleteDirectory(AppPaths.profileDir);
                        PreviewResourceActivity.this.setResult(RESULT_OK);

                        // Posts ACTION_UPDATE_MY_HOUSE to any EventBus subscriber.
                        EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));

                        dismissLoading();
                        finish();
                    }
                    // A network or conversion failure ends exactly like a response, so the caller
                    // still gets RESULT_OK.
                    @Override
                    public void onFailure(Call<ErrorResponse> call, Throwable t) {
                        FileUtil.deleteDirectory(AppPaths.profileDir);
                        PreviewResourceActivity.this.setResult(RESULT_OK);
                        EventBus.getDefault().post(new ContactHolders.StringHolder
                                ("ACTION_UPDATE_MY_HOUSE"));
                        dismissLoading();
                        finish();
                    }
                });
    }

    /**
     * Used on the edit path: the same contract data with type "publicContract", sent through
     * rentContract_31. It ends exactly like rentContract, whether the call succeeds or fails.
     */
    void rentPublicContract() {
        LongRentContract longRentContract = new LongRentContract();
        longRentContract.setProductID(productId);
        longRentContract.setType("publicContract");
        longRentContract.setContractContent(HouseProfileActivity.contractContent);
        LongRentApiAdapter.rentContract_31(longRentContract)
                .enqueue(new Callback<ErrorResponse>() {
                    @Override
                    public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                        // As in rentContract, any HTTP response leads to the same cleanup and
                        // RESULT_OK.
                        FileUtil.deleteDirectory(AppPaths.profileDir);
                        PreviewResourceActivity.this.setResult(RESULT_OK);
                        EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));
                        dismissLoading();
                        finish();
                    }
                    @Override
                    public void onFailure(Call<ErrorResponse> call, Throwable t) {
                        // Failure ends the same way as success: the profile directory is deleted,
                        // RESULT_OK is set, the event is posted and the screen closes.
                        FileUtil.deleteDirectory(AppPaths.profileDir);
                        PreviewResourceActivity.this.setResult(RESULT_OK);
                        EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));
                        dismissLoading();
                        finish();
                    }
                });
    }

    /**
     * Uploads one group of files for the property with its category, type, expiry date and license
     * ID. Each call reports back once, adding one to fileUploaded or fileFailed, and the callback
     * whose report makes their sum equal fileTotal sends the contract. Callers raise fileTotal for
     * a group before starting its upload. Example: fileTotal 3 with results success, failure,
     * success gives sums 1, 2 and 3, so only the third callback sends the contract.
     */
    void uploadFiles(List<File> files, String propertyUuid, String category, String type, String expiryDate, String licenseId){

        Logger.logWarn();
        FileApiAdapter.uploadFilesV2(files, propertyUuid, category, type, expiryDate, licenseId)
                .enqueue(new MyGoLiveClientApiCallback(PreviewResourceActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        UploadFileResponse response = (UploadFileResponse) baseResponse;
                        Logger.logWarn();
                        // A success adds one to the count before the completion check.
                        fileUploaded++;
                        // Uses ==, so exactly one callback matches: the one whose result brings
                        // the sum up to the total.
                        if (fileUploaded + fileFailed == fileTotal) {
                            // The same edit test as at submission time, so a published listing
                            // that was edited gets rentPublicContract and a new one gets
                            // rentContract.
                            if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                rentPublicContract();
                            else
                                rentContract();
                        }
                    }

                    @Override
                    protected void onFail(Call call, double errorCode, String errorMessage) {
                        // A failed group counts toward completion like a success. super.onFail is
                        // not called and the button stays disabled, so the chain carries on to the
                        // contract.
                        fileFailed++;
                        // Once the last result is in, the contract is sent even if this group
                        // failed.
                        if (fileUploaded + fileFailed == fileTotal) {
                            if (address.isEditMode() && !TextUtils.isEmpty(address.getProductUuid()))
                                rentPublicContract();
                            else
                                rentContract();
                        }
                    }
                });
    }

}
