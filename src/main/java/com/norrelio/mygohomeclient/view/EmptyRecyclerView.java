/*
 * Switches between the list and a separate empty view depending on whether the adapter has items.
 * setAdapter moves one observer from the old adapter to the new one and checks the state at once;
 * each change notification checks it again. The list is GONE and the empty view VISIBLE when the
 * count is 0, and the reverse otherwise. If no empty view is set, only the list's own visibility
 * changes.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
    View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs a non-null adapter; it is reached only from setAdapter with a non-null adapter or from
     * the observer registered on one.
     */
    final void updateEmptyState() {
        if (getAdapter().getItemCount() == 0) {
            setVisibility(View.GONE);
            setEmptyViewVisible(true);
        } else {
            setVisibility(View.VISIBLE);
            setEmptyViewVisible(false);
        }
    }

    /**
     * A single shared instance, so the object that was registered is the one that gets
     * unregistered when the adapter is replaced.
     */
    final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }
    };

    @Override
    public void setAdapter(Adapter newAdapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(newAdapter);

        // Setting a null adapter leaves the visibility of both views as it was.
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(observer);
            updateEmptyState();
        }
    }

    /**
     * Call this before setAdapter, or the first check finds no empty view to show; later
     * notifications pick it up.
     */
    public void setEmptyView(View v) {
        emptyView = v;
    }

    private void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
