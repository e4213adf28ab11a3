/*
 * Shows a summary of the house being booked for long-term rent and sends each tap on its rows to
 * another screen. All data comes from the hosting BookingLongActivity: onAttach keeps the cast
 * context, onViewCreated fills the labels from activity.houseData, and every click listener reads
 * activity.houseData again at the moment of the tap. The name, price and label text is set right
 * away, while the plan name arrives later from an asynchronous plan-list request. The contact row
 * makes two steps: it first requests the landlord's IM info and opens the chat only when that
 * succeeds. The pay row hands control back to the activity through tick().
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.LivingPolicyActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.PriceDetailActivity;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.FavoriteApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.controller.QueryControllerPlanListResponse;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementEditSigningActivity;
import com.yuntongxun.activity.ChatActivity;

import java.text.NumberFormat;

public final class BookingLongPolicyFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so this fragment can only attach to a
     * BookingLongActivity; any other host throws ClassCastException there.
     */
    BookingLongActivity activity;

    private RelativeLayout houseLayout;
    private ImageView houseImage;
    private TextView nameText;
    private TextView descText1;
    private TextView descText2;
    private TextView contactText;
    private TextView payText;
    private RelativeLayout onlineProtocolLayout;
    private RelativeLayout protocolRuleLayout;
    private RelativeLayout livingPolicyLayout;
    private RelativeLayout priceDetailLayout;

    /**
     * Uses the default locale's grouping, so in a locale with comma grouping 15000.0 is printed as
     * "15,000".
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Left at its layout text unless the plan-list callback finds a plan whose group matches the
     * house.
     */
    TextView planText; //from api

    public static BookingLongPolicyFragment newInstance() {
        return new BookingLongPolicyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BookingLongActivity)context;
        // Reports the screen under the simple class name, "BookingLongPolicyFragment".
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflate.inflate(R.layout.fragment_booking_long_policy_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        planText = view.findViewById(R.id.textViewPlan);
        houseLayout = view.findViewById(R.id.relativeLayoutHouse);
        houseImage = view.findViewById(R.id.imageViewHouse);
        nameText = view.findViewById(R.id.textViewName);
        descText1 = view.findViewById(R.id.textViewDesc1);
        descText2 = view.findViewById(R.id.textViewDesc2);
        contactText = view.findViewById(R.id.textViewContact);
        payText = view.findViewById(R.id.textViewPay);
        onlineProtocolLayout = view.findViewById(R.id.relativeLayoutOnlineProtocol);
        protocolRuleLayout = view.findViewById(R.id.relativeLayoutProtocolRule);
        livingPolicyLayout = view.findViewById(R.id.relativeLayoutLivingPolicy);
        priceDetailLayout = view.findViewById(R.id.relativeLayoutPriceDetail);

        houseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OccupierHousePreviewActivity.class);
                // The preview is keyed by activity.productUuid, not by the product UUID inside
                // houseData.
                intent.putExtra("PRODUCT_UUID",activity.productUuid);
                startActivity(intent);
            }
        });
        protocolRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, TermsOfAgreementEditSigningActivity.class);
                // The first landlord entry and the first source entry are read with get(0), so
                // both lists must be non-empty when this row is tapped.
                intent.putExtra("productUUID", activity.houseData.getResult().getProductUuid());
                intent.putExtra("productID", activity.houseData.getResult().getProductID());
                intent.putExtra("userId", activity.houseData.getResult().getLandlord().get(0).getIdUser());
                intent.putExtra("landlordUUID", activity.houseData.getResult().getSource().get(0).getContent().getUserUuid());
                activity.startActivity(intent);
            }
        });
        livingPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LivingPolicyActivity.class);
                // Same landlord and source identifiers as the agreement row, but without the
                // product UUID.
                intent.putExtra("productID", activity.houseData.getResult().getProductID());
                intent.putExtra("userId", activity.houseData.getResult().getLandlord().get(0).getIdUser());
                intent.putExtra("landlordUUID", activity.houseData.getResult().getSource().get(0).getContent().getUserUuid());
                activity.startActivity(intent);
            }
        });

        priceDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PriceDetailActivity.class);
                // The price-detail screen needs the currency as well, because it formats amounts
                // itself.
                intent.putExtra("PRODUCT_UUID", activity.houseData.getResult().getProductUuid());
                intent.putExtra("currency", activity.houseData.getResult().getCurrency());
                activity.startActivity(intent);
            }
        });

        contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The landlord is found through the user UUID of the first source entry. The chat
                // opens only in onSuccess, and showProgress makes the callback show progress while
                // the request runs.
                ImApiAdapter.infoImId(activity.houseData.getResult().getSource().get(0).getContent().getUserUuid())
                        .enqueue(new MyGoLiveClientApiCallback(activity) {

                            @Override
                            protected void onSuccess(BaseResponse baseResponse) {
                                InfoImIdResponse infoImIdResponse = (InfoImIdResponse) baseResponse;

                                Intent intent = new Intent(activity, ChatActivity.class);
                                intent.putExtra("identity", "tenant");
                                intent.putExtra("uid", activity.houseData.getResult().getLandlordImageUrl());
                                intent.putExtra("nickname", activity.houseData.getResult().getSource().get(0).getContent().getOwnerAlias());
                                // The chat session is keyed by the VoIP account from the IM
                                // response, not by any field of houseData.
                                intent.putExtra("sessionId", infoImIdResponse.getVoipAccount());
                                intent.putExtra("productid", activity.houseData.getResult().getProductUuid());
                                // The photo URL is passed only when there is at least one image
                                // URL, like the thumbnail load below.
                                if (activity.houseData.getResult().getImageUrl() != null && activity.houseData.getResult().getImageUrl().size() > 0) {
                                    intent.putExtra("productphotourl", activity.houseData.getResult().getImageUrl().get(0));
                                }
                                // Joined as "county,district" with no space, for example "A,B".
                                intent.putExtra("city", activity.houseData.getResult().getSource().get(0).getContent().getCounty() + "," + activity.houseData.getResult().getSource().get(0).getContent().getDistrict());

                                activity.startActivity(intent);
                            }
                        }.showProgress());
            }
        });
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is not handled here; the activity's tick() decides what happens next.
                activity.tick();
            }
        });

        // A local alias read once while the view is built, so these labels do not follow later
        // changes to activity.houseData, while the listeners above read the field again on each
        // tap.
        HouseDataResponse houseData = activity.houseData;

        if (houseData.getResult().getImageUrl() != null && houseData.getResult().getImageUrl().size() > 0) {
            // The thumbnail loads only when the image list exists and has an entry; otherwise the
            // layout's default image stays.
            ImageLoader2.loadImageSize3(activity, houseImage, houseData.getResult().getImageUrl().get(0));
        }

        // 房屋標題
        nameText.setText(houseData.getResult().getName());

        // 租金
        String priceString = houseData.getResult().getCurrency() + " " +
                numberFormat.format(houseData.getResult().getPrice()) + " / " +
                FormatUtil.getPeriodLabel(activity, houseData.getResult().getPriceUnit());
        // Builds "currency price / period". For example, currency "TWD", price 15000 and a monthly
        // unit give "TWD 15,000 / " followed by the period label that FormatUtil returns for that
        // unit.
        descText1.setText(priceString);

        // The second description line is the label of the first source entry.
        descText2.setText(houseData.getResult().getSource().get(0).getContent().getLabel());
        FavoriteApiAdapter.queryControllerPlanList()
                .enqueue(new MyGoLiveClientApiCallback(activity) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        QueryControllerPlanListResponse queryControllerPlanListResponse
                                = (QueryControllerPlanListResponse) baseResponse;
                        // The loop does not break, so every long-rent plan whose group ID equals
                        // the house's isKeep group ID overwrites planText, and the last match is
                        // what shows.
                        for (QueryControllerPlanListResponse.Rent rent : queryControllerPlanListResponse.getMessage().getLongRent()) {
                            if (rent.getIdGroup().equals(activity.houseData.getResult().getIsKeep().getGroupID())) {
                                planText.setText(rent.getName());
                            }
                        }
                    }
                });

    }
}
