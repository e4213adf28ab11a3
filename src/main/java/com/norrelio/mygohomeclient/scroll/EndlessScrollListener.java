package com.norrelio.mygohomeclient.scroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 *   Scroll 事件處理
 */

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /** The minimum amount of items to have below your current scroll position, before loading more. */
    private int pageSize = 5;
    /**
     * This goes up each time the list nears its end and is reset to startPage when the item count
     * shrinks.
     */
    private int currentPage = 0;            // 目前页码
    private int previousTotal = 0;          // 上次記錄的item總數
    private boolean loading = true;         // True if we are still waiting for the last set of data to load.
    private int startPage = 0;              // 起始页码

    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(final LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;       // 取得初始layoutManager
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = 0;

        // 檢查最末item顯示位置
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemWithCount = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null); // one position per span, the largest one is used
            for (int i = 0; i < lastVisibleItemWithCount.length; i++) {
                if (i == 0) {
                    lastVisibleItem = lastVisibleItemWithCount[i];
                } else if (lastVisibleItemWithCount[i] > lastVisibleItem) {
                    lastVisibleItem = lastVisibleItemWithCount[i];
                }
            }
        } else
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // Detect loading item count change or not
        // 判斷item count是否減少
        if (totalItemCount < previousTotal) {
            // Reset page counter
            currentPage = this.startPage;
            previousTotal = totalItemCount;
            // After shrinking to zero items, the listener waits for the next growth before it can
            // trigger again.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // 是否loading item count異動狀態 Still loading ?
        if (loading && totalItemCount > previousTotal) {
            // Growth past the recorded total means the requested data arrived, so a new trigger is
            // allowed.
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isnt currently loading, we check to see if we have breached
        // the pageSize value which defines the amount of pager elements
        if (!loading &&
                (lastVisibleItem + pageSize) > totalItemCount) {
            // This fires once per load. For example, with 20 items and pageSize 5, it fires when
            // the last visible position reaches 16. loading then blocks repeats until the count
            // grows.
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /** Called when the list nears its end and more data should be loaded; subclasses override it. */
    protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
    }
}
