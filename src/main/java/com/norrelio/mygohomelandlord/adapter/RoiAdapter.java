/*
 * Shows properties as a horizontal strip of square image cards with a name and type/location text,
 * and lets the user mark one as selected. onAttachedToRecyclerView records the screen width and
 * the list's left padding, which onCreateViewHolder needs to size each card. A tap calls
 * selectPosition, which moves the overlay mask and reports the position to the listener. With
 * useLocalImage set, image URLs are treated as drawable names and taps are ignored.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.pojo.model.PropertyRoi;
import com.norrelio.mygohomeclient.data.HouseTypeNames;

import java.util.ArrayList;
import java.util.List;

public final class RoiAdapter extends RecyclerView.Adapter
{
    public boolean useLocalImage;

    public List<PropertyRoi> items;

    private Context context;

    public OnItemSelectedListener listener;

    /**
     * -1 means nothing is selected; any other value shows the mask on that row.
     */
    int selectedPosition = -1;

    private RecyclerView recyclerView;

    private int screenWidth, recyclerPaddingLeft;

    public RoiAdapter(ArrayList<PropertyRoi> data, Context context)
    {
        this.items = data;

        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;

        // These values are captured here because onCreateViewHolder sizes every card from them and
        // runs only after the adapter is attached.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        recyclerPaddingLeft = this.recyclerView.getPaddingLeft();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_statistics_house, parent, false);

        int leftPadding = view.getPaddingLeft();

        int rightPadding = view.getPaddingRight();

        // Size the items so that two and a half of them fit across the screen
        float imageWidth = (screenWidth - recyclerPaddingLeft - leftPadding * 3 - rightPadding * 2) / 2.5f;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // For example, a 1080-pixel screen, list padding 30 and item padding 10 on each side give
        // (1080 - 30 - 30 - 20) / 2.5 = 400. The image is then 400 pixels square and the card 420
        // wide.
        layoutParams.width = (int)imageWidth + leftPadding + rightPadding;

        RoiViewHolder holder = new RoiViewHolder(view);

        // Image and mask share the same square size so the mask covers the image exactly.
        holder.image.getLayoutParams().width = (int)imageWidth;
        holder.image.getLayoutParams().height = (int)imageWidth;

        holder.maskImage.getLayoutParams().width = (int)imageWidth;
        holder.maskImage.getLayoutParams().height = (int)imageWidth;

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        RoiViewHolder viewHolder = (RoiViewHolder)holder;

        PropertyRoi data = items.get(position);

        if (useLocalImage)
        {
            // In local mode, getImageUrl holds a drawable name rather than a URL.
            int imageResource = viewHolder.view.getContext().getResources().getIdentifier(data.getImageUrl(),"drawable",viewHolder.view.getContext().getPackageName());

            ImageLoader2.loadRoundedResource(context, viewHolder.image, imageResource);
        }
        else
            ImageLoader2.loadRoundedImage(context, viewHolder.image, data.getImageUrl());

        viewHolder.titleText.setText(data.getName());

        // The type label comes from HouseTypeNames.houseTypeLabels keyed by getPropertyType,
        // followed by the city and district.
        viewHolder.contentText.setText(HouseTypeNames.houseTypeLabels.get(data.getPropertyType()) + ", " + data.getCity() + ", " + data.getDistrict());

        if (!useLocalImage)
            viewHolder.view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectPosition(position);
                }
            });

        // Visibility is set both ways because holders are recycled and may still show a previous
        // row's mask.
        if (selectedPosition == position)
        {
            viewHolder.maskImage.setVisibility(View.VISIBLE);

            viewHolder.maskText.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.maskImage.setVisibility(View.GONE);

            viewHolder.maskText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    public final class RoiViewHolder extends RecyclerView.ViewHolder
    {
        View view;

        TextView titleText;

        TextView contentText;

        ImageView image, maskImage;

        TextView maskText;

        public RoiViewHolder(View view)
        {
            super(view);

            this.view = view;

            titleText = (TextView)view.findViewById(R.id.textViewTitle);
            contentText = (TextView)view.findViewById(R.id.textViewContent);
            image = (ImageView)view.findViewById(R.id.imageView);
            maskImage = (ImageView)view.findViewById(R.id.imageViewMask);
            maskText = (TextView)view.findViewById(R.id.textViewMask);
        }
    }

    /**
     * Refreshes the old row to drop its mask, then the new one to show it. The listener is
     * notified even when the same position is picked again.
     */
    public void selectPosition(int position)
    {
        if (selectedPosition >= 0)
            notifyItemChanged(selectedPosition);

        selectedPosition = position;

        notifyItemChanged(selectedPosition);

        if (listener != null)
            listener.onSelected(position);
    }

    public interface OnItemSelectedListener
    {
        public void onSelected(int position);
    }
}
