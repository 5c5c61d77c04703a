/*
 * Adds spacing around RecyclerView items according to the layout manager. getItemOffsets picks one
 * of four routines by grid or linear manager and by orientation, and each routine fills outRect
 * edges from verticalSpacing and horizontalSpacing. Items with a negative view type get only the
 * leading-edge spacing of the first row, column or position and nothing else. A vertical grid with
 * one span is spaced as a vertical list, while a horizontal grid with one span falls through to
 * the horizontal list routine. Other layout managers, and grids with other orientations, get no
 * offsets.
 */
package com.renralio.voicebook.app.feature.aicall.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BaseMultiItemDecoration extends RecyclerView.ItemDecoration {

    public int verticalSpacing;

    public int horizontalSpacing;

    public BaseMultiItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * Used for horizontally oriented grids, where a span group is a column. The first column gets
     * left spacing and every item gets full right spacing. Top and bottom are halved between
     * neighbours so that adjacent cells add up to one full gap. Example with spanCount 3 and
     * verticalSpacing 10: span index 0 gets top 10 and bottom 5, index 1 gets 5 and 5, and index 2
     * gets top 5 and bottom 10, because (1 + 2) % 3 == 0.
     */
    public final void applyGridVerticalSpacing(GridLayoutManager layoutManager, @NonNull Rect outRect, @NonNull RecyclerView parent, int viewType, int childPosition, int spanCount, int itemCount) {
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        if (spanSizeLookup == null) return;
        int vCount = spanSizeLookup.getSpanGroupIndex(childPosition, spanCount);
        int hCount = spanSizeLookup.getSpanIndex(childPosition, spanCount);
        int spanSize = spanSizeLookup.getSpanSize(childPosition);
        if (vCount == 0) {
            outRect.left = horizontalSpacing;
        }
        if (viewType < 0) return;
        outRect.right = horizontalSpacing;
        // True when the item's span reaches the last span of its group, which also covers items
        // that cover several spans.
        if ((spanSize + hCount) % spanCount == 0) {
            //最后一个
            outRect.bottom = verticalSpacing;
        } else {
            outRect.bottom = verticalSpacing / 2;
        }
        if (hCount == 0) {
            outRect.top = verticalSpacing;
        } else {
            outRect.top = verticalSpacing / 2;
        }
    }

    /**
     * Used for vertically oriented grids, where a span group is a row. The first row gets top
     * spacing and every item gets full bottom spacing. Left and right are halved between
     * neighbours. Example with spanCount 2 and horizontalSpacing 20: span index 0 gets left 20 and
     * right 10, and index 1 gets left 10 and right 20, so the gap between them is 20.
     */
    public final void applyGridHorizontalSpacing(GridLayoutManager layoutManager, @NonNull Rect outRect, @NonNull RecyclerView parent, int viewType, int childPosition, int spanCount, int itemCount) {
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        if (spanSizeLookup == null) return;
        int vCount = spanSizeLookup.getSpanGroupIndex(childPosition, spanCount);
        int hCount = spanSizeLookup.getSpanIndex(childPosition, spanCount);
        int spanSize = spanSizeLookup.getSpanSize(childPosition);
        if (vCount == 0) {
            outRect.top = verticalSpacing;
        }
        if (viewType < 0) return;
        outRect.bottom = verticalSpacing;
        if ((spanSize + hCount) % spanCount == 0) {
            //最后一个
            outRect.right = horizontalSpacing;
        } else {
            outRect.right = horizontalSpacing / 2;
        }
        if (hCount == 0) {
            outRect.left = horizontalSpacing;
        } else {
            outRect.left = horizontalSpacing / 2;
        }
    }

    /**
     * The first item gets a leading left gap. Each item with a non-negative type gets a gap of
     * horizontalSpacing on its right and verticalSpacing above and below.
     */
    public final void applyLinearHorizontalSpacing(@NonNull Rect outRect, @NonNull RecyclerView parent, int viewType, int childPosition) {
        if (childPosition == 0) {
            outRect.left = horizontalSpacing;
        }
        if (viewType < 0) return;
        outRect.top = outRect.bottom = verticalSpacing;
        outRect.right = horizontalSpacing;
    }

    /**
     * The first item gets a leading top gap. Each item with a non-negative type gets
     * verticalSpacing below it and horizontalSpacing on both sides.
     */
    public final void applyLinearVerticalSpacing(@NonNull Rect outRect, @NonNull RecyclerView parent, int viewType, int childPosition) {
        if (childPosition == 0) {
            outRect.top = verticalSpacing;
        }
        if (viewType < 0) return;
        outRect.bottom = verticalSpacing;
        outRect.left = outRect.right = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() == null) {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The view type is read once here and passed to every routine, which use a negative type
        // to skip all but leading spacing.
        int itemViewType = adapter.getItemViewType(childPosition);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int itemCount = adapter.getItemCount();
            int spanCount = layoutManager.getSpanCount();
            if (LinearLayoutManager.VERTICAL == layoutManager.getOrientation()) {
                if (spanCount != 1) {
                    applyGridHorizontalSpacing(layoutManager, outRect, parent, itemViewType, childPosition, spanCount, itemCount);
                    return;
                } else {//当成LinearLayoutManager的情况
                    applyLinearVerticalSpacing(outRect, parent, itemViewType, childPosition);
                    return;
                }
            } else if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                if (spanCount != 1) {
                    applyGridVerticalSpacing(layoutManager, outRect, parent, itemViewType, childPosition, spanCount, itemCount);
                    return;
                }
            } else {
                return;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (LinearLayoutManager.VERTICAL == linearLayoutManager.getOrientation()) {
                applyLinearVerticalSpacing(outRect, parent, itemViewType, childPosition);
                return;
            }
        } else {
            return;
        }
        // Reached for horizontal LinearLayoutManagers and for horizontal grids with a single span.
        applyLinearHorizontalSpacing(outRect, parent, itemViewType, childPosition);
    }
}
