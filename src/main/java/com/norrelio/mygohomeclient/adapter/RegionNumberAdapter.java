/*
 * Lists regions with a flag, title and "+"-prefixed code, and reports a tapped region through an
 * optional listener. The adapter keeps the list handed to its constructor and refills that same
 * list in setRegions. The flag image is resolved at bind time from each region's icon name.
 */
package com.norrelio.mygohomeclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.RegionNumberModel;

import java.util.List;

public final class RegionNumberAdapter extends RecyclerView.Adapter {

    public static interface OnRegionClickListener {
        void onRegionClick(RegionNumberModel region);
    }

    /**
     * Read at click time, so it may be set or replaced after binding; while it is null, taps do
     * nothing.
     */
    public RegionNumberAdapter.OnRegionClickListener listener;
    private List<RegionNumberModel> regions;


    /**
     * Holds this list itself; setRegions later clears and refills it in place, so it must be
     * non-null and mutable.
     */
    public RegionNumberAdapter(List<RegionNumberModel> regions) {
        this.regions = regions;
    }

    /**
     * Copies into the held list instead of swapping references, so the list first given to the
     * constructor changes as well.
     */
    public void setRegions(List<RegionNumberModel> regions) {
        this.regions.clear();
        this.regions.addAll(regions);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text_content, parent, false);
        RegionViewHolder viewHolder = new RegionViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RegionNumberModel model = regions.get(position);
        // A null entry skips binding, leaving the holder's text, flag and listener as an earlier
        // bind set them.
        if(model != null) {
            RegionViewHolder viewHolder = (RegionViewHolder) holder;
            viewHolder.titleView.setText(model.getTitle());
            // A code of 44 shows as "+44".
            viewHolder.codeView.setText("+" + model.getCode());
            Context context = viewHolder.itemView.getContext();
            // flag drawable is looked up by the icon name of the region
            int res = context.getResources().getIdentifier(model.getIcon(), "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name.
            viewHolder.flagView.setImageResource(res);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRegionClick(model);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    final class RegionViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleView;
        TextView codeView;
        ImageView flagView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.textViewContent);
            codeView = (TextView) itemView.findViewById(R.id.textViewContentCode);
            flagView = (ImageView) itemView.findViewById(R.id.imageViewFlag);
            // The shared row layout is made to show its flag view, once per holder.
            flagView.setVisibility(View.VISIBLE);
        }
    }


}
