/*
 * Adds swipe-to-reveal actions to a list whose item holders are ArticleListAdapter.ListHolder. A
 * down event finds the item under the finger, takes the parent of its root layout as the layout to
 * scroll, and wires its share and delete buttons to the click listener. Moves scroll that layout
 * horizontally between 0 and the reveal width. An up animates it fully open or shut through the
 * Scroller, which computeScroll steps each frame. Every event still reaches RecyclerView's own
 * handling.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.app.feature.capsuji.adapter.ArticleListAdapter;

public class SwipeRecyclerView extends RecyclerView {

    private LinearLayout mForegroundLayout;
    private LinearLayout mBackgroundLayout;
    private Scroller mScroller;
    private ItemClickListener itemClickListener;

    /**
     * Reveal width in dp, converted to pixels on every touch event.
     */
    private int mMaxWidthDb = 140;
    private int downX = 0;
    private int downY = 0;
    private Context context;

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mScroller = new Scroller(context, new LinearInterpolator(context, null));
    }

    public void setMaxWidthDb(int maxWidthDb) {
        mMaxWidthDb = maxWidthDb;
    }

    private int dpToPx(Context context, int dp){
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 140 dp at density 2.625 gives 367.5 + 0.5, which
        // truncates to 368.
        return (int)(dp * density + 0.5f);
    }

    @Override
    public void computeScroll() {
        if(mScroller.computeScrollOffset()) {
            mForegroundLayout.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            if(mBackgroundLayout!=null) {
                mBackgroundLayout.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
        }
        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int maxWidth = dpToPx(context,mMaxWidthDb);
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch(e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // reset the previously swiped item
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if(mBackgroundLayout!=null) {
                    mBackgroundLayout.scrollTo(0, 0);
                    this.invalidate();
                }
                View view = findChildViewUnder(x, y);
                if (view == null) return false;

                // The cast requires every child holder to be a ListHolder.
                ArticleListAdapter.ListHolder holder = (ArticleListAdapter.ListHolder) getChildViewHolder(view);
                // Both fields point at the same layout, so the background scroll in computeScroll
                // repeats the foreground one.
                mForegroundLayout = mBackgroundLayout = (LinearLayout) holder.llroot.getParent();
                // The position is captured at touch-down, and both buttons report it through the
                // same listener, each passing itself as the view, so the listener tells them apart
                // by id.
                final int position = holder.getAdapterPosition();
                if (itemClickListener != null) {
                    holder.tvShare.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(v, position);
                        }
                    });
                    holder.tvDelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(mForegroundLayout == null) {
                    return false;
                }

                // downX and downY are overwritten at the end of every event, so each move scrolls
                // by the step since the previous event, and only steps that are mostly horizontal
                // count.
                if (Math.abs(downX - x) > 0 && Math.abs(downX - x) > Math.abs(downY - y)) {
                    // For example, with a reveal width of 385, scrollX 100 and a 30-pixel move to
                    // the left give 130, which is then clamped into 0 to maxWidth.
                    int newScrollX = downX - x + mForegroundLayout.getScrollX();
                    if (newScrollX < 0) {
                        newScrollX = 0;
                    } else if (newScrollX > maxWidth) {
                        newScrollX = maxWidth;
                    }
                    mForegroundLayout.scrollTo(newScrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(mForegroundLayout == null) {
                    return false;
                }

                int scrollX = mForegroundLayout.getScrollX();
                // The layout snaps open past half the width. With maxWidth 385, a scrollX of 192
                // closes to 0 and 193 opens to 385.
                int targetX = scrollX <= maxWidth/2 ? 0 : maxWidth;
                mScroller.startScroll(scrollX, 0, targetX - scrollX, 0);
                this.invalidate();
                break;
        }
        downX = x;
        downY = y;
        // Every event goes on to RecyclerView, so vertical list scrolling still works alongside
        // the swipe.
        return super.onTouchEvent(e);
    }

    /**
     * 点击item的分享和删除监听事件. The view passed is the tapped button, tv_share or tv_delete.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view,int position);
    }
}
