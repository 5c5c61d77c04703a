/*
 * Forwards layout, measurement, recycling and scrolling calls to one held
 * RecyclerView.LayoutManager, and adds helpers that fetch a view for an adapter position, attach
 * and measure it, and report its measured size including margins. The size helpers read measured
 * values, so they reflect a view only after it has been measured, as addAndMeasureView does.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManagerWrapper {
    /**
     * Public and non-final, so callers can swap the delegate that every method here forwards to.
     */
    public RecyclerView.LayoutManager layoutManager;

    public LayoutManagerWrapper(@NonNull RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void attachView(View child) {
        layoutManager.attachView(child);
    }

    public void detachAndScrapAttachedViews(RecyclerView.Recycler recycler) {
        layoutManager.detachAndScrapAttachedViews(recycler);
    }

    public void detachAndScrapView(View child, RecyclerView.Recycler recycler) {
        layoutManager.detachAndScrapView(child, recycler);
    }

    public void detachView(View child) {
        layoutManager.detachView(child);
    }

    public View getChildAt(int index) {
        return layoutManager.getChildAt(index);
    }

    public int getChildCount() {
        return layoutManager.getChildCount();
    }

    public int getHeight() {
        return layoutManager.getHeight();
    }

    public int getItemCount() {
        return layoutManager.getItemCount();
    }

    public View addAndMeasureView(int pos, RecyclerView.Recycler recycler) {
        // The recycler returns a scrapped or cached view for this position when it has one,
        // otherwise a newly bound one.
        View view = recycler.getViewForPosition(pos);
        layoutManager.addView(view);
        // Zero used width and height means the child is measured against the whole available
        // space.
        layoutManager.measureChildWithMargins(view, 0, 0);
        return view;
    }

    public int getDecoratedHeightWithMargins(View view) {
        // The cast needs MarginLayoutParams, which params from a RecyclerView layout manager
        // extend. Example: decorated height 100 with margins 8 and 4 gives 112.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    public int getDecoratedWidthWithMargins(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    public int getPosition(View view) {
        return layoutManager.getPosition(view);
    }

    public int getWidth() {
        return layoutManager.getWidth();
    }

    public void layoutDecorated(View view, int left, int top, int right, int bottom) {
        // The bounds passed here must include the child's margins, because the call is the
        // margin-aware variant.
        layoutManager.layoutDecoratedWithMargins(view, left, top, right, bottom);
    }

    public void offsetChildrenHorizontal(int dx) {
        layoutManager.offsetChildrenHorizontal(dx);
    }

    public void offsetChildrenVertical(int dy) {
        layoutManager.offsetChildrenVertical(dy);
    }

    public void recycleView(View view, RecyclerView.Recycler recycler) {
        // Goes straight to the recycler, bypassing the layout manager.
        recycler.recycleView(view);
    }

    public void removeAllViews() {
        layoutManager.removeAllViews();
    }

    public void removeAndRecycleAllViews(RecyclerView.Recycler recycler) {
        layoutManager.removeAndRecycleAllViews(recycler);
    }

    public void requestLayout() {
        layoutManager.requestLayout();
    }

    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        layoutManager.startSmoothScroll(smoothScroller);
    }
}
