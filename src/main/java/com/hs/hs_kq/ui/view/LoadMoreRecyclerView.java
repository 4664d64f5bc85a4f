/*
 * Watches scroll events and calls the listener once each time a downward scroll brings the
 * adapter's last item into view. atEnd carries the previous event's state, so staying at the
 * bottom fires nothing more until the last item has left the view and come back.
 */
package com.hs.hs_kq.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for the next page when scrolled down to its last item.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LoadMoreListener loadMoreListener;
    // 上次滚动时最后一项是否可见，到达底部时只触发一次
    private boolean atEnd;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only LinearLayoutManager (including its subclasses) is supported; with any other layout
        // manager, or no adapter, the listener is never called.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // With 15 items, reachedEnd is true once position 14 is the last visible one.
        boolean reachedEnd = last == getAdapter().getItemCount() - 1;
        // dy > 0 limits this to downward scrolls, and !atEnd limits it to the event that first
        // reaches the end.
        if (dy > 0 && reachedEnd && !atEnd && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        // Updated on every event, so scrolling away from the end re-arms the trigger.
        atEnd = reachedEnd;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
