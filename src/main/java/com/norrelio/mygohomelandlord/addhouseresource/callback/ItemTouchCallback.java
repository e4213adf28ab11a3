package com.norrelio.mygohomelandlord.addhouseresource.callback;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * An ItemTouchHelper.Callback which will handle ItemTouch related events and call
 * corresponding callback methods defined in the given {@link ItemTouchAdapter}
 * and {@link TouchViewHolder}, a layer between RecyclerView and adapter.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter adapter;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * Flags combine as bits: 15 is 1|2|4|8 for four drag directions, 3 is 1|2, and 48 is 16|32.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid: drag up, down, left and right; no swipe
            return makeMovementFlags(15, 0);
        } else {
            // List: drag up and down; swipe start and end
            return makeMovementFlags(3, 48);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types never swap places.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        //Notify the adapter of the move
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // The adapter's return value is ignored, so the move is always accepted once the types
        // match.
        return true;
    }

    /**
     * The adapter is expected to remove the item at this position.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //Notify the adapter of the dismissal
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls with swipe distance: a width of 400 and a dX of -100 give 0.75, and a
            // full width gives 0.
            float floatValue = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            //Fade out the view as it is swiped out of the parent's bounds
            viewHolder.itemView.setAlpha(floatValue);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item 
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof TouchViewHolder) {
                TouchViewHolder itemViewHolder = (TouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        // The parent runs for every state, including idle.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the swipe fade so a reused holder is not left transparent.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof TouchViewHolder) {
            TouchViewHolder itemViewHolder = (TouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
