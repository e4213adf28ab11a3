/*
 * Lists products that have pending order requests, one row per OrderListOrderingGroup. Each row
 * shows how many customers are waiting, the product name, a property type, county and district
 * line, and a picture. setData replaces the groups and the image mode and redraws all rows. In
 * remote-image mode, tapping a row hands the whole group to OrderOrderingActivity as an intent
 * extra.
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
import com.norrelio.mygohomeclient.api.pojo.model.OrderListOrderingGroup;
import com.norrelio.mygohomeclient.data.HouseTypeNames;
import com.norrelio.mygohomelandlord.activity.OrderOrderingActivity;

import java.util.ArrayList;

public final class OrderingOrderAdapter extends RecyclerView.Adapter
{
    /**
     * Used for the waiting-count string, image loading and starting the ordering activity.
     */
    Context context;
    public boolean useLocalImages;
    /**
     * Rows to show; null counts as an empty list.
     */
    private ArrayList<OrderListOrderingGroup> groups;

    public OrderingOrderAdapter( Context context )
    {
        this.context = context;
    }

    public final void setData( ArrayList<OrderListOrderingGroup> groups,
                               boolean useLocalImages )
    {
        this.groups = groups;
        this.useLocalImages = useLocalImages;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        View view = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.list_item_order_landlord_ordering, parent, false );
        return new OrderingViewHolder( view );
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder x, final int position )
    {
        final OrderListOrderingGroup group = groups.get( position );
        OrderingViewHolder viewHolder = (OrderingViewHolder) x;

        // ordering_order_waiting is a format string whose placeholder takes the group's waiting
        // count.
        viewHolder.customerCountText.setText(
                String.format( context.getString( R.string.ordering_order_waiting ),
                        group.getCount() ) );
        viewHolder.titleText.setText( group.getProductName() );
        // The description is the label for the group's property type, the county and the district,
        // separated by commas.
        String description = HouseTypeNames.houseTypeLabels
                .get( group.getPropertyType() ) + ", " + group.getCounty() + ", "
                + group.getDistrict();
        viewHolder.descText.setText( description );

        if ( useLocalImages )
        {
            // The image url holds the name of a drawable resource here
            int id = viewHolder.rootView.getContext().getResources()
                    .getIdentifier( group.getImageUrl(), "drawable",
                            viewHolder.rootView.getContext().getPackageName() );
            ImageLoader2.loadResource( context, viewHolder.imageView, id );
        }

        else
        {
            if ( !TextUtils.isEmpty( group.getImageUrl() ) )
            {
                ImageLoader2.loadImageSize3( context, viewHolder.imageView,
                        group.getImageUrl() );
            }
            else
            {
                // Cancels a load still pending from the row's previous order and clears its picture.
                Glide.with( context ).clear( viewHolder.imageView );
                viewHolder.imageView.setImageDrawable( null );
            }

            // Set on each remote-mode bind so a recycled row opens the group it currently shows.
            viewHolder.rootView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    Intent intent = new Intent( context, OrderOrderingActivity.class );
                    // The group object itself travels in the intent, so its class must be
                    // Parcelable or Serializable for this overload to compile.
                    intent.putExtra( "orderListOrderingGroup", group );
                    context.startActivity( intent );
                }
            } );
        }
    }

    @Override
    public final int getItemCount()
    {
        if ( groups == null )
        {
            return 0;
        }

        return groups.size();
    }

    /**
     * Caches the row's views, found once at inflation.
     */
    final class OrderingViewHolder extends RecyclerView.ViewHolder
    {
        View rootView;
        TextView customerCountText;
        TextView titleText;
        TextView descText;
        ImageView imageView;

        public OrderingViewHolder( View rootView )
        {
            super( rootView );
            this.rootView = rootView;

            customerCountText = (TextView) rootView.findViewById(
                    R.id.textViewCustomerCount );
            titleText = (TextView) rootView.findViewById( R.id.textViewTitle );
            descText = (TextView) rootView.findViewById( R.id.textViewProductDesc );
            imageView = (ImageView) rootView.findViewById( R.id.imageView );
        }
    }
}
