/*
 * Shows a landlord's preview of one house listing and offers the actions that change it. When the
 * view is created, the fragment fetches the house by product uuid and fills the banner and the two
 * preview views. It also starts two more requests: one for the public contract and one for the
 * landlord's document list. The document results are stored in public static fields, which are
 * cleared each time the view is created and are read later by openHouseProfile when it builds the
 * editor intent. A single button opens a six-option menu to edit or copy, pull or re-list, value,
 * or delete the house; an existing order (hasOrder) blocks editing, pulling and deleting. Deleting
 * a house that is on sale first calls pullHouse, which then calls deleteHouse through the
 * pendingPull flag.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.request.ProductOnShellRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ErrorResponse2;
import com.norrelio.mygohomeclient.api.pojo.response.HouseContract;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.view.LandlordPreviewView;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;
import com.norrelio.mygohomelandlord.activity.housepreview.LandlordHousePreviewView;
import com.norrelio.mygohomelandlord.addhouseresource.AssetValuationActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckInInstructionsBean;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;
import com.norrelio.mygohomelandlord.dialog.SixButtonDialog;
import com.norrelio.mygohomelandlord.dialog.TwoButtonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Holds the loaded house, the state of the action menu, and the photos downloaded for the profile
 * editor; the static fields keep document data that openHouseProfile reads.
 */
public final class LandlordHousePreviewFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so this fragment can only be attached to a
     * LandlordHousePreviewActivity_3; any other host makes the cast throw ClassCastException.
     */
    LandlordHousePreviewActivity_3 host;
    LandlordPreviewView previewView;
    LandlordHousePreviewView housePreviewView;
    MyGoConvenientBannerView bannerView;
    HouseDataResponse houseData;
    /**
     * Starts as true, is replaced by the argument, then by the server's onsell value (1 means on
     * sale), and is flipped after each successful pull or re-list.
     */
    boolean onSell = true;
    /**
     * Set only by the delete flow, so that a successful pullHouse goes on to deleteHouse; it is
     * cleared when the pull succeeds and when it fails.
     */
    boolean pendingPull;
    /**
     * Position in the URL list of the next photo for loadPhotos; reset to 0 before each run and
     * advanced on both success and failure, so one bad photo does not stall the chain.
     */
    int photoIndex;
    /**
     * Keeps openHouseProfile from running more than once per photo run, even if loadPhotos is
     * re-entered after the end of the list.
     */
    boolean photosSubmitted;
    /**
     * True when the server reports is_order == 1; it blocks editing, pulling and deleting with an
     * info dialog.
     */
    boolean hasOrder;
    /**
     * Shared by every instance. All the static fields below except houseContract are reset in
     * onViewCreated and filled by loadLandlordDocuments on background threads.
     */
    public static HouseContract houseContract;
    public static String expiryDate = "";
    public static String licenseId = "";
    /**
     * -1 means no appointment status has been loaded yet.
     */
    public static int appointmentStatus = -1;
    public static String appointmentNote = "";
    public static List<FileOutline> appointments;
    boolean isShortTerm;
    /**
     * -1 means no appointment; 1, 2 and 3 stand for the Agency, AgencyEscrow and CharterEscrow
     * types. Any other type string leaves the value as it was.
     */
    public static int documentType = -1;
    public static PreviewFileOutline ownershipCertificate;
    public static PreviewFileOutline landRegisteredDocument;
    public static PreviewFileOutline houseTaxDocument;
    /**
     * PNG files saved during the current photo run, serialized as JSON into the PictureFile extra;
     * the list is cleared each time the menu button is pressed.
     */
    private List<File> photoFiles = new ArrayList<File>();
    /**
     * Assigned only when the contract response has non-null content; while it is null, the
     * CONTRACTCONTENT extra is left out.
     */
    ContractContent contractContent;
    /**
     * Mapped from the house result on a background thread, with index 0 for the landlord and index
     * 1 for the agency; openHouseProfile maps both again from houseData instead of reading these
     * fields.
     */
    public static HouseDataResponse.Landlord landlordBank;
    public static HouseDataResponse.Landlord agencyBank;

    /**
     * Stores the uuid and on-sale flag under the keys that onViewCreated reads back; a missing
     * flag there defaults to true.
     */
    public static LandlordHousePreviewFragment newInstance(String productUuid, boolean onSell) {
        LandlordHousePreviewFragment fragment = new LandlordHousePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT_UUID", productUuid);
        bundle.putBoolean("HOUSE_ONSELL", onSell);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (LandlordHousePreviewActivity_3) context;
        // Reports the fragment's simple class name to the host's screen tracking.
        host.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_landlord_house_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check avoids registering twice if the view is recreated; onDestroyView unregisters,
        // so events arrive only while a view exists.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        final String productUuid = getArguments().getString("PRODUCT_UUID");
        onSell = getArguments().getBoolean("HOUSE_ONSELL", true);
        // Clears the shared static document and bank data so that values from a house shown
        // earlier cannot reach this house's profile intent.
        ownershipCertificate = null;
        landRegisteredDocument = null;
        houseTaxDocument = null;
        expiryDate = "";
        licenseId = "";
        appointments = null;
        documentType = -1;
        landlordBank = null;
        agencyBank = null;
        appointmentStatus = -1;
        appointmentNote = "";
        bannerView = (MyGoConvenientBannerView) view.findViewById(R.id.convenientBanner);
        previewView = (LandlordPreviewView) view.findViewById(R.id.landlordPreviewView);
        // The preview view is set up with the host and then hidden at once; only its contents are
        // filled later, in the load callback.
        previewView.init(host, true);
        housePreviewView = (LandlordHousePreviewView) view.findViewById(R.id.housePreviewView);
        housePreviewView.setBaseActivity(host);
        previewView.setVisibility(View.GONE);

        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so the next photo run can open the editor again, with this run's photos only.
                photosSubmitted = false;
                photoFiles.clear();
                SixButtonDialog dialog = SixButtonDialog.newInstance();
                dialog.firstListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an order on the house, editing is refused and only a message is
                        // shown.
                        if (hasOrder) {
                            showDialog(getString(R.string.unable_to_edit));
                        } else {
                            host.showLoading();
                            // Starts the download chain from the first photo; the loading
                            // indicator is dismissed by loadPhotos or openHouseProfile once the
                            // chain ends.
                            photoIndex = 0;
                            ArrayList<String> imageUrl = new ArrayList<String>();
                            // Null entries are dropped, so [a, null, b] becomes [a, b]. Note that
                            // photoIndex counts positions in this filtered list, not in the server
                            // list.
                            for (int i = 0; i < houseData.getResult().getImageUrl().size(); i++) {
                                String url = houseData.getResult().getImageUrl().get(i);
                                if (url != null) {
                                    imageUrl.add(url);
                                }
                            }
                            if (imageUrl.size() > 0) {
                                loadPhotos(imageUrl, false);
                            } else {
                                // With no photos, the editor opens straight away with an empty
                                // photoFiles list.
                                openHouseProfile(false);
                                host.dismissLoading();
                            }
                        }
                    }
                };
                // Same path as the first option, but passes edit = true into loadPhotos and the
                // address mapping; this option does not check hasOrder.
                dialog.secondListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        host.showLoading();
                        photoIndex = 0;
                        ArrayList<String> imageUrl = new ArrayList<String>();
                        for (int i = 0; i < houseData.getResult().getImageUrl().size(); i++) {
                            String url = houseData.getResult().getImageUrl().get(i);
                            if (url != null) {
                                imageUrl.add(url);
                            }
                        }
                        if (imageUrl.size() > 0) {
                            loadPhotos(imageUrl, true);
                        } else {
                            openHouseProfile(true);
                            host.dismissLoading();
                        }
                    }
                };
                // The third button reads as "pull" for a house on sale and as "re-list" for one
                // that is off sale.
                String buttonText = getString(onSell ? R.string.text_house_pull : R.string.text_house_already);
                dialog.thirdListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current onSell value chooses between pulling the house and putting
                        // it back on sale.
                        if (onSell) {
                            if (hasOrder) {
                                showDialog(getString(R.string.unable_to_pull));
                            } else {
                                TwoButtonDialog dialog = TwoButtonDialog.newInstance();
                                TwoButtonDialog configured = dialog
                                        .setTitle(getString(R.string.text_title_house_pull))
                                        .setMessage(getString(R.string.pull_house_message))
                                        .setPositiveButton(getString(R.string.confirm_house_pull), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                pullHouse();
                                            }
                                        });
                                // With no negative listener, the dialog only offers the positive
                                // action; being cancelable, it can be dismissed by back or an
                                // outside tap.
                                configured.negativeListener = null;
                                configured.setCancelable(true);
                                // commitAllowingStateLoss lets the dialog be added even after the
                                // host has saved its state, instead of throwing.
                                host.getFragmentManager()
                                        .beginTransaction()
                                        .add(dialog, FourButtonDialog.class.getSimpleName())
                                        .commitAllowingStateLoss();
                            }
                        } else {
                            // Put the house back on sale
                            ProductOnShellRequest request = new ProductOnShellRequest();
                            // Re-listing needs both the product uuid and the property uuid of the
                            // first source entry, so an empty source list would throw here.
                            request.setProductUUID(houseData.getResult().getProductUuid());
                            request.setPropertyUUID(houseData.getResult().getSource().get(0).getContent().getPropertyUuid());
                            MsApiAdapter.pushHouse(request)
                                    .enqueue(new MyGoLiveClientApiCallback<ErrorResponse2>(host) {
                                        @Override
                                        protected void onSuccess(ErrorResponse2 object) {
                                            // A status code of exactly 200.1 is logged and returns
                                            // without flipping onSell or posting the refresh
                                            // event.
                                            if (object.getStatusCode() != null && object.getStatusCode().doubleValue() == 200.1) {
                                                new StringBuilder("*** = ").append(object.getStatusCode());
                                                Logger.logWarn();
                                                return;
                                            }
                                            // Flips onSell locally and broadcasts
                                            // ACTION_UPDATE_MY_HOUSE so that subscribers can
                                            // reload their house lists.
                                            onSell = !onSell;
                                            EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));
                                        }
                                    }.showProgress());
                        }
                    }
                };
                dialog.thirdButtonText = buttonText;
                dialog.fourthListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the valuation screen keyed by the property uuid of the first
                        // source entry.
                        Intent intent = new Intent(host, AssetValuationActivity.class);
                        intent.putExtra("PROPERTY_UUID", houseData.getResult().getSource().get(0).getContent().getPropertyUuid());
                        startActivity(intent);
                    }
                };
                dialog.fifthListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hasOrder) {
                            showDialog(getString(R.string.unable_to_del));
                        } else {
                            TwoButtonDialog dialog = TwoButtonDialog.newInstance();
                            TwoButtonDialog configured = dialog
                                    .setTitle(getString(R.string.delete_house_title))
                                    .setMessage(getString(R.string.delete_house_message))
                                    .setPositiveButton(getString(R.string.confirm_delete), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The loading indicator shown here is dismissed by the
                                            // callbacks of pullHouse or deleteHouse.
                                            host.showLoading();
                                            // A house on sale is pulled first, then deleted
                                            if (onSell) {
                                                // pullHouse sees this flag on success and deletes
                                                // the house instead of flipping onSell and posting
                                                // the refresh.
                                                pendingPull = true;
                                                pullHouse();
                                            } else {
                                                deleteHouse();
                                            }
                                        }
                                    });
                            configured.negativeListener = null;
                            configured.setCancelable(true);
                            host.getFragmentManager()
                                    .beginTransaction()
                                    .add(dialog, FourButtonDialog.class.getSimpleName())
                                    .commitAllowingStateLoss();
                        }
                    }
                };
                // The sixth option has no action.
                dialog.sixthListener = null;
                dialog.setCancelable(true);
                host.getFragmentManager()
                        .beginTransaction()
                        .add(dialog, FourButtonDialog.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        });

        // Load lessor's house
        host.showLoading();
        // Fetches the house by product uuid; every later action on this screen depends on
        // houseData, which is set in this callback.
        ShopApiAdapter.shop_Part2(productUuid)
                .enqueue(new MyGoLiveClientApiCallback<HouseDataResponse>(host) {
                    @Override
                    protected void onSuccess(final HouseDataResponse object) {
                        HouseDataResponse response = object;
                        houseData = response;
                        // Replaces the argument value with the server's state: 1 means on sale,
                        // and anything else means off sale.
                        onSell = houseData.getResult().getOnsell() == 1;
                        // Maps the landlord (index 0) and agency (index 1) bank data on a separate
                        // thread, so the fields stay null until that thread finishes.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                landlordBank = HouseResourceMapper.toLandlord(houseData.getResult(), 0);
                                agencyBank = HouseResourceMapper.toLandlord(houseData.getResult(), 1);
                            }
                        }).start();
                        // Requests the public contract for this product and user; a response whose
                        // content is null leaves contractContent unchanged.
                        LongRentApiAdapter.rentContract_1("publicContract", houseData.getResult().getProductID(), UserPrefs.getUuid()).enqueue(new MyGoLiveClientApiCallback<LongRentContract>(host) {
                            @Override
                            protected void onSuccess(LongRentContract object) {
                                if (object.getContractContent() != null) {
                                    contractContent = object.getContractContent();
                                }
                            }
                        });
                        // Keeps the property uuid where the "Document" event handler can use it to
                        // reload documents for this same property.
                        LandlordHousePreviewActivity_3.cachedTitle = response.getResult().getSource().get(0).getContent().getPropertyUuid();
                        // Passes the property uuid, although the parameter of
                        // loadLandlordDocuments is named productUuid.
                        loadLandlordDocuments(response.getResult().getSource().get(0).getContent().getPropertyUuid());
                        // A source type of 1 marks a short-term rental, which later picks the
                        // short pricing extra over the long one.
                        isShortTerm = response.getResult().getSource().get(0).getIdSourceType() == 1;
                        hasOrder = response.getResult().getIs_order() == 1;
                        previewView.setName(houseData.getResult().getSource().get(0).getContent().getOwnerAlias(), houseData.getResult().getSource().get(0).getContent().getUserUuid());
                        // Each badge shows only when its server value is exactly 1.
                        previewView.setVerifyBadges(houseData.getResult().getSource().get(0).getContent().getRealNameBadge() == 1,
                                houseData.getResult().getSource().get(0).getContent().getProCertBadge() == 1);
                        // The landlord photo is set only for a non-empty URL; otherwise the view
                        // keeps its default.
                        if (houseData.getResult() != null & houseData.getResult().getLandlordImageUrl() != null && houseData.getResult().getLandlordImageUrl().length() > 0) {
                            previewView.setLandlordPhoto(houseData.getResult().getLandlordImageUrl());
                        }
                        housePreviewView.setData(houseData.getResult());
                        // The banner gets the raw image URL list, null entries included.
                        bannerView.setBannerUrlResources(houseData.getResult().getImageUrl());
                        host.dismissLoading();
                        Logger.logWarn();
                    }

                    @Override
                    protected void onFail(Call<HouseDataResponse> call, double errorCode, String errorMessage) {
                        new StringBuilder("*** onFail ").append(errorCode).append(" -- ").append(errorMessage);
                        Logger.logWarn();
                        // On a load failure, the retry button closes the host activity instead of
                        // sending the request again.
                        host.showServerErrorWithRetry(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                host.finish();
                            }
                        });
                        host.dismissLoading();
                    }
                });
    }

    @Subscribe
    public void onUpDateDocument(ContactHolders.StringHolder string) {
        // Only a text of exactly "Document" triggers a reload; all other strings posted on the bus
        // are ignored here.
        if (string.text.equals("Document"))
            loadLandlordDocuments(LandlordHousePreviewActivity_3.cachedTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Downloads the house photos one after another, then opens the profile editor
    private void loadPhotos(final ArrayList<String> imageUrl, final boolean edit) {
        // Downloads one photo per call and calls itself again from the Glide callback, so the
        // photos are fetched strictly one after another.
        if (imageUrl.size() > 0) {
            // Ends the chain. With three URLs, indexes 0, 1 and 2 are loaded, and the third
            // callback raises the index to 3 and re-enters, which opens the editor once.
            if (photoIndex >= imageUrl.size() && !photosSubmitted) {
                photosSubmitted = true;
                openHouseProfile(edit);
                host.dismissLoading();
                return;
            } else if (photoIndex >= imageUrl.size()) {
                return;
            } else {
                // The URL is built from the server base plus "api/file/", the file id and a "/2"
                // suffix.
                String url = MyGoLiveClient.getServer() + "api/file/" + imageUrl.get(photoIndex) + "/2";
                // Sends the login token as a request header; the + "" turns the stored value into
                // a String, including null.
                GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("token", UserPrefs.getLoginToken() + "").build());
                // Both the disk cache and the memory cache are skipped, so every run downloads
                // fresh bytes.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                Glide.with(LandlordHousePreviewFragment.this).asBitmap().load(glideUrl).apply(options).thumbnail(Glide.with(LandlordHousePreviewFragment.this).asBitmap()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap mResource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = mResource;
                        // Advances the index before saving, so the next call moves on to the
                        // following URL.
                        photoIndex += 1;
                        // Saves each bitmap as a new PNG under the profile directory and collects
                        // the file for the PictureFile extra.
                        photoFiles.add(PhotoUtil.saveAsPng(bitmap, PhotoUtil.createPngFileName(AppPaths.profileDir)));
                        loadPhotos(imageUrl, edit);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed photo is skipped; it simply has no entry in photoFiles.
                        photoIndex += 1;
                        loadPhotos(imageUrl, edit);
                    }
                });
            }
        } else {
            // An empty list only hides the loading indicator; it does not open the editor.
            host.dismissLoading();
        }
    }

    private void openHouseProfile(boolean edit) {
        Gson gson = new Gson();
        Intent houseProfileIntent = new Intent();
        // Every editor section is sent as a JSON string under its own extra key for
        // HouseProfileActivity to read.
        houseProfileIntent.putExtra("PictureFile", gson.toJson(photoFiles));
        // The edit flag is passed only to the address mapping, so the two menu options differ
        // here.
        houseProfileIntent.putExtra("TypeAddress", gson.toJson(HouseResourceMapper.toAddressBean(houseData.getResult(), edit)));
        houseProfileIntent.putExtra("TypePattern", gson.toJson(HouseResourceMapper.toPatternBean(houseData.getResult())));
        houseProfileIntent.putExtra("TypeEquipment", gson.toJson(HouseResourceMapper.toEquipmentBean(host, houseData.getResult())));
        houseProfileIntent.putExtra("TypeIntro", gson.toJson(HouseResourceMapper.toConventionBean(houseData.getResult())));
        houseProfileIntent.putExtra("TypeRentalTime", gson.toJson(HouseResourceMapper.toRentalTimeBean(houseData.getResult())));
        houseProfileIntent.putExtra("TypeAddService", gson.toJson(HouseResourceMapper.toAddServiceBean(houseData.getResult())));
        // Exactly one of the two pricing extras is sent, chosen by the source type found at load
        // time.
        if (isShortTerm) {
            houseProfileIntent.putExtra("TypePricingSettingShort", gson.toJson(HouseResourceMapper.toPricingSettingShortBean(houseData.getResult())));
        } else {
            houseProfileIntent.putExtra("TypePricingSettingLong", gson.toJson(HouseResourceMapper.toPricingSettingLongBean(houseData.getResult())));
        }
        HouseDataResponse.Result result = houseData.getResult();
        CheckInInstructionsBean checkInInstructions = new CheckInInstructionsBean();
        // Each non-empty check-in attribute turns on its option and copies its text; the
        // building-staff option sets only the flag, without text.
        if (!TextUtils.isEmpty(result.getAttributes().getSmartLock())) {
            checkInInstructions.setbSmartLock(true);
            checkInInstructions.setSmartLockString(result.getAttributes().getSmartLock());
        }
        if (!TextUtils.isEmpty(result.getAttributes().getCodeBox())) {
            checkInInstructions.setbPasswordKey(true);
            checkInInstructions.setPasswordKeyString(result.getAttributes().getCodeBox());
        }
        if (!TextUtils.isEmpty(result.getAttributes().getEmployee())) {
            checkInInstructions.setbBuildingStaff(true);
        }
        if (!TextUtils.isEmpty(result.getAttributes().getLandlord())) {
            checkInInstructions.setbLandlordGreet(true);
            checkInInstructions.setLandlordGreetString(result.getAttributes().getLandlord());
        }
        if (!TextUtils.isEmpty(result.getAttributes().getOther())) {
            checkInInstructions.setbOtherCheckIn(true);
            checkInInstructions.setOtherCheckInString(result.getAttributes().getOther());
        }
        if (!TextUtils.isEmpty(result.getAttributes().getWifiName())) {
            checkInInstructions.setWiFiSSID(result.getAttributes().getWifiName());
        }
        if (!TextUtils.isEmpty(result.getAttributes().getWifiPassword())) {
            checkInInstructions.setWiFiPassword(result.getAttributes().getWifiPassword());
        }
        houseProfileIntent.putExtra("TypeCheckInInstructions", gson.toJson(checkInInstructions));
        houseProfileIntent.putExtra("TypeCheckoutPolicy", gson.toJson(HouseResourceMapper.toCheckoutPolicyBean(houseData.getResult())));
        // The bank data is mapped again from houseData here, so this does not depend on the
        // background thread started at load.
        houseProfileIntent.putExtra("TypeLandlordBank", gson.toJson(HouseResourceMapper.toLandlord(houseData.getResult(), 0)));
        houseProfileIntent.putExtra("TypeAgencyBank", gson.toJson(HouseResourceMapper.toLandlord(houseData.getResult(), 1)));
        // Appointment extras are sent only when the type resolved to 1-3 and the list holds more
        // than its appended blank entry, i.e. at least one appointment file exists.
        if (documentType > 0 && appointments != null && appointments.size() > 1) {
            houseProfileIntent.putExtra("appointment", gson.toJson(appointments));
            houseProfileIntent.putExtra("DocumentType", documentType);
            houseProfileIntent.putExtra("ExpirtyDate", expiryDate);
            houseProfileIntent.putExtra("LicenseID", licenseId);
        }
        // The certificate extras are sent only once the background mapping in
        // loadLandlordDocuments has set them; before then they are left out.
        if (ownershipCertificate != null) {
            houseProfileIntent.putExtra("OwnershipCertificate", gson.toJson(ownershipCertificate));
        }
        if (landRegisteredDocument != null) {
            houseProfileIntent.putExtra("LandRegisteredDocument", gson.toJson(landRegisteredDocument));
        }
        if (houseTaxDocument != null) {
            houseProfileIntent.putExtra("HouseTaxDocument", gson.toJson(houseTaxDocument));
        }
        if (contractContent != null) {
            houseProfileIntent.putExtra("CONTRACTCONTENT", gson.toJson(contractContent));
        }
        houseProfileIntent.setClass(host, HouseProfileActivity.class);
        // Started through the host with request code 16, so the result goes to the host activity,
        // not to this fragment.
        host.startActivityForResult(houseProfileIntent, 16);
    }

    /**
     * Takes the house off sale by product uuid; on success it either finishes a pending delete or
     * flips onSell and broadcasts a refresh.
     */
    final void pullHouse() {
        MsApiAdapter.pullHouse(houseData.getResult().getProductUuid())
                .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(host) {
                    @Override
                    protected void onSuccess(BaseResponse object) {
                        // In the delete flow, the flag is cleared first and then the property is
                        // deleted.
                        if (pendingPull) {
                            pendingPull = false;
                            deleteHouse();
                        } else {
                            EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));
                            onSell = !onSell;
                        }
                        // Runs right after deleteHouse is queued; deleteHouse dismisses the
                        // indicator again in its own callback.
                        host.dismissLoading();
                    }

                    @Override
                    protected void onFail(Call<BaseResponse> call, double errorCode, String errorMessage) {
                        super.onFail(call, errorCode, errorMessage);
                        // Clearing the flag on failure keeps a later plain pull from also deleting
                        // the house.
                        pendingPull = false;
                        host.dismissLoading();
                    }
                });
    }

    final void deleteHouse() {
        // Deletes by the property uuid of the first source entry, not by product uuid.
        MsApiAdapter.delHouse(houseData.getResult().getSource().get(0).getContent().getPropertyUuid())
                .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(host) {
                    @Override
                    protected void onSuccess(BaseResponse object) {
                        EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_HOUSE"));
                        host.dismissLoading();
                        // After a successful delete, the screen closes because the house no longer
                        // exists.
                        host.finish();
                    }

                    @Override
                    protected void onFail(Call<BaseResponse> call, double errorCode, String errorMessage) {
                        super.onFail(call, errorCode, errorMessage);
                        host.dismissLoading();
                    }
                });
    }

    /**
     * Shows a single-button info dialog titled with the order notice; the button has no listener
     * and the dialog cannot be cancelled.
     */
    public void showDialog(String message) {
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        dialog
                .setTitle(getString(R.string.text_is_order))
                .setButton(getString(R.string.confirm), null)
                .setMessage(message)
                .setCancelable(false);
        host.getFragmentManager()
                .beginTransaction()
                .add(dialog, OneButtonDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Loads the appointment and certification documents and stores them in the static fields that
     * openHouseProfile reads; it is called with a property uuid despite the parameter name.
     */
    final void loadLandlordDocuments(String productUuid) {
        host.showLoading();
        MsApiAdapter.getLandlordDocumentList(productUuid)
                .enqueue(new MyGoLiveClientApiCallback<HouseContract>(host) {
                    @Override
                    protected void onSuccess(HouseContract object) {
                        // Stored statically; the background threads below read it when they
                        // finish.
                        houseContract = object;
                        host.dismissLoading();
                        // Only the first appointment entry sets the type, expiry date, license id,
                        // status and note; the file list comes from all entries via
                        // getAppointmentFiles.
                        if (houseContract.getContract().getAppointment() != null && houseContract.getContract().getAppointment().size() > 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    appointments = HouseResourceMapper.getAppointmentFiles(houseContract);
                                    // The comparisons are exact and case-sensitive; an unknown
                                    // type leaves documentType as it was.
                                    if (houseContract.getContract().getAppointment().get(0).getType().equals("Agency"))
                                        documentType = 1;
                                    else if (houseContract.getContract().getAppointment().get(0).getType().equals("AgencyEscrow"))
                                        documentType = 2;
                                    else if (houseContract.getContract().getAppointment().get(0).getType().equals("CharterEscrow"))
                                        documentType = 3;
                                    expiryDate = houseContract.getContract().getAppointment().get(0).getExpirtyDate();
                                    licenseId = houseContract.getContract().getAppointment().get(0).getLicenseID();
                                    appointmentStatus = houseContract.getContract().getAppointment().get(0).getStatus();
                                    appointmentNote = houseContract.getContract().getAppointment().get(0).getNote();
                                }
                            }).start();
                        } else {
                            // With no appointments, documentType is -1, which makes
                            // openHouseProfile skip all appointment extras.
                            documentType = -1;
                        }
                        if (houseContract.getContract().getCertification() != null && houseContract.getContract().getCertification().size() > 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each certificate is looked up by its name; a lookup that
                                    // finds nothing may leave its field null, and then its extra
                                    // is left out.
                                    ownershipCertificate = HouseResourceMapper.getCertificationFile(houseContract, "OwnershipCertificate");
                                    landRegisteredDocument = HouseResourceMapper.getCertificationFile(houseContract, "LandRegisteredDocument");
                                    houseTaxDocument = HouseResourceMapper.getCertificationFile(houseContract, "HouseTaxDocument");
                                }
                            }).start();
                        }
                    }

                    @Override
                    protected void onFail(Call<HouseContract> call, double errorCode, String errorMessage) {
                        // On failure, the document fields keep their current values; after a fresh
                        // view, those are the reset defaults.
                        host.dismissLoading();
                    }
                });
    }
}
