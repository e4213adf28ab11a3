/*
 * Shows full-width property cards with a large image, rating, recommendation count, type and
 * location line, and price. Image size comes from the display width minus the list's horizontal
 * padding, captured when the adapter is attached. That means attachment must come before holder
 * creation. Binding fills one holder from one SimpleProperty, and a tap opens the house preview
 * for that property's product UUID.
 */
package com.norrelio.mygohomeclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;
import com.norrelio.mygohomeclient.data.HouseTypeNames;
import com.norrelio.mygohomeclient.view.RatingBarView;

import java.text.NumberFormat;
import java.util.ArrayList;

public final class SimplePropertyAdapter extends RecyclerView.Adapter{
    /**
     * Formats with the default locale's grouping, used for both the rank count and the price.
     */
    NumberFormat numberFormat =NumberFormat.getNumberInstance();


    /**
     * May be null; getItemCount then reports 0, so no position is bound.
     */
    private ArrayList<SimpleProperty> properties;
    private Context context;
    private RecyclerView  recyclerView;
    /**
     * Set in onAttachedToRecyclerView together with both list paddings, and read in
     * onCreateViewHolder.
     */
    private int screenWidth;
    private  int listPaddingLeft;
    private  int listPaddingRight;

    public SimplePropertyAdapter(ArrayList<SimpleProperty> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
       screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        listPaddingLeft = this.recyclerView.getPaddingLeft();
        listPaddingRight = this.recyclerView.getPaddingRight();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_simple_property_big_image,parent,false);
        // Full display width minus the list's left and right padding; the item's own padding is
        // not subtracted.
        int itemWidth = screenWidth - listPaddingLeft - listPaddingRight;
        SimplePropertyViewHolder viewHolder=new SimplePropertyViewHolder(v);
        viewHolder.imageView.getLayoutParams().width = itemWidth;
        // Height keeps a 340:191 ratio. Multiplying first means integer division drops only the
        // final remainder, e.g. a width of 1016 gives 194056 / 340 = 570.
        viewHolder.imageView.getLayoutParams().height = itemWidth*191/340;
        //3.4 * 1.91
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // properties is non-null here because positions are only bound below getItemCount.
        final SimpleProperty property =properties.get(position);
        SimplePropertyViewHolder viewHolder=(SimplePropertyViewHolder) holder;
        final Context context = this.context;

        String name = property.getName();
        viewHolder.titleView.setText(name);
        viewHolder.ratingView.setRating(property.getRank());
        String recommendCountStr = context.getString(R.string.recommend_count, numberFormat.format(property.getRankCount()));
        viewHolder.recommendCountView.setText(recommendCountStr);

        // The label map is keyed by the property type boxed as an Integer, and the value is cast
        // to String.
        String housetype = (String) HouseTypeNames.houseTypeLabels.get(Integer.valueOf(property.getPropertyType()));
        // Reads as "<type label>, <city>, <district>", with a space after each comma.
        String houseDesc = housetype + ", "+property.getCity() + ", "+ property.getDistrict();
        viewHolder.contentView.setText(houseDesc);

        // Same "<currency> <formatted price> / <period label>" layout as the price in
        // RecommendPropertyAdapter.
        String priceStr = property.getCurrency() + " " +numberFormat.format(property.getPrice()) + " / " + FormatUtil.getPeriodLabel(context, property.getPriceUnit());
        viewHolder.priceView.setText(priceStr);
        // Only the first image URL is shown. A null or empty list clears the image.
        if(property.getImageUrl() != null && property.getImageUrl().size() > 0) {
            ImageLoader2.loadImageSize4(context, viewHolder.imageView, (String) property.getImageUrl().get(0));
        } else {
            // Cancels any pending Glide load on a recycled holder so an earlier row's image cannot
            // land here.
            Glide.with(context).clear(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
        }
        // Each bind replaces the listener, capturing this row's property. Its UUID is read through
        // getProduct_uuid under the extra key "PRODUCT_UUID".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, OccupierHousePreviewActivity.class);
                intent.putExtra("PRODUCT_UUID", property.getProduct_uuid());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return properties == null?0:properties.size();
    }
    /**
     * Swaps in the given list reference, not a copy, and triggers a full refresh; null empties the
     * list.
     */
    public  void  setProperties(ArrayList<SimpleProperty> properties) {
        this.properties = properties;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views once per holder so binding does no view lookups.
     */
    final class SimplePropertyViewHolder extends  RecyclerView.ViewHolder{
        View itemView;

        TextView contentView;
        TextView titleView;
        TextView priceView;
        TextView recommendCountView;
        RatingBarView ratingView;
        ImageView imageView;

        public SimplePropertyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            contentView = (TextView) itemView.findViewById(R.id.textViewContent);
            titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            priceView = (TextView) itemView.findViewById(R.id.textViewPrice);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);
            recommendCountView = (TextView)itemView.findViewById(R.id.textViewRecommendCount);
            ratingView = (RatingBarView)itemView.findViewById(R.id.ratingBarView);
        }
    }
}
