/*
 * Lists orders that are currently in a stay, reading each row from an
 * OrderListLandlordLivingResponse.Result. Each row shows the buyer's full name, product name, stay
 * dates, a price line and a picture. setData replaces the results and the image mode and redraws
 * all rows. In remote-image mode, pictures load from urls and tapping a row opens
 * OrderPreviewActivity with the order uuid; in local mode, the url names a drawable.
 */
package com.norrelio.mygohomelandlord.adapter;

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
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;
import com.norrelio.mygohomelandlord.activity.OrderPreviewActivity;

import java.util.List;

public final class LivingOrderAdapter extends RecyclerView.Adapter
{
    /**
     * Used for image loading and for starting the preview activity.
     */
    Context context;
    public boolean useLocalImages;
    /**
     * Rows to show; null counts as an empty list.
     */
    private List<OrderListLandlordLivingResponse.Result> results;

    public LivingOrderAdapter( Context context )
    {
        this.context = context;
    }

    public final void setData( List<OrderListLandlordLivingResponse.Result> results,
                               boolean useLocalImages )
    {
        this.results = results;
        this.useLocalImages = useLocalImages;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        View view = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.list_item_order_landlord_living, parent, false );
        return new LivingViewHolder( view );
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder x, final int position )
    {
        final OrderListLandlordLivingResponse.Result result = results.get( position );
        LivingViewHolder viewHolder = (LivingViewHolder) x;

        // Unlike the completed list, the names here are joined with a space.
        String customerName = result.getBuyerInfo().getFirstname() + " " + result
                .getBuyerInfo().getLastname();
        viewHolder.customerNameText.setText( customerName );
        viewHolder.titleText.setText( result.getProductInfo().getName() );
        // Dates are shown as start and end joined by " ~ ".
        String dateInterval = result.getStartDate() + " ~ " + result.getEndDate();
        viewHolder.dateText.setText( dateInterval );

        // The price line always begins with TWD. A price unit of "1m" picks the first period label
        // and any other unit picks the second. For example, price 15000 with "1m" gives "TWD 15000
        // / " and that label. A null unit throws NullPointerException, and %d needs an integer
        // price type.
        String priceString = String.format( "TWD %d / %s",
                result.getProductInfo().getPrice(),
                ( result.getProductInfo().getPriceUnit().equals( "1m" ) ? "每月" :
                        "每晚" ) );
        viewHolder.priceText.setText( priceString );

        if ( useLocalImages )
        {
            // The image url holds the name of a drawable resource here
            int id = viewHolder.rootView.getContext().getResources()
                    .getIdentifier( result.getProductInfo().getImageUrl(), "drawable",
                            viewHolder.rootView.getContext().getPackageName() );
            ImageLoader2.loadResource( context, viewHolder.imageView, id );
        }
        else
        {

            if ( !TextUtils.isEmpty( result.getProductInfo().getImageUrl() ) )
            {
                ImageLoader2.loadImageSize3( context, viewHolder.imageView,
                        result.getProductInfo().getImageUrl() );
            }
            else
            {
                // Cancels a load still pending from the row's previous order and clears its picture.
                Glide.with( context ).clear( viewHolder.imageView );
                viewHolder.imageView.setImageDrawable( null );
            }

            // Set on each remote-mode bind; the final result is captured so the tap opens the
            // order currently shown in the row.
            viewHolder.rootView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    Intent intent = new Intent( context, OrderPreviewActivity.class );
                    intent.putExtra( "orderUuid", result.getOrderUuid() );
                    context.startActivity( intent );
                }
            } );
        }
    }

    @Override
    public final int getItemCount()
    {
        if ( results == null )
        {
            return 0;
        }

        return results.size();
    }

    /**
     * Caches the row's views, found once at inflation.
     */
    final class LivingViewHolder extends RecyclerView.ViewHolder
    {
        View rootView;
        TextView customerNameText;
        TextView titleText;
        TextView dateText;
        ImageView imageView;
        TextView priceText;

        public LivingViewHolder( View rootView )
        {
            super( rootView );
            this.rootView = rootView;

            customerNameText = (TextView) rootView.findViewById( R.id.textViewCustomerName );
            titleText = (TextView) rootView.findViewById( R.id.textViewTitle );
            dateText = (TextView) rootView.findViewById( R.id.textViewDate );
            imageView = (ImageView) rootView.findViewById( R.id.imageView );
            priceText = (TextView) rootView.findViewById( R.id.textViewPrice );
        }
    }
}
