/*
 * Shows one rental listing to a tenant and routes them to favoriting, viewing appointments,
 * contract signing or short-stay booking. onCreate binds the views and calls loadHouseData, whose
 * success callback fills the shared fields (houseData, sourceType, productId, favoriteStatus,
 * groupId, ownerUuid) and hides whichever booking bar does not match the rent type. Every booking
 * or favorite tap needs a valid login token and branches on favoriteStatus: status 0 first adds
 * the house to a collection plan through loadControllerPlanList, and status 1 goes straight to the
 * matching start method. Results from launched screens come back through onActivityResult, which
 * either closes this page or re-runs the IM account lookup so that chat can open.
 */
package com.norrelio.mygohomeclient.activity.housepreview;

import com.norrelio.mygohomeclient.activity.bookingLong.TenantContractListActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.BookingShortActivity;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImAccountManager;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.activity.bookingLong.MakeAppointmentActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.MakeAppointmentContentActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.FavoriteApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.controller.AddControllerPlanResponse;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseContract;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.CollectionPlanDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.view.LandlordPreviewView;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;
import com.norrelio.mygohomelandlord.dialog.TwoButtonDialog;

import java.util.List;

import retrofit2.Call;

public class OccupierHousePreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by short and long booking; an OK result for it closes this page in
     * onActivityResult.
     */
    private final int requestCode = 111;

    private ImageView backImage;
    MyGoConvenientBannerView bannerView;
    LandlordPreviewView landlordPreview;
    OccupierHousePreviewView housePreview;

    LinearLayout bookLayout;
    ConstraintLayout longBookLayout;
    private LinearLayout reserveLayout;
    private LinearLayout contractLayout;
    TextView priceText;
    ImageView favoritesImage;

    /**
     * Set from the "isfromchat" extra; exitPage reads it to return RESULT_OK to the caller.
     */
    private boolean fromChat = false;

    /**
     * True when the first source has type 1; it picks the visible booking bar, the price unit, and
     * short versus contract booking after favoriting.
     */
    boolean isDailyRent = false;

    String productUuid;
    HouseDataResponse houseData;

    /**
     * Both taken from the first source in loadHouseData and passed to the collection plan API
     * calls.
     */
    int sourceType;
    int productId;

    /**
     * Favorite state from the server: 0 shows the white icon, 1 and 2 the red one. Click handlers
     * act only on 0 and 1, so a tap at any other value does nothing.
     */
    int favoriteStatus;
    /**
     * Collection plan the house belongs to. It is set from the server data, from the plan chosen
     * in the dialog, or from the add response, and it is sent when the house is removed.
     */
    int groupId;

    /**
     * Set only after a 666 OK result, so that the next IM lookup that knows the landlord's IM id
     * opens the chat once and then clears the flag.
     */
    private boolean refreshAfterResult;

    String ownerUuid;
    /**
     * Caps the extra landlord IM lookup done after a user IM login at one try.
     */
    int imRetryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the full-screen window setup is in place before the
        // content view is created.
        setFullScreen();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupier_house_preview);

        // Clears the profile directory each time this page opens.
        FileUtil.deleteDirectory(AppPaths.profileDir);

        productUuid = getIntent().getStringExtra("PRODUCT_UUID");

        fromChat = getIntent().getBooleanExtra("isfromchat", false);

        backImage = (ImageView) findViewById(R.id.imageViewBack);
        bannerView = (MyGoConvenientBannerView) findViewById(R.id.convenientBanner);
        favoritesImage = (ImageView) findViewById(R.id.imageViewFavorites);
        landlordPreview = (LandlordPreviewView) findViewById(R.id.landlordPreviewView);
        landlordPreview.init(this, true);
        housePreview = (OccupierHousePreviewView) findViewById(R.id.housePreviewView);
        housePreview.setBaseActivity(this);
        bookLayout = (LinearLayout) findViewById(R.id.linearLayoutBook);
        longBookLayout = (ConstraintLayout) findViewById(R.id.constraintLayoutLongBook);
        priceText = (TextView) findViewById(R.id.textViewPriceButton);
        // Looks up the favorites icon a second time and gets the same view as the earlier lookup.
        favoritesImage = (ImageView) findViewById(R.id.imageViewFavorites);

        // Shows the contract button in the house view; whether it has documents is set later from
        // the loaded contract.
        housePreview.showContractButton();


        reserveLayout = (LinearLayout) findViewById(R.id.linearLayoutReserve);
        contractLayout = (LinearLayout) findViewById(R.id.linearLayoutContract);


        backImage.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
        favoritesImage.setOnClickListener(this);
        reserveLayout.setOnClickListener(this);
        contractLayout.setOnClickListener(this);

        // With no product UUID there is nothing to show, so the activity is finished.
        if (TextUtils.isEmpty(productUuid))
            finish();

        loadHouseData(productUuid);
    }

    /**
     * Fetches the listing, copies the server state into fields and fills every view. A failure
     * offers a retry dialog whose click closes the page.
     */
    private void loadHouseData(String productUuid) {
        showLoading();
        ShopApiAdapter.shop_Part2(productUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                HouseDataResponse data = (HouseDataResponse) response;
                houseData = data;

                // A house with an isBlock value above zero is not shown, and the page is closed.
                if (houseData.getResult().getIsBlock() > 0) {
                    dismissLoading();
                    finish();
                }

                List<HouseDataResponse.Source> source = houseData.getResult().getSource();
                sourceType = source.get(0).getIdSourceType();
                productId = houseData.getResult().getProductID();

                // Source type 1 means daily rent: the long-term bar is hidden and the
                // short-booking bar stays. Any other type hides the short-booking bar.
                if (houseData.getResult().getSource().get(0).getIdSourceType() == 1) {
                    isDailyRent = true;
                    longBookLayout.setVisibility(View.GONE);
                } else
                    bookLayout.setVisibility(View.GONE);

                // Maps the server keep status onto the icon and favoriteStatus. A null status
                // leaves the default of 0 with the icon from the layout.
                if (houseData.getResult().getIsKeep().getStatusID() != null) {
                    switch (houseData.getResult().getIsKeep().getStatusID()) {
                        case 0:
                            favoritesImage.setImageResource(R.drawable.ic_plan_white);
                            favoriteStatus = 0;
                            break;
                        case 1:
                            favoritesImage.setImageResource(R.drawable.ic_plan_red);
                            favoriteStatus = 1;
                            break;
                        case 2:
                            favoritesImage.setImageResource(R.drawable.ic_plan_red);
                            favoriteStatus = 2;
                            break;
                    }
                }

                if (houseData.getResult().getIsKeep().getGroupID() != null) {
                    groupId = houseData.getResult().getIsKeep().getGroupID();
                }

                // The landlord's alias and user UUID come from the first source, whatever source
                // is marked as the default.
                landlordPreview.setName(houseData.getResult().getSource().get(0).getContent().getOwnerAlias(),
                        houseData.getResult().getSource().get(0).getContent().getUserUuid());

                if (houseData.getResult() != null & houseData.getResult().getLandlordImageUrl() != null) {
                    if (houseData.getResult().getLandlordImageUrl().length() > 0) {
                        landlordPreview.setLandlordPhoto(houseData.getResult().getLandlordImageUrl());
                    }
                }

                landlordPreview.setVerifyBadges(houseData.getResult().getSource().get(0).getContent().getRealNameBadge() == 1,
                        houseData.getResult().getSource().get(0).getContent().getProCertBadge() == 1);
                if (houseData.getResult().getSource().get(0).getContent().getLandloardComments() != null) {
                    landlordPreview.setRank(houseData.getResult().getSource().get(0).getContent().getLandloardComments().getRank());
                }

                // Keeps the owner UUID so that loadLandlordIm can fetch the landlord's IM id again
                // later, after the user's own IM login.
                ownerUuid = houseData.getResult().getSource().get(0).getContent().getUserUuid();
                loadLandlordIm(true, ownerUuid);

                // Formats the price button from a string resource with the currency "TWD", the
                // price and a per-day or per-month unit. For example, a price of 15000 on a
                // monthly listing fills the template with TWD, 15000 and the month text.
                priceText.setText(String.format(getString(R.string.text_price),
                        "TWD", String.valueOf(houseData.getResult().getPrice()), isDailyRent ? getString(R.string.a_day) : getString(R.string.a_month)));

                // Finds the first source flagged isDefault == 1 and falls back to index 0 when
                // none is flagged. Only the address below uses this position.
                int position = 0;
                for (int i = 0; i < houseData.getResult().getSource().size(); i++) {
                    if (houseData.getResult().getSource().get(i).getIsDefault() == 1) {
                        position = i;
                        break;
                    }
                }

                // The address is "county,district" from the chosen source. It is passed with the
                // first image only when the listing has at least one image.
                String address = houseData.getResult().getSource().get(position).getContent().getCounty()
                        + "," + houseData.getResult().getSource().get(position).getContent().getDistrict();
                if(houseData != null && houseData.getResult().getImageUrl().size()>0){
                    landlordPreview.setProductInfo(productUuid, houseData.getResult().getImageUrl().get(0), address);
                }

                // Shows the signed-in user's first avatar in the landlord panel, for use by the
                // chat preview.
                if (userProfile != null && userProfile.getResults().getImageUrl().size() > 0) {
                    landlordPreview.setMyAvatarUrl(userProfile.getResults().getImageUrl().get(0));
                }

                if (houseData.getResult() != null & houseData.getResult().getLandlordImageUrl() != null) {
                    if (houseData.getResult().getLandlordImageUrl().length() > 0) {
                        landlordPreview.setLandlordPhoto(houseData.getResult().getLandlordImageUrl());
                    }
                }

                housePreview.setData(houseData.getResult());
                bannerView.setBannerUrlResources(houseData.getResult().getImageUrl());
                dismissLoading();


                // Wraps the first source's contract in a HouseContract so that HouseResourceMapper
                // can read its appointment and certification files.
                if (data.getResult().getSource().get(0).getContent().getContract() != null) {
                    final HouseContract contract = new HouseContract();
                    contract.setContract(data.getResult().getSource().get(0).getContent().getContract());


                    // Counting the appointment files runs on a background thread, and the count is
                    // passed to the house view.
                    if (contract.getContract().getAppointment() != null && contract.getContract().getAppointment().size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                housePreview.setHasContract(HouseResourceMapper.getAppointmentFiles(contract).size());
                            }
                        }).start();
                    }
                    // Checks on a background thread for the three certification documents by key.
                    // Each flag is true when the mapper finds a file for that key.
                    if (contract.getContract().getCertification() != null && contract.getContract().getCertification().size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                housePreview.setHasOwnershipCertificate(HouseResourceMapper.getCertificationFile(contract, "OwnershipCertificate") != null);
                                housePreview.setHasLandRegisteredDocument(HouseResourceMapper.getCertificationFile(contract, "LandRegisteredDocument") != null);
                                housePreview.setHasHouseTaxDocument(HouseResourceMapper.getCertificationFile(contract, "HouseTaxDocument") != null);
                            }
                        }).start();
                    }
                }
            }

            @Override
            protected void onFail(Call call, double code, String message) {
                Logger.logWarn();
                // The retry dialog's click closes the page rather than reloading it.
                showServerErrorWithRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                dismissLoading();
            }
        });
    }


    /**
     * The hardware back key goes through exitPage, so a page opened from chat still returns
     * RESULT_OK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every action except back first checks the login token and shows the sign-in prompt when it
     * is missing. Status 0 then adds the house to a plan with an action code (0 appointment, 1
     * book or contract, -1 favorite only), and status 1 acts directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                exitPage();
                break;
            case R.id.linearLayoutReserve:
                if (!hasValidToken()) {
                    showLoginNotYetWithSignIn();
                    break;
                }

                switch (favoriteStatus) {
                    case 0:
                        loadControllerPlanList(sourceType, productId, 0);
                        break;
                    case 1:
                        startAppointment();
                        break;
                }

                break;
            case R.id.linearLayoutContract:

                if (!hasValidToken()) {
                    showLoginNotYetWithSignIn();
                    break;
                }

                switch (favoriteStatus) {
                    case 0:
                        loadControllerPlanList(sourceType, productId, 1);
                        break;
                    case 1:
                        startContract();
                        break;
                }

                break;
            case R.id.linearLayoutBook:

                if (!hasValidToken()) {
                    showLoginNotYetWithSignIn();
                    break;
                }

                // The book bar sends action 1, which after favoriting starts short booking on a
                // daily-rent listing and the contract flow otherwise.
                switch (favoriteStatus) {
                    case 0:
                        loadControllerPlanList(sourceType, productId, 1);
                        break;
                    case 1:
                        startShortBooking();
                        break;
                }

                break;
            case R.id.imageViewFavorites:

                if (!hasValidToken()) {
                    showLoginNotYetWithSignIn();
                    break;
                }

                // Favorite toggle: status 0 adds the house to a plan with no follow-up action, and
                // status 1 starts the removal flow below.
                switch (favoriteStatus) {
                    case 0:
                        loadControllerPlanList(sourceType, productId, -1);
                        break;
                    case 1:
                        // Daily-rent houses go straight to the cancel dialog. Long-term houses
                        // first check contract status, then any viewing appointment, and only then
                        // fall back to the plain cancel dialog.
                        if (isDailyRent)
                            showCancelFavoriteDialog(productId);
                        else if (houseData.getResult().getIsContract() != null && houseData.getResult().getIsContract().getStatusID() != null) {
                            new StringBuilder("*** ").append(houseData.getResult().getIsContract().getStatusID());
                            Logger.logWarn();

                            // For these contract status IDs, removal is blocked with a one-button
                            // notice. Any other status gets the normal cancel dialog.
                            switch (houseData.getResult().getIsContract().getStatusID()) {
                                case 28:
                                case 25:
                                case 35:
                                case 32:
                                case 37:
                                case 38:
                                    OneButtonDialog oneButtonDialog = OneButtonDialog.newInstance();
                                    oneButtonDialog.setTitle("與房東簽約中")
                                            .setMessage("此房源已與房東進行線上簽約且尚未完成線上付首期房租，無法取消收藏請於房東確認付訂，並完成線上付首期房租後再取消收藏")
                                            .setButton(getString(R.string.i_know), null)
                                            .setCancelable(true);
                                    getFragmentManager().beginTransaction()
                                            .add(oneButtonDialog, OneButtonDialog.class.getSimpleName())
                                            .commitAllowingStateLoss();
                                    break;
                                default:
                                    showCancelFavoriteDialog(productId);
                                    break;
                            }
                        } else if (houseData.getResult().getIsWatchProduct() != null && houseData.getResult().getIsWatchProduct().getStatusID() != null) {
                            // When the house has a viewing appointment, the dialog's negative
                            // button removes it from the plan with the current groupId and resets
                            // the icon and status to 0. The positive button only closes the
                            // dialog.
                            TwoButtonDialog twoButtonDialog = TwoButtonDialog.newInstance();
                            TwoButtonDialog cancelDialog = twoButtonDialog.setTitle("與房東預約看房中")
                                    .setMessage("此房源已與房東進行預約看房，取消收藏後，系統將自動取消此預約看房申請\n\n您確定要取消此房源的預約並取消收藏此房源嗎？")
                                    .setPositiveButton("繼續收藏", null)
                                    .setNegativeText("確定取消");
                            cancelDialog.negativeListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    FavoriteApiAdapter.delControllerPlanHouse(productId, groupId).enqueue(new MyGoLiveClientApiCallback(OccupierHousePreviewActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse response) {
                                            favoritesImage.setImageResource(R.drawable.ic_plan_white);
                                            favoriteStatus = 0;
                                        }
                                    }.showProgress());
                                }
                            };
                            cancelDialog.setCancelable(true);
                            getFragmentManager().beginTransaction()
                                    .add(twoButtonDialog, FourButtonDialog.class.getSimpleName())
                                    .commitAllowingStateLoss();
                        } else
                            showCancelFavoriteDialog(productId);
                        break;
                }
                break;
        }
    }

    /**
     * Sets RESULT_OK only when the page came from chat, and clears the flag so the result is set
     * once. The page is then closed.
     */
    private void exitPage() {
        if (fromChat) {
            fromChat = false;
            setResult(RESULT_OK);
        }

        finish();
    }

    /**
     * Codes 111 (booking) and 112 (appointment) with RESULT_OK close this page. Code 666 with
     * RESULT_OK sets refreshAfterResult and re-runs the user's own IM lookup, which then opens the
     * chat.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        new StringBuilder("requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode)
                .append(", intent: ").append(intent);
        Logger.logWarn();

        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();

        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 666 && resultCode == RESULT_OK) {
            refreshAfterResult = true;
            loadLandlordIm(false, UserPrefs.getUuid());
        }

    }

    /**
     * With isLandlordIm true, stores the landlord's IM account in the landlord panel. With false,
     * saves the user's IM id and token, logs in, and fetches the landlord id once if it is still
     * unknown. Any success that finds refreshAfterResult set and a landlord id opens the chat. A
     * failure disables sending messages.
     */
    private void loadLandlordIm(final boolean isLandlordIm, String uuid) {

        ImApiAdapter.infoImId(uuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                InfoImIdResponse info = (InfoImIdResponse) response;

                if (isLandlordIm) {
                    landlordPreview.setLandlordImId(info.getVoipAccount());
                } else {
                    UserPrefs.setImUserId(info.getVoipAccount());
                    UserPrefs.setImUserToken(info.getVoipPwd());
                    ImAccountManager.loginIm(info.getVoipAccount(), info.getVoipPwd());
                    // For example, after a 666 result with no landlord id: the count goes from 0
                    // to 1 and a landlord lookup starts. Its success sets the id, sees
                    // refreshAfterResult still true and opens the chat. A second user lookup skips
                    // this branch.
                    if (imRetryCount == 0 && landlordPreview.getLandlordImId() == null) {
                        imRetryCount++;
                        loadLandlordIm(true, ownerUuid);
                        // The return leaves the chat opening to the landlord lookup that has just
                        // been started.
                        return;
                    }

                }

                if (refreshAfterResult && landlordPreview.getLandlordImId() != null) {
                    refreshAfterResult = false;
                    landlordPreview.openChat();
                }
            }

            @Override
            protected void onFail(Call call, double code, String message) {
                landlordPreview.disableSendMessage();
            }
        }.showProgress());
    }

    /**
     * Adds the house to a collection plan and then runs the follow-up given by action: 0 starts an
     * appointment, 1 starts short booking or the contract flow, and any other value only marks the
     * house as favorited.
     */
    private void loadControllerPlanList(final int sourceType, final int productId, final int action) {
        FavoriteApiAdapter.getControllerPlanList(sourceType, productId).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {

                final AddControllerPlanResponse data = (AddControllerPlanResponse) response;
                // A status code of 200.2 makes the user pick a plan from the returned lists first.
                // Any other response means the server has already placed the house, and its
                // groupID is used when present.
                if (data.getStatusCode() != null && data.getStatusCode().doubleValue() == 200.2) {
                    CollectionPlanDialog collectionPlanDialog = CollectionPlanDialog.newInstance();
                    collectionPlanDialog.mode = CollectionPlanDialog.MODE_SELECT;
                    collectionPlanDialog.title = "請選擇收藏計畫";
                    collectionPlanDialog.message = "加入收藏計畫後，您可前往「個人」\n管理比較所有備選房源\n並快速使用「速簽合約」功能";
                    collectionPlanDialog.addText = getString(R.string.cancel);

                    CollectionPlanDialog selectDialog = collectionPlanDialog
                            .setData(data.getLists(), new CollectionPlanDialog.ItemSelectListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    // The position chosen in the dialog is stored as groupId and
                                    // sent as the plan in the add call.
                                    groupId = position;
                                    FavoriteApiAdapter.addControllerPlanList(sourceType, productId, position)
                                            .enqueue(new MyGoLiveClientApiCallback(OccupierHousePreviewActivity.this) {
                                                @Override
                                                protected void onSuccess(BaseResponse response) {
                                                    // Only a successful add sets the red icon and status
                                                    // 1, so a failed add leaves the house unfavorited
                                                    // and starts no follow-up.
                                                    favoritesImage.setImageResource(R.drawable.ic_plan_red);
                                                    favoriteStatus = 1;

                                                    if (action == 0) {
                                                        startAppointment();
                                                    } else if (action == 1) {
                                                        if (isDailyRent) {
                                                            startShortBooking();
                                                        } else
                                                            startContract();
                                                    }
                                                }
                                            }.showProgress());
                                }
                            });

                    // The dialog is added with commitAllowingStateLoss, so it can still be shown
                    // if this callback arrives after the activity state has been saved.
                    getFragmentManager().beginTransaction()
                            .add(selectDialog, FourButtonDialog.class.getSimpleName())
                            .commitAllowingStateLoss();
                } else {
                    if (data.getGroupID() != null)
                        groupId = data.getGroupID();
                    favoritesImage.setImageResource(R.drawable.ic_plan_red);
                    favoriteStatus = 1;

                    if (action == 0) {
                        startAppointment();
                    } else if (action == 1) {
                        if (isDailyRent) {
                            startShortBooking();
                        } else
                            startContract();
                    }
                }
            }
        }.showProgress());
    }

    /**
     * Confirms removal: the negative button deletes the house from plan groupId and, on success,
     * sets the white icon and favoriteStatus to 0. The positive button has no listener and only
     * closes the dialog.
     */
    private void showCancelFavoriteDialog(final int productId) {
        TwoButtonDialog twoButtonDialog = TwoButtonDialog.newInstance();
        TwoButtonDialog cancelDialog = twoButtonDialog.setTitle("取消收藏此房源")
                .setMessage("您確定要取消收藏此房源嗎？\n取消後，此房源將自收藏計畫中移除")
                .setPositiveButton("繼續收藏", null)
                .setNegativeText("確定取消");
        cancelDialog.negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteApiAdapter.delControllerPlanHouse(productId, groupId).enqueue(new MyGoLiveClientApiCallback(OccupierHousePreviewActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        favoritesImage.setImageResource(R.drawable.ic_plan_white);
                        favoriteStatus = 0;
                    }
                }.showProgress());
            }
        };
        cancelDialog.setCancelable(true);
        getFragmentManager().beginTransaction()
                .add(twoButtonDialog, FourButtonDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * A bookID above zero means the user has already booked a viewing, so a dialog offers to open
     * that appointment's details and nothing new is booked. Otherwise the appointment screen opens
     * with request code 112, whose OK result closes this page.
     */
    void startAppointment() {

        if (houseData.getResult().getIsWatchProduct() != null && houseData.getResult().getIsWatchProduct().getBookID() > 0) {
            TwoButtonDialog twoButtonDialog = TwoButtonDialog.newInstance();
            twoButtonDialog.setTitle("此房源您已預約看房")
                    .setMessage("您已預約過此房源看房，請到\n「預約看房管理」查詢看房時段")
                    .setPositiveButton("前往查詢", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The detail screen gets the booking id, product UUID, first image,
                            // street, city and watch status. It is started without a request code,
                            // so no result comes back here.
                            Intent intent = new Intent();
                            intent.setClass(OccupierHousePreviewActivity.this, MakeAppointmentContentActivity.class);
                            intent.putExtra("bookID", houseData.getResult().getIsWatchProduct().getBookID());
                            intent.putExtra("PRODUCT_UUID", houseData.getResult().getProductUuid());
                            intent.putExtra("imageUrl", houseData.getResult().getImageUrl().get(0));
                            intent.putExtra("address", houseData.getResult().getSource().get(0).getContent().getStreet());
                            intent.putExtra("city", houseData.getResult().getSource().get(0).getContent().getCity());
                            intent.putExtra("statusID", houseData.getResult().getIsWatchProduct().getStatusID());
                            startActivity(intent);
                        }
                    })
                    .setNegativeText("取消")
                    .setCancelable(true);
            getFragmentManager().beginTransaction()
                    .add(twoButtonDialog, FourButtonDialog.class.getSimpleName())
                    .commitAllowingStateLoss();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("PRODUCT_UUID", productUuid);
        // The groupID extra passes the current collection plan to the appointment screen.
        intent.putExtra("groupID", groupId);
        intent.setClass(OccupierHousePreviewActivity.this, MakeAppointmentActivity.class);
        startActivityForResult(intent, 112);
    }

    /**
     * Goes to long booking when there is no contract, no order UUID or no status ID. For the
     * listed status IDs, a dialog points to the tenant contract list instead, and any other status
     * also goes to long booking.
     */
    void startContract() {

        if (houseData.getResult().getIsContract() == null || TextUtils.isEmpty(houseData.getResult().getIsContract().getOrderUUID())
                || houseData.getResult().getIsContract().getStatusID() == null) {
            startLongBooking();
        } else {

            switch (houseData.getResult().getIsContract().getStatusID()) {
                case 28:
                case 25:
                case 35:
                case 32:
                case 37:
                case 38:

                    TwoButtonDialog twoButtonDialog = TwoButtonDialog.newInstance();
                    twoButtonDialog.setTitle("此房源您已申請速簽合約")
                            .setMessage("您已申請速簽合約，請到\n「速簽合約管理」查詢簽約狀態")
                            .setPositiveButton("前往查詢", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The contract list gets the order UUID and status ID of the
                                    // existing contract and is started without a request code.
                                    Intent intent = new Intent();
                                    intent.setClass(OccupierHousePreviewActivity.this, TenantContractListActivity.class);
                                    intent.putExtra("orderUUID", houseData.getResult().getIsContract().getOrderUUID());
                                    intent.putExtra("statusID", houseData.getResult().getIsContract().getStatusID());
                                    startActivity(intent);
                                }
                            })
                            .setNegativeText("取消")
                            .setCancelable(true);

                    getFragmentManager().beginTransaction()
                            .add(twoButtonDialog, FourButtonDialog.class.getSimpleName())
                            .commitAllowingStateLoss();
                    return;
                default:
                    startLongBooking();
            }
        }
    }

    /**
     * Opens short booking for this product with request code 111, then plays the slide animation
     * for the transition.
     */
    void startShortBooking() {
        Intent intent = new Intent(OccupierHousePreviewActivity.this, BookingShortActivity.class);
        intent.putExtra("PRODUCT_UUID", houseData.getResult().getProductUuid());
        startActivityForResult(intent, requestCode);

        applySlideTransition();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a BookingLongActivity already in the task: the activities
     * above it are closed and it receives the intent instead of being created again. It is started
     * with request code 111.
     */
    private void startLongBooking() {
        Intent intent = new Intent(OccupierHousePreviewActivity.this, BookingLongActivity.class);
        intent.putExtra("PRODUCT_UUID", houseData.getResult().getProductUuid());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("productID", houseData.getResult().getProductID());
        startActivityForResult(intent, requestCode);

        applySlideTransition();
    }
}
