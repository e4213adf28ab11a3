/*
 * Shows finished landlord orders, one row per OrderListCompleteGroup. Each row shows the buyer
 * name, a price per period, the product title, a status label, the stay dates, an optional rating
 * prompt and a picture. setData replaces the list and the image mode together and redraws every
 * row. With useLocalImages set, pictures come from drawable resources named by the image url.
 * Otherwise pictures load from the url, and tapping a row opens OrderPreviewActivity with that
 * order's uuid.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.pojo.model.OrderListCompleteGroup;
import com.norrelio.mygohomelandlord.activity.OrderPreviewActivity;

import java.util.ArrayList;

public final class CompletedOrderAdapter extends RecyclerView.Adapter
{
    /**
     * Used for strings, image loading and starting the preview activity.
     */
    Context context;
    /**
     * Chooses, for every row at once, between drawable names and remote urls; normally set
     * together with the data through setData.
     */
    public boolean useLocalImages;
    private ArrayList<OrderListCompleteGroup> orders;

    public CompletedOrderAdapter( Context context )
    {
        this.context = context;
    }

    public final void setData( ArrayList<OrderListCompleteGroup> orders,
                               boolean useLocalImages )
    {
        // Keeps the caller's list reference, so later changes to that list need another notify
        // call before they appear.
        this.orders = orders;
        this.useLocalImages = useLocalImages;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        View view = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.list_item_order_landlord_complete, parent, false );
        return new CompletedViewHolder( view );
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder x, final int position )
    {
        final OrderListCompleteGroup orderListLandlordLivingResponse =
                orders.get( position );

        CompletedViewHolder viewHolder = (CompletedViewHolder) x;

        // The price line is currency, formatted price and period label. For example, currency
        // "TWD", a price formatted as "1,200" and a monthly unit would read "TWD 1,200 / "
        // followed by the month label.
        String currencyUnit = orderListLandlordLivingResponse.getCurrency();
        String priceInterval = FormatUtil.getPeriodLabel(
                viewHolder.rootView.getContext(),
                orderListLandlordLivingResponse.getUnit() );
        String price = UiUtil.formatDecimal(
                String.valueOf( orderListLandlordLivingResponse.getPrice() ) );

        // Buyer first and last names are joined with no separator.
        viewHolder.buyerNameText.setText(
                orderListLandlordLivingResponse.getResult().getBuyerInfo()
                        .getFirstname() + orderListLandlordLivingResponse.getResult()
                        .getBuyerInfo().getLastname() );
        viewHolder.priceText.setText(
                currencyUnit + " " + price + " / " + priceInterval );
        viewHolder.titleText.setText( orderListLandlordLivingResponse.getProductName() );

        String statusText = "      ";

        // Map the order status code to its label; unknown codes keep the blank placeholder
        switch ( orderListLandlordLivingResponse.getResult().getIdStatus() )
        {
            // Status 21 has its own label and is also the only status that can show the rating
            // prompt below.
            case 21:
                statusText = "已退房";
                break;

            // These seven status codes all share the same cancellation label.
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 33:
            case 36:
                statusText = "取消訂單";
                break;

            case 34:
                statusText = "房客違約";
                break;

        }

        viewHolder.statusText.setText( statusText );

        // Stay dates are shown as start and end joined by a tilde with no spaces.
        String orderDescription =
                orderListLandlordLivingResponse.getResult().getStartDate() + "~" +
                        orderListLandlordLivingResponse.getResult().getEndDate();
        viewHolder.descText.setText( orderDescription );

        // The prompt appears only for status 21 with isComment equal to 0. Every other case hides
        // it, which also clears a prompt left on a recycled row.
        if ( orderListLandlordLivingResponse.getResult().getIdStatus() == 21 &&
                orderListLandlordLivingResponse.getResult().getIsComment() == 0 )
        {
            viewHolder.statusLayout.setVisibility( View.VISIBLE );
            viewHolder.statusScriptText.setText(
                    context.getString( R.string.rating_s54 ) );
        }
        else
        {
            viewHolder.statusLayout.setVisibility( View.GONE );
        }

        if ( useLocalImages )
        {
            // The image url holds the name of a drawable resource here
            int id = viewHolder.rootView.getContext().getResources()
                    .getIdentifier( orderListLandlordLivingResponse.getImageUrl(),
                            "drawable", viewHolder.rootView.getContext()
                                    .getPackageName() );
            ImageLoader2.loadResource( context, viewHolder.imageView, id );
        }

        else
        {
            if ( !TextUtils.isEmpty( orderListLandlordLivingResponse.getImageUrl() ) )
            {
                ImageLoader2.loadImageSize3( context, viewHolder.imageView,
                        orderListLandlordLivingResponse.getImageUrl() );
            }
            else
            {
                // Cancels a load still pending from the row's previous order and clears its picture.
                Glide.with( context ).clear( viewHolder.imageView );
                viewHolder.imageView.setImageDrawable( null );
            }

            // The click handler is set again on each remote-mode bind and captures this row's
            // order through the final local, so a recycled row opens its current order.
            viewHolder.rootView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    Intent intent = new Intent( context, OrderPreviewActivity.class );
                    intent.putExtra( "orderUuid",
                            orderListLandlordLivingResponse.getOrderUuid() );
                    context.startActivity( intent );
                }
            } );
        }
    }

    @Override
    public final int getItemCount()
    {
        if ( orders == null )
        {
            return 0;
        }

        return orders.size();
    }

    /**
     * Caches the row's views so binding does no view lookups.
     */
    final class CompletedViewHolder extends RecyclerView.ViewHolder
    {
        View rootView;
        TextView priceText;
        TextView titleText;
        TextView descText;
        TextView statusText;
        ImageView imageView;
        TextView buyerNameText;
        FrameLayout statusLayout;
        TextView statusScriptText;

        public CompletedViewHolder( View rootView )
        {
            super( rootView );
            this.rootView = rootView;

            priceText = (TextView) rootView.findViewById( R.id.textViewPrice );
            titleText = (TextView) rootView.findViewById( R.id.textViewTitle );
            descText = (TextView) rootView.findViewById( R.id.textViewProductDesc );
            statusText = (TextView) rootView.findViewById( R.id.textViewOrderStatus );
            imageView = (ImageView) rootView.findViewById( R.id.imageView );
            buyerNameText = (TextView) rootView.findViewById( R.id.textViewBuyerName );
            statusLayout = (FrameLayout) rootView.findViewById(
                    R.id.frameLayoutObjectStatus );
            statusScriptText = (TextView) rootView.findViewById(
                    R.id.textViewObjectStatusScript );
        }
    }
}
