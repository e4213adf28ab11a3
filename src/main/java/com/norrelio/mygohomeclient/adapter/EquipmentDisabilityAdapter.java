/*
 * Shows a list of toggleable options mixed with section title rows. getItemViewType maps each
 * model's isTitle flag to 0 for a title row or 1 for an option row. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the holder by the same type. Title rows show
 * only a label. Option rows show a label and a check image, and a tap flips the model's status and
 * redraws all rows, so the caller's models carry the selection.
 */
package com.norrelio.mygohomeclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.model.EquipmentModel;

import java.util.List;

public final class EquipmentDisabilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller, whose models receive the status changes made by taps.
     */
    private List<EquipmentModel> equipments;

    public EquipmentDisabilityAdapter(final List<EquipmentModel> _equipments) {
        this.equipments = _equipments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // View type 0 gets the title layout, and 1 or any other value gets the option layout.
        switch (viewType) {
            case 0:
                itemView = inflater.inflate(R.layout.list_item_equipment_disability_title, parent, false);
                return new TitleViewHolder(itemView);
            case 1:
                itemView = inflater.inflate(R.layout.list_item_equipment_disability, parent, false);
                return new DisabilityViewHolder(itemView);
            default:
                itemView = inflater.inflate(R.layout.list_item_equipment_disability, parent, false);
                return new DisabilityViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the model on every call, so an item whose isTitle flag changes
        // needs the other holder after the next notify.
        return equipments.get(position).isTitle() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final EquipmentModel equipment = equipments.get(position);
        // A null entry is left unbound.
        if (equipment == null) {
            return;
        }

        // The same type chose the holder in onCreateViewHolder, so the casts below match the
        // holder class.
        switch (getItemViewType(position)) {
            case 0:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // The title text is a string resource looked up by the name the model gives.
                int titleTextId = titleViewHolder.itemView.getContext().getResources().getIdentifier(equipment.getText(), "string", titleViewHolder.itemView.getContext().getPackageName());
                titleViewHolder.titleText.setText(titleTextId);
                break;
            case 1:
                DisabilityViewHolder disabilityViewHolder = (DisabilityViewHolder)holder;
                int disabilityTextId = disabilityViewHolder.itemView.getContext().getResources().getIdentifier(equipment.getText(), "string", disabilityViewHolder.itemView.getContext().getPackageName());
                // Selected options use the dark red color and unselected ones the grey color.
                int selectColor = UiUtil.getColorCompat(disabilityViewHolder.itemView.getContext(), R.color.red_2d1f0b);
                int normalColor = UiUtil.getColorCompat(disabilityViewHolder.itemView.getContext(), R.color.grey_b4b1ad);
                disabilityViewHolder.nameText.setText(disabilityTextId);
                // A tap flips the captured model's status and rebinds all rows, so the colors and
                // check image follow the new status.
                disabilityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        equipment.setStatus(!equipment.isStatus());
                        notifyDataSetChanged();
                    }
                });
                // Unselected options hide the check image with INVISIBLE, so its space stays
                // reserved and the row layout does not shift.
                if (equipment.isStatus()) {
                    disabilityViewHolder.nameText.setTextColor(selectColor);
                    disabilityViewHolder.selectImage.setVisibility(View.VISIBLE);
                } else {
                    disabilityViewHolder.nameText.setTextColor(normalColor);
                    disabilityViewHolder.selectImage.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return equipments.size();
    }

    /**
     * Each item's id is its position.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Holder for option rows, with a check image and a label.
     */
    final class DisabilityViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView selectImage;
        TextView nameText;

        DisabilityViewHolder(final View itemView) {
            super(itemView);

            this.itemView = itemView;

            selectImage = (ImageView) itemView.findViewById(R.id.imageViewSelect);
            nameText = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Holder for title rows. It reads the same textView id as the option layout, but from its own
     * layout.
     */
    final class TitleViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleText;

        TitleViewHolder(final View itemView) {
            super(itemView);

            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
