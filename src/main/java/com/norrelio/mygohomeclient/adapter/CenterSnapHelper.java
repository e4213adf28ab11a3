/*
 * Makes a horizontal or vertical linear list settle so that a chosen item's decorated start edge
 * lines up with the list's padded start. findSnapView picks the target: the first visible item, or
 * the item after it when less than half of the first still shows. It picks nothing once the last
 * item is fully visible. calculateDistanceToFinalSnap turns that target into an x/y scroll offset.
 * Both methods share two lazily created orientation helpers.
 */
package com.norrelio.mygohomeclient.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

public final class CenterSnapHelper extends LinearSnapHelper {

    /**
     * Created by getVerticalHelper on first use and reused afterwards, so it stays tied to the
     * first layout manager passed in.
     */
    private OrientationHelper verticalHelper;
    /**
     * Same lazy, single-creation rule as verticalHelper, for the x axis.
     */
    private  OrientationHelper horizontalHelper;


    /**
     * Adds nothing to the inherited attach; the throws clause only restates what the superclass
     * may throw.
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {

        super.attachToRecyclerView(recyclerView);
    }
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Non-linear managers fall back to the inherited search. A linear manager that scrolls
        // horizontally uses the x helper, and any other linear manager uses the y helper.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findCenterView(layoutManager, getVerticalHelper(layoutManager));
            }
        }
        return super.findSnapView(layoutManager);
    }

    /**
     * Both values are start edges, not centers. The result is how far the child's decorated start
     * sits past the list's padded start. For example, a start of 40 with padding 16 gives 24, a
     * forward scroll of 24 pixels that leaves the child flush with the padding; a negative result
     * scrolls back.
     */
    private static int distanceToCenter(View targetView, OrientationHelper helper) {
        int childCenter = helper.getDecoratedStart(targetView) ;
        int containerCenter = helper.getStartAfterPadding();
        return childCenter- containerCenter;
    }

    /**
     * Returns null, meaning no snap, when the first position is NO_POSITION or when findLastCompletelyVisibleItemPosition() returns
     * the last adapter position.
     */
    private View findCenterView(RecyclerView.LayoutManager layoutManager,
                                OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChild = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
            //check if last item is visible
            boolean isLastItem = ((LinearLayoutManager) layoutManager)
                    .findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1);
            if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);

            // Keeps the first child when its decorated end is more than 0 and at least half of
            // its decorated measurement. Otherwise it moves on to the next position.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                if (((LinearLayoutManager) layoutManager)
                        .findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    // Example: the first visible item is at position 3 with a measurement of 100
                    // but an end of only 30 (below 50), so position 4 becomes the snap target.
                    return layoutManager.findViewByPosition(firstChild + 1);
                }
            }
        }
        return super.findSnapView(layoutManager);
    }

    /**
     * Builds the y helper on the first call only; later calls ignore their argument.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Builds the x helper on the first call only; later calls ignore their argument.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }


}
