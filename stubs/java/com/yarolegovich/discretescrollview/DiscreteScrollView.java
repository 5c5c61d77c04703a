// Stand-in for discrete-scrollview (com.yarolegovich.discretescrollview), not served here: only the members this app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView list whose current item sits in the middle: the first and last items can be
 * centred, the item transformer is applied on every scroll, and when scrolling stops the item
 * nearest the middle becomes the current item.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final List<OnItemChangedListener<ViewHolder>> onItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    int centred = findCentredPosition();
                    if (centred != NO_POSITION && centred != currentItem) {
                        currentItem = centred;
                        notifyCurrentItemChanged();
                    }
                }
            }
        });
    }

    private boolean isHorizontal() {
        return layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.HORIZONTAL
                ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    /** Smooth scrolls here take RecyclerView's own timing, so the given time is not used. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public ViewHolder getViewHolder(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> onItemChangedListener) {
        onItemChangedListeners.add((OnItemChangedListener<ViewHolder>) onItemChangedListener);
    }

    private void notifyCurrentItemChanged() {
        ViewHolder holder = getViewHolder(currentItem);
        for (OnItemChangedListener<ViewHolder> listener : onItemChangedListeners) {
            listener.onCurrentItemChanged(holder, currentItem);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        if (position != currentItem) {
            currentItem = position;
            post(() -> {
                centre(position, false);
                notifyCurrentItemChanged();
            });
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (getViewHolder(position) == null) {
            super.smoothScrollToPosition(position);
        }
        centre(position, true);
    }

    /** Scrolls so that the item at position is in the middle, if it is laid out. */
    private void centre(int position, boolean smooth) {
        ViewHolder holder = getViewHolder(position);
        if (holder == null) {
            return;
        }
        int delta = distanceToCentre(holder.itemView);
        if (smooth) {
            if (isHorizontal()) {
                smoothScrollBy(delta, 0);
            } else {
                smoothScrollBy(0, delta);
            }
        } else if (isHorizontal()) {
            scrollBy(delta, 0);
        } else {
            scrollBy(0, delta);
        }
    }

    private int distanceToCentre(View child) {
        if (isHorizontal()) {
            return (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
        }
        return (child.getTop() + child.getBottom()) / 2 - getHeight() / 2;
    }

    private int findCentredPosition() {
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(distanceToCentre(child));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = isHorizontal() ? child.getWidth() : child.getHeight();
            float position = size == 0 ? 0f : (float) distanceToCentre(child) / size;
            itemTransformer.transformItem(child, position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Padding of half the free room lets the first and last items reach the middle.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (isHorizontal()) {
                int pad = Math.max(0, (getWidth() - child.getWidth()) / 2);
                if (pad != getPaddingLeft() || pad != getPaddingRight()) {
                    setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                }
            } else {
                int pad = Math.max(0, (getHeight() - child.getHeight()) / 2);
                if (pad != getPaddingTop() || pad != getPaddingBottom()) {
                    setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
                }
            }
        }
        applyItemTransformation();
    }
}
