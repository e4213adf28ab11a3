/*
 * Lists landlord comment entries as property cards showing name, recommendation count, city and
 * district, price per period and an image. Tapping a card opens OccupierHousePreviewActivity for
 * that entry's product UUID. Card width is derived from the screen width and the RecyclerView's
 * left padding, which onAttachedToRecyclerView records, so attachment must come before
 * onCreateViewHolder; RecyclerView's setAdapter performs that attach. One NumberFormat built for
 * the default locale formats every number in every row.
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

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.api.pojo.response.LandlordCommentResponse;
import com.norrelio.mygohomeclient.view.RatingBarView;

import java.text.NumberFormat;
import java.util.List;

public final class LandlordCommentAdapter extends RecyclerView.Adapter {

    private List<LandlordCommentResponse.Info> comments;
    private Context context;
    /**
     * Display width in pixels, captured on attach and used only for card sizing.
     */
    private int screenWidth;
    private RecyclerView recyclerView;
    /**
     * Read once on attach, so a later padding change does not resize cards that were already
     * created.
     */
    private int recyclerPaddingLeft;

    /**
     * Uses the default locale's grouping, e.g. 12345 shows as 12,345 in an English locale.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public LandlordCommentAdapter(List<LandlordCommentResponse.Info> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.recyclerPaddingLeft = this.recyclerView.getPaddingLeft();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_simple_property_small_image, parent, false);

        final int paddingLeft = view.getPaddingLeft();
        final int paddingRight = view.getPaddingRight();
        // Sized so that two and a half items fit across the screen
        final float width = (screenWidth - recyclerPaddingLeft - paddingLeft * 3 - paddingRight * 2) / 2.5f;
        // Example: screen 1080, list padding 30 and item padding 10 on each side give (1080 - 30 -
        // 30 - 20) / 2.5 = 400, so the card is 420 wide and the image below is 400 by 400. Because
        // the view was inflated against the parent, its layout params already exist here.
        view.getLayoutParams().width = (int) width + paddingLeft + paddingRight;
        CommentViewHolder viewHolder = new CommentViewHolder(view);
        // The image is made square, with the computed width as both sides.
        viewHolder.imageView.getLayoutParams().width = (int) width;
        viewHolder.imageView.getLayoutParams().height = (int) width;
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LandlordCommentResponse.Info info = comments.get(position);
        final Context context = this.context;
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        commentViewHolder.titleView.setText(info.getName());
        // Reset to 0 on every bind, so no rating carries over from a recycled row.
        commentViewHolder.ratingBar.setRating(0f);
        // getProductComment must not be null; its count is grouped by numberFormat and inserted
        // into the recommend_count string.
        commentViewHolder.recommendCountView.setText(context.getString(R.string.recommend_count, numberFormat.format(info.getProductComment().getCount())));
        // City and district are joined by a comma with no space.
        String loc = info.getCity() + "," + info.getDistrict();
        commentViewHolder.contentView.setText(loc);
        // Reads as the currency field, a space, the grouped price, " / ", then FormatUtil's label
        // for the price unit, e.g. a price of 1200 shows 1,200 in the middle.
        String price = info.getCurrency() + ' ' + numberFormat.format(info.getPrice()) + " / " + FormatUtil.getPeriodLabel(context, info.getPriceUnit());
        commentViewHolder.priceView.setText(price);
        ImageLoader2.loadImageSize4(context, commentViewHolder.imageView, info.getPropertyImageUrl());


        // The listener is replaced on each bind so a recycled card opens the product it currently
        // shows.
        commentViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OccupierHousePreviewActivity.class);
                intent.putExtra("PRODUCT_UUID", info.getProductUuid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public final int getItemCount() {
        // A null list is treated as empty.
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }


    final class CommentViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleView;
        TextView recommendCountView;
        TextView contentView;
        TextView priceView;
        ImageView imageView;
        RatingBarView ratingBar;

        public CommentViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            contentView = (TextView) rootView.findViewById(R.id.textViewContent);
            titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
            priceView = (TextView) rootView.findViewById(R.id.textViewPrice);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            recommendCountView = (TextView) rootView.findViewById(R.id.textViewRecommendCount);
            ratingBar = (RatingBarView) rootView.findViewById(R.id.ratingBarView);
        }
    }


}
