/*
 * Shows recommended properties as a horizontal-style row of fixed-width cards, each with a square
 * image, rating, recommendation count, location and price. Card width comes from the display width
 * and paddings captured when the adapter is attached to its RecyclerView. That is why attachment
 * must happen before holders are created. Binding fills the cached views of a holder from one
 * RecommendProperty. A tap on a card opens the house preview screen with that property's product
 * UUID.
 */
package com.norrelio.mygohomeclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.norrelio.mygohomeclient.api.pojo.model.RecommendProperty;
import com.norrelio.mygohomeclient.view.RatingBarView;

import java.text.NumberFormat;
import java.util.List;

public final class RecommendPropertyAdapter extends RecyclerView.Adapter {
    /**
     * Formats with the default locale's grouping, e.g. 12500 may show as "12,500".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    private Context context;
    /**
     * Stays null until setProperties runs; getItemCount then reports 0, so nothing is bound.
     */
    private List<RecommendProperty> properties = null;
    private RecyclerView  recyclerView;
    /**
     * Captured in onAttachedToRecyclerView and read by onCreateViewHolder to size every card.
     */
    private int screenWidth;
    private int listPaddingLeft;


    public RecommendPropertyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Uses the full display width, not the RecyclerView's own measured width.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        listPaddingLeft = this.recyclerView.getPaddingLeft();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_simple_property_small_image, parent, false);
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();
        // two and a half items fit across the screen
        float ww = screenWidth - listPaddingLeft - paddingLeft * 3 - paddingRight * 2;
        // Worked example: screen 1080, list left padding 32, item padding 16 on each side gives ww
        // = 1080-32-48-32 = 968 and itemWidth = 387 after truncating 387.2. The reserved three
        // left and two right paddings plus 2.5 image widths add up to 1048, the space after the
        // list's padding.
        int itemWidth = (int) (ww / 2.5f);

        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // The row width includes the item's own padding, so the content area is exactly itemWidth,
        // 419 in the example.
        layoutParams.width = paddingLeft + itemWidth + paddingRight;

        RecommendViewHolder viewHolder = new RecommendViewHolder(v);
        // The image is made square at the computed width.
        viewHolder.imageView.getLayoutParams().width = itemWidth;
        viewHolder.imageView.getLayoutParams().height = itemWidth;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // properties is non-null here because positions are only bound below getItemCount.
        final RecommendProperty property = properties.get(position);
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        final Context context = this.context;

        String name = property.getName();
        viewHolder.titleView.setText(name);
        viewHolder.ratingView.setRating(property.getRank());
        String recommendCountStr = context.getString(R.string.recommend_count, numberFormat.format(property.getRankCount()));
        viewHolder.recommendCountView.setText(recommendCountStr);

        String houseDesc = property.getCounty()+","+ property.getDistrict();
        viewHolder.contentView.setText(houseDesc);

        // Built as "<currency> <formatted price> / <period label>", e.g. "X 12,500 / " followed by
        // the label FormatUtil gives for the price unit.
        String priceStr = property.getCurrency() + " " + numberFormat.format(property.getPrice()) + " / " + FormatUtil.getPeriodLabel(context, property.getPriceUnit());
        viewHolder.priceView.setText(priceStr);
        if (!TextUtils.isEmpty(property.getImageUrl())) {
            ImageLoader2.loadImageSize4(context, viewHolder.imageView, property.getImageUrl());
        } else {
            // Clearing the Glide request first cancels any load still pending for a recycled
            // holder. This keeps an earlier row's image from appearing in this row.
            Glide.with(context).clear(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
        }

        // Each bind installs a new listener that captures this row's property and replaces any
        // listener from an earlier bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, OccupierHousePreviewActivity.class);
                intent.putExtra("PRODUCT_UUID", property.getProductUuid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return properties == null ? 0 : properties.size();
    }

    /**
     * Keeps the given list itself, not a copy, and triggers a full refresh; null empties the list.
     */
    public void setProperties(List<RecommendProperty> properties) {
        this.properties = properties;
        notifyDataSetChanged();
    }

    /**
     * Looks up the child views once per holder so binding does no view searches.
     */
    final class RecommendViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        TextView contentView;
        TextView titleView;
        TextView priceView;
        ImageView imageView;
        TextView recommendCountView;
        RatingBarView ratingView;

        public RecommendViewHolder(View itemView) {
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
