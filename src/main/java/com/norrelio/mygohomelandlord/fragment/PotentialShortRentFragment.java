/*
 * Shows a list of the landlord's short-rent properties, with a second, collapsible list under its
 * own title. When the view is created it builds both lists and collapses the second one. It then
 * requests the "shortRent" data. The response's product list fills the first list. Its trash list
 * fills the second list, or hides that whole section when the trash list is empty. Tapping the
 * section title toggles the `expanded` flag, and `setExpanded` turns the arrow and slides the
 * second list open or shut.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.content.Context;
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
import com.norrelio.mygohomelandlord.activity.longRent.PotentialPropertyActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PotentialShortRentFragment extends Fragment implements View.OnClickListener{

    /**
     * Set in onAttach, so the hosting activity must be a PotentialPropertyActivity; it also hosts
     * the API callback, which receives the response.
     */
    private PotentialPropertyActivity activity;

    private RecyclerView customerRecycler;
    PotentialAdapter customerAdapter;
    private RecyclerView noCustomerRecycler;
    PotentialAdapter noCustomerAdapter;

    LinearLayout noCustomerLayout;
    private LinearLayout noCustomerTitleLayout;
    private ImageView arrowImage;

    /**
     * One formatter, using the default locale, is shared by both adapters to format every row's
     * price.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Starts false, so the second list begins collapsed; only onClick changes it after that.
     */
    private boolean expanded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host activity makes this cast throw a ClassCastException.
        activity = (PotentialPropertyActivity) context;
        activity.trackScreen(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_potential_short_rent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        customerRecycler = view.findViewById(R.id.recyclerViewCustomer);
        customerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        customerRecycler.setNestedScrollingEnabled(false);
        customerAdapter = new PotentialAdapter();
        customerRecycler.setAdapter(customerAdapter);

        noCustomerRecycler = view.findViewById(R.id.recyclerViewNoCustomer);
        noCustomerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        noCustomerRecycler.setNestedScrollingEnabled(false);
        noCustomerAdapter = new PotentialAdapter();
        noCustomerRecycler.setAdapter(noCustomerAdapter);

        noCustomerLayout = view.findViewById(R.id.linearLayoutNoCustomer);
        noCustomerTitleLayout = view.findViewById(R.id.linearLayoutNoCustomerTitle);
        arrowImage = view.findViewById(R.id.imageViewArrow);

        // With `expanded` still false, this runs the collapse path: the arrow turns from 180 to
        // 360 degrees, which shows the same as 0, and the list is collapsed before any data
        // arrives.
        setExpanded(expanded);

        noCustomerTitleLayout.setOnClickListener(this);

        // The result arrives asynchronously after the view exists, so the adapters created above
        // only hold empty lists until onSuccess replaces them.
        LongRentApiAdapter.potentialProperty("shortRent")
            .enqueue(new MyGoLiveClientApiCallback(activity) {
                @Override
                protected void onSuccess(BaseResponse response) {
                    PotentialPropertyResponse potentialResponse = (PotentialPropertyResponse) response;
                    customerAdapter
                        .setPotentials(potentialResponse.getPotentialList().getProduct());
                    // With no trash entries the title row is hidden too, so there is nothing to
                    // expand; otherwise the section is shown and filled, and it stays open or shut
                    // according to `expanded`.
                    if (potentialResponse.getPotentialList().getTrash().isEmpty()) {
                        noCustomerLayout.setVisibility(View.GONE);
                    } else {
                        noCustomerLayout.setVisibility(View.VISIBLE);
                        noCustomerAdapter
                            .setPotentials(potentialResponse.getPotentialList().getTrash());
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearLayoutNoCustomerTitle) {
            // Each tap flips the stored state first, so the next tap reverses it.
            expanded = !expanded;
            setExpanded(expanded);
        }
    }

    private void setExpanded(boolean expanded) {
        View[] views = {arrowImage, noCustomerRecycler};

        // Expanding turns 0→180 and collapsing turns 180→360. Since 360 looks the same as 0, each
        // toggle continues the spin in one direction. The pivot is the centre of the arrow view.
        RotateAnimation animation = new RotateAnimation(expanded ? 0f : 180f, expanded ? 180f : 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        // Keeps the arrow at its end angle after the 250 ms animation; without it the arrow would
        // snap back to its unrotated state.
        animation.setFillAfter(true);

        views[0].startAnimation(animation);

        if (expanded) {
            SlideAnimUtil.expand(views[1]);
        } else {
            SlideAnimUtil.collapse(views[1]);
        }
    }

    /**
     * Inner, non-static adapter: it reads the fragment's numberFormat, getContext() and
     * getString(), so it only works while attached to this fragment. It starts with an empty list
     * and so shows zero rows.
     */
    public final class PotentialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<PotentialPropertyResponse.Potential> potentials = new ArrayList<>();

        public void setPotentials(List<PotentialPropertyResponse.Potential> potentials) {
            // Stores the list reference as given rather than a copy, and rebinds every row.
            this.potentials = potentials;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return potentials.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_potential_short_rent, parent, false);

            return new PotentialViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PotentialViewHolder viewHolder = (PotentialViewHolder) holder;
            PotentialPropertyResponse.Potential potential = potentials.get(position);
            PotentialPropertyResponse.ProductInfo productInfo = potential.getProductInfo();

            // The image is loaded only when the URL list is non-null and non-empty, and only its
            // first URL is used.
            if (productInfo.getImageUrl() != null && !productInfo.getImageUrl().isEmpty()) {
                ImageLoader2.loadImageSize3(getContext(),
                    viewHolder.productImage,
                    productInfo.getImageUrl().get(0));
            }

            viewHolder.nameText.setText(productInfo.getName());

            // Currency id, formatted price and period label. For example, price 12000 gives
            // "12,000" in an English locale, so the text reads "<currency>12,000 / <period
            // label>".
            String productDesc1 = productInfo.getIdCurrency() + numberFormat
                .format(productInfo.getPrice()) + " / " + FormatUtil
                .getPeriodLabel(getContext(), productInfo.getPriceUnit());
            viewHolder.descText1.setText(productDesc1);

            // The city, district and street values are joined directly, with no separator added
            // between them.
            String productDesc2 =
                productInfo.getIdCity() + productInfo.getIdDistrict() + productInfo.getStreet();
            viewHolder.descText2.setText(productDesc2);

            // The keep and book counts for the potential are put into their format strings.
            viewHolder.keepText.setText(getString(R.string.potential_customer_s3, potential.getKeep()));
            viewHolder.bookText.setText(getString(R.string.potential_customer_s6, potential.getBook()));
        }

        public final class PotentialViewHolder extends RecyclerView.ViewHolder {

            private View rootView;

            ImageView productImage;
            TextView nameText;
            TextView descText1;
            TextView descText2;
            TextView keepText;
            TextView bookText;

            public PotentialViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;

                productImage = itemView.findViewById(R.id.imageViewProduct);
                nameText = itemView.findViewById(R.id.textViewProductName);
                descText1 = itemView.findViewById(R.id.textViewProductDesc1);
                descText2 = itemView.findViewById(R.id.textViewProductDesc2);
                keepText = itemView.findViewById(R.id.textViewKeep);
                bookText = itemView.findViewById(R.id.textViewBook);
            }
        }
    }

}
