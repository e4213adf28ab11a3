/*
 * Fills grid animation parameters for each child so a GridLayoutAnimationController can stagger
 * the layout animation by row and column when a GridLayoutManager is in use. With any other layout
 * manager, or with no adapter, RecyclerView's default parameters are used.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * 可以执行表格动画的RecyclerView
 */

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params,
                                                   int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();

        if (adapter != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            // Parameters already attached to the layout params are reused; new ones are created
            // only on first use.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            animationParams.count = count;
            animationParams.index = index;

            int columns = ((GridLayoutManager) layoutManager).getSpanCount();

            animationParams.columnsCount = columns;
            // Integer division, so a partial last row is not counted: 10 children in 3 columns
            // give 3 rows.
            animationParams.rowsCount = count / columns;

            // Positions are counted from the last child, which always lands in the last row and
            // column. Example with 9 children in 3 columns: index 4 has inverted 4, giving column
            // 1, row 1; index 0 gives column 0, row 0.
            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
