/*
 * Shows a grid of photo items as Glide thumbnails and lets the user select several, up to
 * maxSelect. Selection is kept in two lists that grow together in the order photos were picked:
 * selectedPositions holds adapter positions and selectedItems holds the items. Each selected
 * photo's badge shows its 1-based place in that order. Tapping the tick area selects or deselects
 * and reports the new count to selectionListener, and tapping the photo passes the item, its badge
 * text and its holder to editListener.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageOptions;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.yuntongxun.chatinput.model.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display photos and manage selection. Supports multiple selection.
 */
public final class PhotoSelectAdapter extends RecyclerView.Adapter {
    List<FileItem> items = new ArrayList<>();
    /**
     * Kept in step with selectedPositions: both gain and lose an entry on the same click.
     */
    List<FileItem> selectedItems = new ArrayList<>();
    List<Integer> selectedPositions = new ArrayList<>();
    SelectionChangeListener selectionListener;
    ItemEditListener editListener;
    /**
     * Upper bound on selectedItems; once reached, further select taps are ignored.
     */
    int maxSelect;
    /**
     * Taken from the parent in onCreateViewHolder and used by Glide when binding, so binding
     * relies on a holder having been created first.
     */
    private Context context;

    public PhotoSelectAdapter(List<FileItem> items, int maxSelect) {
        this.maxSelect = maxSelect;
        // A null list leaves the empty default in place, so getItemCount returns 0 instead of
        // failing.
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type's code is the view type, though every type inflates the same layout.
        return items.get(position).getType().getCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_select_test, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

        FileItem item = items.get(position);

        Glide.with(context)
                .load(item.getFilePath())
                .apply(ImageOptions.thumbnailOptions)
                .into(viewHolder.photoImage);

        if (selectedPositions.contains(position)) {
            viewHolder.tickImage.setImageResource(R.drawable.checkbox_background_circle_green);
            // Badge number is the position's place in selection order plus one: with
            // selectedPositions [7, 2], the photo at position 2 shows "2".
            viewHolder.selectedNumberText.setText(String.valueOf(selectedPositions.indexOf(position) + 1));
        } else if (viewHolder.selectedNumberText.length() != 0) {
            // Reset selection shown by a recycled view
            viewHolder.tickImage.setImageResource(R.drawable.checkbox_background_circle_grey);
            viewHolder.selectedNumberText.setText("");
        }

        item.getType();

        viewHolder.tickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewHolder.getAdapterPosition();
                // A row counts as selected if its badge has text or its position is recorded, so a
                // tap on either kind of row deselects.
                if (viewHolder.selectedNumberText.length() != 0 || selectedPositions.contains(position)) {
                    // Deselect
                    viewHolder.setIsRecyclable(true);
                    // Boxing to Integer makes this remove the matching value; remove(int) would
                    // remove by index instead.
                    selectedPositions.remove(Integer.valueOf(position));
                    selectedItems.remove(items.get(position));
                    viewHolder.tickImage.setImageResource(R.drawable.checkbox_background_circle_grey);
                    viewHolder.selectedNumberText.setText("");
                    // Rebinds every row so the remaining badges renumber: with [4, 9, 1] selected,
                    // removing 4 makes 9 show "1" and 1 show "2".
                    notifyDataSetChanged();
                } else {
                    // Select
                    if (selectedItems.size() >= maxSelect) {
                        // Returns before the listener call, so a rejected select reports nothing.
                        return;
                    }
                    // Keeps this holder out of recycling while it shows a selection.
                    viewHolder.setIsRecyclable(false);
                    selectedPositions.add(position);
                    selectedItems.add(items.get(position));
                    viewHolder.tickImage.setImageResource(R.drawable.checkbox_background_circle_green);
                    // After the add, the list size equals the new item's place in the order, so
                    // the third pick shows "3".
                    viewHolder.selectedNumberText.setText(String.valueOf(selectedItems.size()));
                }
                if (selectionListener != null) {
                    // Reports the number of selected photos, not the change.
                    selectionListener.onSelectionChanged(selectedPositions.size());
                }
            }
        });

        viewHolder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                new StringBuilder().append(viewHolder.selectedNumberText.length()).append(" ***p ").append(position);
                Logger.logWarn();
                // The order argument is the badge text, or an empty string when the photo is not
                // selected.
                editListener.onItemEdit(items.get(position), viewHolder.selectedNumberText.length() == 0 ? "" : viewHolder.selectedNumberText.getText().toString(), viewHolder);
            }
        });
    }

    public interface SelectionChangeListener {
        /**
         * Receives the count of selected photos after each select or deselect.
         */
        void onSelectionChanged(int size);
    }

    public interface ItemEditListener {
        /**
         * Receives the tapped item, its selection badge text (empty if unselected) and the holder
         * that showed it.
         */
        void onItemEdit(FileItem item, String order, PhotoViewHolder viewHolder);
    }

    /**
     * Looks up each grid cell's views once when the holder is created.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        TextView durationText;
        ImageView photoImage;
        ImageView shadowImage;
        ImageView tickImage;
        TextView selectedNumberText;
        FrameLayout tickContainer;
        View rootView;

        PhotoViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            durationText = (TextView) itemView.findViewById(R.id.text_photoselect_duration);
            photoImage = (ImageView) itemView.findViewById(R.id.image_photoselect_photo);
            shadowImage = (ImageView) itemView.findViewById(R.id.image_photoselect_shadow);
            tickImage = (ImageView) itemView.findViewById(R.id.imageView_photoselect_tick);
            selectedNumberText = (TextView) itemView.findViewById(R.id.textViewSelectedNumber);
            tickContainer = (FrameLayout) itemView.findViewById(R.id.frameLayout_photoselect_tick);
        }
    }
}
