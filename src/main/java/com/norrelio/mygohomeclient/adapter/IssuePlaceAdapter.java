/*
 * Lists places by their key text and hands a tapped place to an optional listener. Each row's
 * click handler captures its bound IssuePlaceListModel, and the listener field is checked at tap
 * time. The list passed to the constructor is kept as given and must be non-null, since
 * getItemCount reads its size.
 */
package com.norrelio.mygohomeclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.IssuePlaceListModel;

import java.util.List;

public final class IssuePlaceAdapter extends RecyclerView.Adapter<IssuePlaceAdapter.PlaceViewHolder> {
    /**
     * A null listener makes taps do nothing, and it can be assigned after rows are bound.
     */
    public OnPlaceSelectedListener listener;

    private List<IssuePlaceListModel> places;

    public IssuePlaceAdapter(final List<IssuePlaceListModel> _places) {
        this.places = _places;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_text_content, parent, false);
        return new PlaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        final IssuePlaceListModel place = places.get(position);
        // A null entry counts toward the item count but is left unbound.
        if (place == null) {
            return;
        }

        holder.placeText.setText(place.getKey());
        // The handler captures this row's model rather than its position, so it reports the place
        // that was shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onPlaceSelected(place);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    final class PlaceViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView placeText;

        public PlaceViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            placeText = (TextView) itemView.findViewById(R.id.textViewContent);
        }
    }

    /**
     * Called with the model of the tapped row.
     */
    public interface OnPlaceSelectedListener {
        void onPlaceSelected(IssuePlaceListModel place);
    }
}
