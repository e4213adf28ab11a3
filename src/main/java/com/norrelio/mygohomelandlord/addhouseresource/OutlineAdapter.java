/*
 * Shows a list of file outlines, each either a real file with a preview or a numbered placeholder
 * for a file still to be picked. Callers fill the list with setOutlines, addOutline or
 * updateOutline, and each of these tells the RecyclerView what changed so only the affected rows
 * rebind. onBindViewHolder decides per row from the outline's file and URL: images load through
 * ImageLoader2, PDFs get a fixed icon, and placeholders show "n/totalCount" and the hint. Clicks
 * go to itemClickListener while clickable is true, and hideCounter and showFileName change how
 * rows are drawn.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;

import java.util.ArrayList;
import java.util.List;

public final class OutlineAdapter extends RecyclerView.Adapter {
    /**
     * Holds the outlines in display order; setOutlines swaps in the caller's list itself rather
     * than a copy.
     */
    public List<FileOutline> outlines = new ArrayList<>();
    Activity activity;
    /**
     * Denominator of the placeholder counter, so a fourth row out of six shows "4/6".
     */
    int totalCount;
    public boolean clickable = true;
    public ItemClickListener itemClickListener;
    public interface ItemClickListener {
        void onItemClick(int position);
    }
    public boolean hideCounter;
    public boolean showFileName;

    public void setOutlines(List<FileOutline> outlines) {
        // Replaces the whole list, so every row is rebound by the full data-set change below.
        this.outlines = outlines;
        notifyDataSetChanged();
    }

    public void addOutline(FileOutline outline) {
        outlines.add(outline);
        // The add runs first, so size minus one is the new item's index: a list of 3 grows to 4
        // and index 3 is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    public void updateOutline(FileOutline outline, int index) {
        // The index must already exist (0 to size minus one), since List.set does not grow the
        // list.
        outlines.set(index, outline);
        notifyItemChanged(index);
    }

    public OutlineAdapter(Activity activity, int totalCount) {
        this.activity = activity;
        this.totalCount = totalCount;
    }

    @Override
    public int getItemCount() {
        return outlines.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_choose_file, parent, false);
        return new OutlineViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OutlineViewHolder viewHolder = (OutlineViewHolder) holder;
        final FileOutline outline = outlines.get(position);

        // Only hides the counter; nothing here makes it visible again, so a hidden counter stays
        // hidden on a reused holder.
        if (hideCounter) {
            viewHolder.fileCount.setVisibility(View.INVISIBLE);
        }

        if (clickable) {
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again at click time because clickable can change after
                    // the row was bound, and the adapter position gives the row's current index
                    // even if rows were inserted since.
                    if (itemClickListener != null && clickable) {
                        itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
        } else {
            viewHolder.rootView.setOnClickListener(null);
        }

        // A row counts as real once it has either a local file or a URL; otherwise it is drawn as
        // a placeholder.
        if (outline.getFile() != null || outline.getUrl() != null) {
            // This item is a real item
            viewHolder.background.setVisibility(View.GONE);
            switch (outline.getFileType()) {
                case IMAGE:
                    // A non-empty URL wins over a local file, so an outline with both loads the
                    // remote image.
                    if (!TextUtils.isEmpty(outline.getUrl())) {
                        ImageLoader2.loadResizedImage(activity, viewHolder.preview, outline.getUrl());
                    } else {
                        ImageLoader2.loadFile((Context) activity, viewHolder.preview, outline.getFile());
                    }
                    if (showFileName) {
                        viewHolder.fileName.setVisibility(View.VISIBLE);
                        if (outline.getFile() != null) {
                            viewHolder.fileName.setText(outline.getFile().getName());
                        } else {
                            viewHolder.fileName.setText(outline.getHint());
                        }
                    } else {
                        viewHolder.fileName.setVisibility(View.GONE);
                    }
                    break;
                case PDF:
                    // Clearing Glide first stops a load still pending from this holder's earlier
                    // use from replacing the PDF icon.
                    Glide.with(activity).clear(viewHolder.preview);
                    viewHolder.preview.setImageResource(R.drawable.ic_picture_as_pdf);
                    viewHolder.fileName.setVisibility(View.VISIBLE);
                    if (outline.getFile() != null) {
                        viewHolder.fileName.setText(outline.getFile().getName());
                    } else {
                        viewHolder.fileName.setText(outline.getHint());
                    }
                    break;
            }
        } else {
            // This item is a placeholder
            String fileNumber = (viewHolder.getAdapterPosition() + 1) + "/" + totalCount;
            viewHolder.fileCount.setText(fileNumber);
            if (!TextUtils.isEmpty(outline.getHint())) {
                viewHolder.fileName.setVisibility(View.VISIBLE);
                viewHolder.fileName.setText(outline.getHint());
            } else {
                viewHolder.fileName.setVisibility(View.GONE);
            }
            viewHolder.background.setVisibility(View.VISIBLE);
            // Cancels any image load left from a previous use of this holder before blanking the
            // preview.
            Glide.with(activity).clear(viewHolder.preview);
            viewHolder.preview.setImageResource(android.R.color.transparent);
        }
    }

    /**
     * Looks up the row's views once at creation so binding only sets their content.
     */
    public final class OutlineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout background;
        ImageView preview;
        TextView fileCount;
        TextView fileName;
        View rootView;

        OutlineViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            background = (LinearLayout) itemView.findViewById(R.id.linearLayoutBackground);
            preview = (ImageView) itemView.findViewById(R.id.imageViewPreview);
            fileCount = (TextView) itemView.findViewById(R.id.textViewFileCount);
            fileName = (TextView) itemView.findViewById(R.id.textViewFileName);
        }
    }
}
