/*
 * Shows a house listing preview built from the layout_occupier_house_preview layout, with
 * collapsible sections, a copyable label and links to comments and facility screens. The
 * two-argument constructor inflates the layout, then setBaseActivity binds every child view, finds
 * the map fragment in the activity and makes this view the click listener for the tappable parts.
 * onClick flips a boolean for each section and passes it to ToggleAnimator, or starts another
 * activity carrying productUuid or the equipment as JSON. hideAccessFreeFacilities and
 * hideOtherFacilities compare facility names from FacilitiesDataUtil with the equipment's CSV
 * strings and hide a row when nothing matches, so they need equipment and baseActivity set first.
 */
package com.norrelio.mygohomeclient.view;

import com.norrelio.mygohomelandlord.activity.comment.LandlordReplyCommentActivity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ToggleAnimator;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.activity.comment.ProductCommentActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.fragment.MySupportMapFragment;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilitiesDataUtil;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityModel;
import com.norrelio.mygohomelandlord.addhouseresource.housepreview.AccessFreeFacilitiesHousePreViewActivity;
import com.norrelio.mygohomelandlord.addhouseresource.housepreview.OtherFacilitiesHousePreViewActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;

public class HousePreviewView extends LinearLayout implements View.OnClickListener {
    protected LinearLayout copyLayout;
    protected ImageView equipmentIcon;
    protected ImageView checkoutPolicyIcon;
    protected ImageView livingConventionIcon;
    protected ImageView privateAttractionsIcon;
    protected ImageView priceOtherIcon;
    protected ImageView rentalObjectIcon;
    protected TextView livingConventionTitle;
    protected TextView privateAttractionsTitle;
    protected TextView priceOtherTitle;
    protected TextView rentalObjectTitle;
    protected LinearLayout offerLayout;
    protected LinearLayout addedServiceCleanLayout;
    protected TextView checkoutPolicyText;
    protected LinearLayout checkoutPolicyShortLayout;
    protected LinearLayout checkoutPolicyLongLayout;
    protected TextView checkoutPolicyLevelText;
    protected LinearLayout contractTerminationLayout;
    protected TextView terminationText;
    protected LinearLayout lossOfDamagesLayout;
    protected TextView lossOfDamagesText;
    protected LinearLayout houseReturnLayout;
    protected TextView houseReturnText;
    protected LinearLayout leasePolicyLayout;
    protected LinearLayout accessFreeFacilitiesLayout;
    protected LinearLayout otherLayout;
    protected TextView leasePolicyText;
    protected TextView rateNumText;
    protected RatingBarView ratingBar;
    protected TextView moreText;
    protected FrameLayout equipmentFrame;
    protected RecyclerView equipmentRecycler;
    protected RecyclerView equipmentRecycler5Item;
    protected RecyclerView patternRecycler;
    protected LinearLayout introductionLayout;
    protected FrameLayout contractDocumentFrame;
    protected ConstraintLayout priceOtherLayout;
    protected LinearLayout priceOtherViewLayout;
    protected LinearLayout privateAttractionsLayout;
    protected LinearLayout rentalObjectLayout;
    protected TextView checkoutPolicyLevelContentText;
    protected TextView offerText;
    protected TextView titleText;
    protected TextView priceText;
    protected TextView extraBedText;
    protected TextView roomTypeText;
    protected TextView labelText;
    protected TextView checkInText;
    protected TextView checkOutText;
    protected TextView introductionText;
    protected TextView livingConventionText;
    protected TextView privateAttractionsText;
    protected TextView rentalObjectText;
    protected TextView equipmentText;
    protected TextView shortestLeaseText;
    protected TextView depositText;
    protected TextView managementFeeText;
    protected TextView cleanCostText;
    protected TextView cableTvText;
    protected TextView networkFeeText;
    protected TextView waterFeeText;
    protected TextView electricityFeeText;
    protected TextView gasFeeText;
    protected TextView naturalGasFeeText;
    protected RelativeLayout checkInOutLayout;
    protected LinearLayout commentLayout;
    protected CommentView commentView;
    protected RelativeLayout moreLayout;
    protected LinearLayout livingConventionLayout;
    protected LinearLayout managementFeeLayout;
    protected LinearLayout networkFeeLayout;
    protected LinearLayout cableTvLayout;
    protected LinearLayout waterFeeLayout;
    protected LinearLayout naturalGasFeeLayout;
    protected LinearLayout electricityFeeLayout;
    protected LinearLayout shortestLeaseLayout;
    protected LinearLayout gasFeeLayout;
    protected LinearLayout cleanCostLayout;
    /**
     * Kept for startFacilityActivity, which uses it as the package context for the explicit
     * intent.
     */
    protected Context context;
    /**
     * Each expanded flag is flipped before ToggleAnimator is called, so the value passed is the
     * new state; this one and checkoutPolicyExpanded start true, so their first tap passes false.
     */
    protected boolean livingConventionExpanded = true;
    protected boolean checkoutPolicyExpanded = true;
    protected boolean privateAttractionsExpanded = false;
    protected boolean priceOtherExpanded = false;
    protected boolean rentalObjectExpanded = false;
    /**
     * When true the full equipment list is toggled open and the five-item list is hidden; when
     * false the five-item list shows.
     */
    protected boolean equipmentExpanded = false;
    /**
     * Stays null until assigned; the facility clicks do nothing while it is null, and both hide
     * methods dereference it without a check.
     */
    protected EquipmentBean equipment = null;
    /**
     * Only stored and returned here; nothing in this class reads it to show or hide comments.
     */
    protected boolean showComment = true;
    protected BaseActivity baseActivity;
    protected View spaceView;
    /**
     * Chooses which checkout policy layout the checkout toggle animates: the short layout when
     * true, the long one when false.
     */
    protected boolean shortMode = false;
    /**
     * Looked up by R.id.map in the activity's fragment manager, so it is null if that activity
     * holds no fragment with that id.
     */
    protected MySupportMapFragment mapFragment;
    /**
     * Sent as the PRODUCT_UUID extra by the comment link; it is null there unless something has
     * assigned it.
     */
    protected String productUuid;

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and the
     * findViewById calls in setBaseActivity can find them.
     */
    public HousePreviewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_occupier_house_preview, this, true);
    }

    /**
     * Inflates nothing, so after this constructor setBaseActivity's lookups return null and
     * registering the listeners throws NullPointerException.
     */
    public HousePreviewView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must be called once after the layout is inflated and before any taps: it binds all child
     * views and is the only place where listeners are registered.
     */
    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;

        roomTypeText = (TextView) findViewById(R.id.textViewRoomType);
        offerText = (TextView) findViewById(R.id.textViewOffer);
        titleText = (TextView) findViewById(R.id.textViewTitle);
        priceText = (TextView) findViewById(R.id.textViewPrice);
        extraBedText = (TextView) findViewById(R.id.textViewExtraBed);
        offerLayout = (LinearLayout) findViewById(R.id.linearLayoutOffer);
        addedServiceCleanLayout =
                (LinearLayout) findViewById(R.id.linearLayoutAddedServiceClean);
        priceOtherLayout = (ConstraintLayout) findViewById(R.id.linearLayoutPriceOther);
        livingConventionLayout =
                (LinearLayout) findViewById(R.id.linearLayoutLivingConvention);
        privateAttractionsLayout =
                (LinearLayout) findViewById(R.id.linearLayoutPrivateAttractions);
        rentalObjectLayout = (LinearLayout) findViewById(R.id.linearLayoutRentalObject);
        shortestLeaseLayout = (LinearLayout) findViewById(R.id.linearLayoutShortestLease);
        checkInOutLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCheckInOut);
        labelText = (TextView) findViewById(R.id.textViewLabel);
        checkInText = (TextView) findViewById(R.id.textViewCheckIn);
        checkOutText = (TextView) findViewById(R.id.textViewCheckOut);
        shortestLeaseText = (TextView) findViewById(R.id.textViewShortestLease);
        depositText = (TextView) findViewById(R.id.textViewDeposit);
        introductionText = (TextView) findViewById(R.id.textViewIntroductionContent);
        privateAttractionsText =
                (TextView) findViewById(R.id.textViewPrivateAttractionsContent);
        livingConventionText = (TextView) findViewById(R.id.textViewLivingConventionContent);
        rentalObjectText = (TextView) findViewById(R.id.textViewRentalObjectContent);
        equipmentText = (TextView) findViewById(R.id.textViewEquipment);
        managementFeeLayout = (LinearLayout) findViewById(R.id.linearLayoutManagementFee);
        cleanCostLayout = (LinearLayout) findViewById(R.id.linearLayoutCleanCost);
        cableTvLayout = (LinearLayout) findViewById(R.id.linearLayoutCableTv);
        networkFeeLayout = (LinearLayout) findViewById(R.id.linearLayoutNetworkFee);
        waterFeeLayout = (LinearLayout) findViewById(R.id.linearLayoutWaterFee);
        electricityFeeLayout = (LinearLayout) findViewById(R.id.linearLayoutElectricityFee);
        gasFeeLayout = (LinearLayout) findViewById(R.id.linearLayoutGasFee);
        naturalGasFeeLayout = (LinearLayout) findViewById(R.id.linearLayoutNaturalGasFee);
        managementFeeText = (TextView) findViewById(R.id.textViewManagementFee);
        cleanCostText = (TextView) findViewById(R.id.textViewCleanCost);
        cableTvText = (TextView) findViewById(R.id.textViewCableTv);
        networkFeeText = (TextView) findViewById(R.id.textViewNetworkFee);
        waterFeeText = (TextView) findViewById(R.id.textViewWaterFee);
        electricityFeeText = (TextView) findViewById(R.id.textViewElectricityFee);
        gasFeeText = (TextView) findViewById(R.id.textViewGasFee);
        naturalGasFeeText = (TextView) findViewById(R.id.textViewNaturalGasFee);
        priceOtherViewLayout =
                (LinearLayout) findViewById(R.id.linearLayoutPriceOtherView);
        patternRecycler = (RecyclerView) findViewById(R.id.recyclerViewPattern);
        equipmentRecycler = (RecyclerView) findViewById(R.id.recyclerViewEquipment);
        equipmentRecycler5Item =
                (RecyclerView) findViewById(R.id.recyclerViewEquipment_5_Item);
        copyLayout = (LinearLayout) findViewById(R.id.linearLayoutCopy);
        equipmentIcon = (ImageView) findViewById(R.id.imageViewEquipment);
        checkoutPolicyIcon = (ImageView) findViewById(R.id.imageViewCheckoutPolicy);
        livingConventionIcon = (ImageView) findViewById(R.id.imageViewLivingConvention);
        privateAttractionsIcon = (ImageView) findViewById(R.id.imageViewPrivateAttractions);
        priceOtherIcon = (ImageView) findViewById(R.id.imageViewPriceOther);
        rentalObjectIcon = (ImageView) findViewById(R.id.imageViewRentalObject);
        livingConventionTitle =
                (TextView) findViewById(R.id.textViewLivingConvention);
        privateAttractionsTitle =
                (TextView) findViewById(R.id.textViewPrivateAttractions);
        priceOtherTitle = (TextView) findViewById(R.id.textViewPriceOther);
        rentalObjectTitle = (TextView) findViewById(R.id.textViewRentalObject);
        checkoutPolicyText = (TextView) findViewById(R.id.textViewCheckoutPolicy);
        checkoutPolicyShortLayout =
                (LinearLayout) findViewById(R.id.linearLayoutCheckoutPolicyShort);
        checkoutPolicyLevelText =
                (TextView) findViewById(R.id.textViewCheckoutPolicyLevel);
        checkoutPolicyLevelContentText =
                (TextView) findViewById(R.id.textViewCheckoutPolicyLevelContent);
        checkoutPolicyLongLayout =
                (LinearLayout) findViewById(R.id.linearLayoutCheckoutPolicyLong);
        contractTerminationLayout =
                (LinearLayout) findViewById(R.id.linearLayoutTerminationOfContract);
        lossOfDamagesLayout = (LinearLayout) findViewById(R.id.linearLayoutLossOfDamages);
        houseReturnLayout = (LinearLayout) findViewById(R.id.linearLayoutHouseReturn);
        leasePolicyLayout = (LinearLayout) findViewById(R.id.linearLayoutLeasePolicy);
        accessFreeFacilitiesLayout = (LinearLayout) findViewById(R.id.linearLayoutAccessFreeFacilities);
        otherLayout = (LinearLayout) findViewById(R.id.linearLayoutOther);
        terminationText = (TextView) findViewById(R.id.textViewTerminationOfContract);
        lossOfDamagesText = (TextView) findViewById(R.id.textViewLossOfDamages);
        houseReturnText = (TextView) findViewById(R.id.textViewHouseReturn);
        leasePolicyText = (TextView) findViewById(R.id.textViewLeasePolicy);
        rateNumText = (TextView) findViewById(R.id.textViewRateNum);
        ratingBar = (RatingBarView) findViewById(R.id.ratingBarView);
        moreText = (TextView) findViewById(R.id.textViewMore);
        commentLayout = (LinearLayout) findViewById(R.id.linearLayoutComment);
        commentView = (CommentView) findViewById(R.id.commentView);
        moreLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMore);
        spaceView = findViewById(R.id.viewSpace);
        equipmentFrame = (FrameLayout) findViewById(R.id.frameLayoutEquipment);
        introductionLayout =
                (LinearLayout) findViewById(R.id.linearLayoutIntroductionContent);
        contractDocumentFrame = (FrameLayout) findViewById(R.id.frameLayoutContractDocument);

        // Dereferences baseActivity, so a null argument throws here before any listener is set;
        // this means onClick can only run from these listeners once baseActivity is non-null.
        mapFragment = (MySupportMapFragment) baseActivity.getSupportFragmentManager().findFragmentById(R.id.map);

        // This view handles all taps itself; onClick picks the action from the tapped view's id.
        moreText.setOnClickListener(this);
        checkoutPolicyIcon.setOnClickListener(this);
        checkoutPolicyText.setOnClickListener(this);
        equipmentText.setOnClickListener(this);
        livingConventionTitle.setOnClickListener(this);
        privateAttractionsTitle.setOnClickListener(this);
        priceOtherTitle.setOnClickListener(this);
        rentalObjectTitle.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        accessFreeFacilitiesLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        contractDocumentFrame.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutCopy: {
                if (baseActivity != null) {
                    // Copies the label's current text, then plays a 100 ms shrink to 90% around
                    // the layout's centre. The pivot is given in pixels, so a width of 201 gives a
                    // pivot x of 100 by integer division. The view returns to full size when the
                    // animation ends.
                    baseActivity.copyToClipboard(labelText.getText().toString());
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                            copyLayout.getWidth() / 2, copyLayout.getHeight() / 2);
                    animation.setDuration(100);
                    copyLayout.startAnimation(animation);
                }
                break;
            }
            case R.id.linearLayoutAccessFreeFacilities: {
                // Opens the facility screen only when there is equipment to serialise.
                if (equipment != null) {
                    startFacilityActivity(AccessFreeFacilitiesHousePreViewActivity.class);
                }
                break;
            }
            case R.id.linearLayoutOther: {
                if (equipment != null) {
                    startFacilityActivity(OtherFacilitiesHousePreViewActivity.class);
                }
                break;
            }
            case R.id.textViewCheckoutPolicy: {
                // A single flag serves both layouts, but only the layout for the current shortMode
                // is animated, so the layout for the other mode keeps its earlier state.
                checkoutPolicyExpanded = !checkoutPolicyExpanded;
                if (shortMode) {
                    ToggleAnimator.toggleViews(checkoutPolicyExpanded, checkoutPolicyIcon,
                            checkoutPolicyShortLayout);
                } else {
                    ToggleAnimator.toggleViews(checkoutPolicyExpanded, checkoutPolicyIcon,
                            checkoutPolicyLongLayout);
                }
                break;
            }
            case R.id.textViewLivingConvention: {
                livingConventionExpanded = !livingConventionExpanded;
                ToggleAnimator.toggleViews(livingConventionExpanded, livingConventionIcon,
                        livingConventionText);
                break;
            }
            case R.id.textViewMore: {
                Intent intent;
                // Landlords go to the reply screen and everyone else to the product comment list;
                // both receive the same PRODUCT_UUID extra.
                if (UserPrefs.isLandlord()) {
                    intent = new Intent(baseActivity, LandlordReplyCommentActivity.class);
                } else {
                    intent = new Intent(baseActivity, ProductCommentActivity.class);
                }
                intent.putExtra("PRODUCT_UUID", productUuid);
                baseActivity.startActivity(intent);
                break;
            }
            case R.id.textViewPrivateAttractions: {
                privateAttractionsExpanded = !privateAttractionsExpanded;
                ToggleAnimator.toggleViews(privateAttractionsExpanded,
                        privateAttractionsIcon, privateAttractionsText);
                break;
            }
            case R.id.textViewPriceOther: {
                priceOtherExpanded = !priceOtherExpanded;
                ToggleAnimator.toggleViews(priceOtherExpanded, priceOtherIcon,
                        priceOtherViewLayout);
                break;
            }
            case R.id.textViewRentalObject: {
                rentalObjectExpanded = !rentalObjectExpanded;
                ToggleAnimator.toggleViews(rentalObjectExpanded, rentalObjectIcon,
                        rentalObjectText);
                break;
            }
            case R.id.textViewEquipment: {
                // First tap: the flag becomes true, the full list opens and the five-item preview
                // is set to GONE. The next tap closes the full list and shows the preview again.
                equipmentExpanded = !equipmentExpanded;
                ToggleAnimator.toggleViews(equipmentExpanded, equipmentIcon,
                        equipmentRecycler);
                if (equipmentExpanded) {
                    equipmentRecycler5Item.setVisibility(View.GONE);
                } else {
                    equipmentRecycler5Item.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Serialises the current equipment to JSON with Gson under the TypeEquipment key, so the
     * target activity receives a string and not the object; equipment must be non-null, which both
     * callers check.
     */
    private void startFacilityActivity(Class<?> clazz) {
        Intent intent = new Intent();
        Gson gson = new Gson();
        intent.putExtra("TypeEquipment", gson.toJson(equipment));
        intent.setClass(context, clazz);
        baseActivity.startActivity(intent);
    }

    public final boolean getShowComment() {
        return showComment;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    /**
     * Read at the time of each checkout policy tap, so changing it later changes which layout the
     * next tap animates.
     */
    public void setShortMode(boolean shortMode) {
        this.shortMode = shortMode;
    }

    /**
     * Hides the access-free facilities row when none of its facilities appears in the equipment.
     */
    public final void hideAccessFreeFacilities() {
        // Returns at the first facility whose text is a substring of any of the four CSV strings,
        // leaving the row visible. For example, text "A" is found in "B,A", so the row stays. Only
        // when no facility matches, or the list is empty, does control reach the hide step. A null
        // CSV string or a null equipment throws NullPointerException.
        for (FacilityModel facility : FacilitiesDataUtil.getAccessFreeFacilitiesJSONList(baseActivity).getData()) {
            if (equipment.getDirectionsCSV().contains(facility.getText())) {
                return;
            }
            if (equipment.getBedroomCSV().contains(facility.getText())) {
                return;
            }
            if (equipment.getBathroomCSV().contains(facility.getText())) {
                return;
            }
            if (equipment.getOthersCSV().contains(facility.getText())) {
                return;
            }
        }

        // The change is posted to the UI thread, so this method may be called off the main thread,
        // for example after a background load.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accessFreeFacilitiesLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * Hides the other facilities row when none of its facilities appears in the equipment.
     */
    public final void hideOtherFacilities() {
        // Same rule as hideAccessFreeFacilities, but with the list FacilitiesDataUtil returns for
        // the house preview and five CSV fields; OthersCSV is checked by both methods, so one
        // entry there can keep both rows visible.
        for (FacilityModel facility : FacilitiesDataUtil.getOtherForHousePreviewJSONList(baseActivity).getData()) {
            if (equipment.getHomeFacilityCSV().contains(facility.getText())) {
                return;
            }
            if (equipment.getDailyNecessitiesCSV().contains(facility.getText())) {
                return;
            }
            if (equipment.getEquipmentCSV().contains(facility.getText())) {
                return;
            }
            if (equipment.getOthersCSV().contains(facility.getText())) {
                return;
            }
            if (equipment.getChildFacilityCSV().contains(facility.getText())) {
                return;
            }
        }

        // Runs only when no facility text was found in any of the five CSV strings.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                otherLayout.setVisibility(GONE);
            }
        });
    }
}
