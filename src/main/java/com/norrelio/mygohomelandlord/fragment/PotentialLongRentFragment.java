/*
 * Lists long-rent properties with their potential customers, grouped into four sections that each
 * have their own PotentialAdapter. onViewCreated wires all four RecyclerViews, collapses the
 * no-customer section, and then requests the "longRent" data. The response fills the keep list
 * unconditionally and shows the deposit, first-rent and no-customer sections only when their lists
 * are non-empty. Clicking the no-customer title flips the expanded flag and runs toggleSection,
 * which turns the arrow and slides the list open or shut. Tapping any row opens
 * PotentialCustomerActivity for that row's product.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.SlideAnimUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PotentialPropertyResponse;
import com.norrelio.mygohomelandlord.activity.longRent.PotentialCustomerActivity;
import com.norrelio.mygohomelandlord.activity.longRent.PotentialPropertyActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PotentialLongRentFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach, whose cast requires a PotentialPropertyActivity host; rows use it to start
     * the customer screen.
     */
    PotentialPropertyActivity activity;
    private RecyclerView keepList;
    private RecyclerView depositList;
    private RecyclerView firstRentList;
    /**
     * Shared by every adapter through getFragment(); it follows the default locale, so 12000
     * becomes "12,000" in an English locale.
     */
    private NumberFormat priceFormat = NumberFormat.getInstance();
    LinearLayout noCustomerLayout;
    private RecyclerView noCustomerList;
    LinearLayout depositLayout;
    LinearLayout firstRentLayout;
    private LinearLayout depositTitleLayout;
    private LinearLayout firstRentTitleLayout;
    private LinearLayout noCustomerTitleLayout;
    private ImageView noCustomerArrow;
    /**
     * Open state of the no-customer section; it starts false, so the first toggleSection call in
     * onViewCreated collapses it.
     */
    private boolean expanded = false;
    PotentialAdapter keepAdapter;
    PotentialAdapter depositAdapter;
    PotentialAdapter firstRentAdapter;
    PotentialAdapter noCustomerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (PotentialPropertyActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle state) {
        View view = inflater.inflate(R.layout.fragment_potential_long_rent, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // The same steps repeat for each list: find it, give it a vertical LinearLayoutManager,
        // turn off nested scrolling, and attach a fresh PotentialAdapter whose empty list renders
        // zero rows until data arrives.
        keepList = (RecyclerView) view.findViewById(R.id.recyclerViewOnlyKeep);
        keepList.setLayoutManager(new LinearLayoutManager(getActivity()));
        keepList.setNestedScrollingEnabled(false);
        keepAdapter = new PotentialAdapter();
        keepList.setAdapter(keepAdapter);
        depositList = (RecyclerView) view.findViewById(R.id.recyclerViewDeposit);
        depositList.setLayoutManager(new LinearLayoutManager(getActivity()));
        depositList.setNestedScrollingEnabled(false);
        depositAdapter = new PotentialAdapter();
        depositList.setAdapter(depositAdapter);
        firstRentList = (RecyclerView) view.findViewById(R.id.recyclerViewFirstRent);
        firstRentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        firstRentList.setNestedScrollingEnabled(false);
        firstRentAdapter = new PotentialAdapter();
        firstRentList.setAdapter(firstRentAdapter);
        noCustomerList = (RecyclerView) view.findViewById(R.id.recyclerViewNoCustomer);
        noCustomerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        noCustomerList.setNestedScrollingEnabled(false);
        noCustomerAdapter = new PotentialAdapter();
        noCustomerList.setAdapter(noCustomerAdapter);

        depositLayout = (LinearLayout) view.findViewById(R.id.linearLayoutDeposit);
        depositTitleLayout = (LinearLayout) view.findViewById(R.id.linearLayoutDepositTitle);
        firstRentLayout = (LinearLayout) view.findViewById(R.id.linearLayoutFirstRent);
        firstRentTitleLayout = (LinearLayout) view.findViewById(R.id.linearLayoutFirstRentTitle);
        noCustomerLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNoCustomer);
        noCustomerTitleLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNoCustomerTitle);

        noCustomerArrow = (ImageView) view.findViewById(R.id.imageViewArrowNoCustomer);
        // Runs before any click so the section starts closed: with expanded false the arrow turns
        // from 180 to 360 degrees and the list collapses.
        toggleSection(expanded, noCustomerArrow, noCustomerList);
        noCustomerTitleLayout.setOnClickListener(this);
        // Sent only after every adapter and layout is bound, because onSuccess writes into all of
        // them.
        LongRentApiAdapter.potentialProperty("longRent").enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                PotentialPropertyResponse propertyResponse = (PotentialPropertyResponse) response;
                // The keep list gets no emptiness check; an empty list simply gives zero rows.
                keepAdapter.setItems(propertyResponse.getPotentialList().getProduct());
                // Each of the other three sections hides its whole layout when its list is empty,
                // and otherwise shows it and passes the list to its adapter; both branches set
                // visibility, so each section follows this response.
                if (propertyResponse.getPotentialList().getHasDeposit().isEmpty()) {
                    depositLayout.setVisibility(View.GONE);
                } else {
                    depositLayout.setVisibility(View.VISIBLE);
                    depositAdapter.setItems(propertyResponse.getPotentialList().getHasDeposit());
                }

                if (propertyResponse.getPotentialList().getHasFirstRent().isEmpty()) {
                    firstRentLayout.setVisibility(View.GONE);
                } else {
                    firstRentLayout.setVisibility(View.VISIBLE);
                    firstRentAdapter.setItems(propertyResponse.getPotentialList().getHasFirstRent());
                }

                // The no-customer section is fed from getTrash(); making its layout visible does
                // not open the list, which depends only on expanded.
                if (propertyResponse.getPotentialList().getTrash().isEmpty()) {
                    noCustomerLayout.setVisibility(View.GONE);
                } else {
                    noCustomerLayout.setVisibility(View.VISIBLE);
                    noCustomerAdapter.setItems(propertyResponse.getPotentialList().getTrash());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutNoCustomerTitle:
                // Flipping the flag before the call makes successive clicks alternate between
                // expand and collapse.
                expanded = !expanded;
                toggleSection(expanded, noCustomerArrow, noCustomerList);
                break;
        }
    }

    // Rotates the arrow and slides the section open or closed.
    private static void toggleSection(boolean expand, View arrow, View content) {
        // Expand turns the arrow from 0 to 180 degrees and collapse from 180 to 360. With
        // setFillAfter(true) the arrow stays at the end angle, so after an expand it rests at 180,
        // where collapse starts, and after a collapse at 360, which looks the same as 0, where
        // expand starts; each click continues the turn without a jump.
        RotateAnimation animation = new RotateAnimation(expand ? 0.0F : 180.0F, expand ? 180.0F : 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(250L);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
        // Returning early here means only one of the two slide animations runs per call.
        if (expand) {
            SlideAnimUtil.expand(content);
            return;
        }
        SlideAnimUtil.collapse(content);
    }

    /**
     * Binds PotentialPropertyResponse.Potential items to rows; as an inner class it reaches the
     * fragment's priceFormat, context and string resources through getFragment().
     */
    public final class PotentialAdapter extends RecyclerView.Adapter<PotentialAdapter.PotentialViewHolder> {
        private List<PotentialPropertyResponse.Potential> items = new ArrayList<>();

        /**
         * Keeps the given list by reference rather than copying it, then redraws every row.
         */
        public void setItems(final List<PotentialPropertyResponse.Potential> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final PotentialViewHolder holder, int position) {
            final PotentialPropertyResponse.Potential potential = items.get(position);
            PotentialPropertyResponse.ProductInfo productInfo = potential.getProductInfo();
            // An image is requested only when the product has at least one URL, and then only the
            // first; with none, this method leaves the ImageView unchanged.
            if (productInfo.getImageUrl() != null && !productInfo.getImageUrl().isEmpty()) {
                ImageLoader2.loadImageSize3(getFragment().getContext(), holder.productImage, productInfo.getImageUrl().get(0));
            }

            holder.nameText.setText(productInfo.getName());

            // Built as currency id, formatted price, " / ", then the label FormatUtil gives for
            // the price unit; currency id "C" and price 12000 in an English locale give "C12,000 /
            // " followed by that label.
            String desc1 = productInfo.getIdCurrency() + getFragment().priceFormat.format(productInfo.getPrice()) + " / " + FormatUtil.getPeriodLabel(getFragment().getContext(), productInfo.getPriceUnit());
            holder.descText1.setText(desc1);

            // City id, district id and street are joined with no separator.
            String desc2 = productInfo.getIdCity() + productInfo.getIdDistrict() + productInfo.getStreet();
            holder.descText2.setText(desc2);
            // The keep and book counts are passed as format arguments to their string resources.
            holder.keepText.setText(getFragment().getString(R.string.potential_customer_s3, potential.getKeep()));
            holder.bookText.setText(getFragment().getString(R.string.potential_customer_s4, potential.getBook()));
            // Each bind sets a new listener that replaces the one from the row's previous
            // position, so a recycled row opens the product it now shows.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(activity, PotentialCustomerActivity.class);
                    intent.putExtra("productUUID", potential.getProductInfo().getProductUuid());
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public PotentialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_potential_long_rent, parent, false);
            return new PotentialViewHolder(rowView);
        }

        private PotentialLongRentFragment getFragment() {
            return PotentialLongRentFragment.this;
        }

        /**
         * Holds a row's views, looked up once when the row is created so that binding needs no
         * findViewById.
         */
        public final class PotentialViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView productImage;
            TextView nameText;
            TextView descText1;
            TextView descText2;
            TextView keepText;
            TextView bookText;

            public PotentialViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                productImage = (ImageView) itemView.findViewById(R.id.imageViewProduct);
                nameText = (TextView) itemView.findViewById(R.id.textViewProductName);
                descText1 = (TextView) itemView.findViewById(R.id.textViewProductDesc1);
                descText2 = (TextView) itemView.findViewById(R.id.textViewProductDesc2);
                keepText = (TextView) itemView.findViewById(R.id.textViewKeep);
                bookText = (TextView) itemView.findViewById(R.id.textViewBook);
            }
        }
    }

}
