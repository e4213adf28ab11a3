/*
 * Shows filter options as toggle chips, each bound from a SimpleFilterModel whose selected flag is
 * the only selection state. A tap flips that model's flag, rebinds every row through
 * notifyDataSetChanged, and then tells the optional listener the tapped position, so the listener
 * already sees the new flag. Selected chips get a colored background chosen by whether UserPrefs
 * reports a landlord, plus white text; unselected chips get a grey background and grey text.
 */
package com.norrelio.mygohomeclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.SimpleFilterModel;

import java.util.List;

public final class FilterTypeAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference and is read on every layout through getItemCount, so it
     * must not be null.
     */
    public List<SimpleFilterModel> types;
    Context context;

    /**
     * Optional; when null, taps still toggle the chip but nobody is told.
     */
    public OnTypeSelectedListener listener;

    public FilterTypeAdapter(Context context, List<SimpleFilterModel> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_type, parent, false);
        TypeViewHolder vh = new TypeViewHolder(view);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SimpleFilterModel type = types.get(position);
        // Null entries still count toward getItemCount but are not bound here.
        if (type == null) {
            return;
        }
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;

        // The handler captures this bind's model and position, and each rebind replaces it, so a
        // recycled row always toggles the model it currently shows.
        typeViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.isSelected()) {
                    type.setSelected(false);
                } else {
                    type.setSelected(true);
                }

                // Rebinds all rows so the tapped chip repaints in its new state before the
                // listener runs.
                notifyDataSetChanged();


                if (listener != null) {
                    listener.onTypeSelected(position);
                }
            }
        });
        typeViewHolder.typeText.setText(type.getScriptText());
        // Background and text color are set in both branches because a recycled view keeps the
        // styling from its previous item.
        if (type.isSelected()) {
            if (UserPrefs.isLandlord()) {
                typeViewHolder.typeText.setBackgroundResource(R.drawable.btn_orande_shape_normal);
            } else {
                typeViewHolder.typeText.setBackgroundResource(R.drawable.btn_red_shape_normal);
            }

            // The white color comes from the cn.jiguang.imui library's resources rather than this
            // app's.
            typeViewHolder.typeText.setTextColor(UiUtil.getColorCompat(context, cn.jiguang.imui.R.color.white));
        } else {
            typeViewHolder.typeText.setBackgroundResource(R.drawable.background_grey_d8_radius_33);
            typeViewHolder.typeText.setTextColor(UiUtil.getColorCompat(context, R.color.grey_dddddd));

        }
    }

    @Override
    public final int getItemCount() {
        return types.size();
    }

    private final class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        private View rootView;

        TypeViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            typeText = (TextView) rootView.findViewById(R.id.textViewType);
        }
    }

    /**
     * Fired after a chip's selected flag has been flipped, with that chip's adapter position.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(int position);
    }
}
