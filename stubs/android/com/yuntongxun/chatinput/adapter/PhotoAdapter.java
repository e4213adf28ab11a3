// Stand-in for the chat-input widget's photo grid adapter (outside UI code, not served); only the members this app calls.
package com.yuntongxun.chatinput.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.chatinput.model.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's cells: a photo and, in its corner, its pick number. A tap on the corner picks the
 * photo (up to 10) or drops it; a tap on the photo opens it (onPhotoClickListener, with its pick
 * number or ""). selectedPositions and selectedFiles grow and shrink together, in pick order.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public interface OnSelectCountChangedListener {
        void onSelectCountChanged(int selectedNumber);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(FileItem item, String number, PhotoViewHolder holder);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView number;

        PhotoViewHolder(FrameLayout cell, ImageView photo, TextView number) {
            super(cell);
            this.photo = photo;
            this.number = number;
        }
    }

    private static final int MAX_SELECTED = 10;

    private final List<FileItem> files;
    public List<Integer> selectedPositions = new ArrayList<>();
    public List<FileItem> selectedFiles = new ArrayList<>();
    public OnSelectCountChangedListener onSelectCountChangedListener;
    public OnPhotoClickListener onPhotoClickListener;

    public PhotoAdapter(List<FileItem> files) {
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 240;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView photo = new ImageView(context);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView number = new TextView(context);
        number.setGravity(Gravity.CENTER);
        number.setTextColor(Color.WHITE);
        number.setBackgroundColor(Color.GRAY);
        cell.addView(number, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.END));
        return new PhotoViewHolder(cell, photo, number);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        FileItem item = files.get(position);
        Glide.with(holder.photo.getContext()).load(item.getFilePath()).into(holder.photo);
        int picked = selectedPositions.indexOf(position);
        holder.number.setText(picked < 0 ? "" : String.valueOf(picked + 1));
        holder.number.setBackgroundColor(picked < 0 ? Color.GRAY : Color.rgb(0x2e, 0x7d, 0x32));
        holder.number.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            int index = selectedPositions.indexOf(at);
            if (index >= 0) {
                selectedPositions.remove(index);
                selectedFiles.remove(files.get(at));
            } else if (selectedFiles.size() < MAX_SELECTED) {
                selectedPositions.add(at);
                selectedFiles.add(files.get(at));
            } else {
                return;
            }
            notifyDataSetChanged();
            if (onSelectCountChangedListener != null) {
                onSelectCountChangedListener.onSelectCountChanged(selectedFiles.size());
            }
        });
        holder.photo.setOnClickListener(v -> {
            if (onPhotoClickListener != null) {
                int at = holder.getAdapterPosition();
                onPhotoClickListener.onPhotoClick(files.get(at), holder.number.getText().toString(), holder);
            }
        });
    }
}
