/*
 * Shows equipment options in a RecyclerView that the user toggles on and off. Each EquipmentModel
 * names its icons and label by resource name, and onBindViewHolder looks these up at bind time. It
 * then draws the row with selected or normal colors and icons according to the model's status. A
 * tap flips that status on the model itself and redraws all rows, so the caller's models also hold
 * the current selection.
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

public final class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.EquipmentViewHolder> {
    /**
     * Shared with the caller, whose models receive the status changes made by taps.
     */
    private List<EquipmentModel> equipments;

    public EquipmentAdapter(final List<EquipmentModel> _equipments) {
        this.equipments = _equipments;
    }

    @Override
    public EquipmentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_equipment, parent,
                false);
        return new EquipmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EquipmentViewHolder holder, final int position) {

        final EquipmentModel equipment = equipments.get(position);
        if (equipment == null) {
            return;
        }

        // getIdentifier returns 0 when no resource has that name, so a result of 0 or less
        // triggers a second lookup among drawables. An icon may therefore sit in either folder.
        int normalImageId = holder.itemView.getContext().getResources().getIdentifier(equipment.getImageNormal(), "mipmap", holder.itemView.getContext().getPackageName());
        if (normalImageId <= 0) {
            normalImageId = holder.itemView.getContext().getResources().getIdentifier(equipment.getImageNormal(), "drawable", holder.itemView.getContext().getPackageName());
        }
        // The selected icon is found the same way, mipmap first, then drawable.
        int selectImageId = holder.itemView.getContext().getResources().getIdentifier(equipment.getImageSelect(), "mipmap", holder.itemView.getContext().getPackageName());
        if (selectImageId <= 0) {
            selectImageId = holder.itemView.getContext().getResources().getIdentifier(equipment.getImageSelect(), "drawable", holder.itemView.getContext().getPackageName());
        }
        // The label is a string resource named by the model.
        int textId = holder.itemView.getContext().getResources().getIdentifier(equipment.getText(), "string", holder.itemView.getContext().getPackageName());
        // Selected rows use the dark red color and unselected rows the grey one.
        int selectColor = UiUtil.getColorCompat(holder.itemView.getContext(), R.color.red_2d1f0b);
        int normalColor = UiUtil.getColorCompat(holder.itemView.getContext(), R.color.grey_b4b1ad);

        holder.imageView.setBackgroundResource(normalImageId);
        holder.nameText.setText(textId);
        // The listener captures this row's model rather than its position, so it toggles the item
        // that was tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                equipment.setStatus(!equipment.isStatus());
                // notifyDataSetChanged rebinds every visible row, and that rebind repaints the
                // tapped row's color, icon and check mark.
                notifyDataSetChanged();
            }
        });
        // The status chooses the text color, icon and check image. INVISIBLE rather than GONE
        // keeps the check image's space reserved, so the row layout does not shift when an option
        // is toggled.
        if (equipment.isStatus()) {
            holder.nameText.setTextColor(selectColor);
            holder.imageView.setBackgroundResource(selectImageId);
            holder.selectImageView.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(normalColor);
            holder.imageView.setBackgroundResource(normalImageId);
            holder.selectImageView.setVisibility(View.INVISIBLE);
        }

        // The divider is shown only for models flagged with isSeparateLine.
        if (equipment.isSeparateLine()) {
            holder.separateLine.setVisibility(View.VISIBLE);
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

    final class EquipmentViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView imageView;
        ImageView selectImageView;
        TextView nameText;
        View separateLine;

        EquipmentViewHolder(View _itemView) {
            super(_itemView);

            this.itemView = _itemView;

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            selectImageView = (ImageView) itemView.findViewById(R.id.imageViewSelect);
            nameText = (TextView) itemView.findViewById(R.id.textView);
            separateLine = itemView.findViewById(R.id.separateLine);
        }
    }
}
