package com.renralio.voicebook.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds scroll listeners to a RecyclerView. One calls onLoadMore when scrolling stops with the last
 * item visible. The other calls onTopReached or onBottomReached each time the list newly reaches
 * an edge. smoothScrollUpBy animates an upward scroll unless the list is already at the top.
 */
public class RecyclerViewUtil {
    public static void addLoadMoreListener(RecyclerView recyclerView, OnLoadMoreListener listener) {
        // The cast requires a LinearLayoutManager to be set before this call; with another manager
        // it throws, and with none the later calls fail.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 items, the last visible position 19 gives 19 + 1 == 20, so
                    // onLoadMore fires. It fires again each time scrolling stops at the end.
                    if((lastVisiblePosition + 1) == layoutManager.getItemCount()) {
                        listener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The position is recorded on every scroll step so the idle check can use the
                // final value.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public static void addScrollEdgeListener(@NonNull RecyclerView recyclerView,
                                             final @NonNull OnScrollEdgeListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean atTop;
            private boolean atBottom;

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // 检测是否到达底部
                boolean bottom = !recyclerView.canScrollVertically(1);
                // Each flag fires only on the change from not-at-edge to at-edge. Both flags start
                // false, so when the content fits on screen the first onScrolled call reports both
                // the top and the bottom.
                if(bottom && !atBottom) {
                    listener.onBottomReached();
                }
                atBottom = bottom;
                boolean top = !recyclerView.canScrollVertically(-1);
                if(top && !atTop) {
                    listener.onTopReached();
                }
                atTop = top;
            }
        });
    }

    /**
     * 向上滚动
     * @param recyclerView
     * @param distance 距离
     */
    public static void smoothScrollUpBy(final RecyclerView recyclerView, final int distance) {
        // An offset of 0 means the list is already at the top. The distance is negated because a
        // positive dy scrolls down.
        if (null != recyclerView && recyclerView.computeVerticalScrollOffset() != 0) {
            recyclerView.smoothScrollBy(0, -distance);
        }
    }

    public interface OnScrollEdgeListener {
        void onTopReached();
        void onBottomReached();
    }
}
