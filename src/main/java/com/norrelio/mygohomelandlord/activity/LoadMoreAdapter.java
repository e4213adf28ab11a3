/*
 * Subclasses supply the item list and the paging call; binding shows or hides a footer view in
 * each row and sends the footer tap through a loading guard, so each tap starts at most one
 * loadMore() call.
 */
package com.norrelio.mygohomelandlord.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrelio.live.customer.R;

import java.util.List;

/**
 * Shows a "more" row under the last item and asks for the next page when it is tapped.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    int pagesize = 5;
    boolean hasMore;
    boolean isLoading = false;
    int pageIndex = 0;

    public LoadMoreAdapter() {
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Compares the holder's adapter position with the last index of getItems(): with 3 items
        // only position 2 shows the footer, and only while hasMore is true.
        if (holder.getAdapterPosition() == getItems().size() - 1 && hasMore) {
            holder.itemView.findViewById(R.id.linearLayoutMore).setVisibility(View.VISIBLE);
        } else
            holder.itemView.findViewById(R.id.linearLayoutMore).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.linearLayoutMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoading is set before loadMore() runs, so further taps are ignored while it
                // stays true.
                if (isLoading) return;
                isLoading = true;
                loadMore();
            }
        });
    }

    public abstract List<T> getItems();

    public abstract void loadMore();

}
