/*
 * A list whose rows slide left to reveal action buttons up to 140dp wide. ACTION_DOWN picks the
 * row under the finger, snaps the previously opened row shut and remembers the new row in
 * swipedLayout and lastLayout. ACTION_MOVE drags that row horizontally within the clamp. ACTION_UP
 * starts a Scroller animation that either closes the row or opens it fully, and computeScroll
 * applies each animation step to the row. lastX and lastY carry the previous event's position
 * between calls, so every step works from the distance moved since the last event.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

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

public class ArticleListRecyclerView extends RecyclerView {

    /**
     * Updated at the end of every onTouchEvent, so a move is measured from the previous event, not
     * from the down position.
     */
    public int lastX = 0;
    public int lastY = 0;

    /**
     * Both hold the row container touched at the last ACTION_DOWN; lastLayout is the one snapped
     * shut at the next down.
     */
    public LinearLayout swipedLayout;
    public LinearLayout lastLayout;

    public OnItemClickListener itemClickListener;

    public Scroller scroller;

    public Context context;

    public ArticleListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A linear interpolator makes the snap animation run at constant speed.
        scroller = new Scroller(context, new LinearInterpolator(context, null));
    }

    /**
     * Rounds to the nearest pixel; with a density of 2.625, 140dp gives 367.5 + 0.5 = 368.
     */
    public final int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs, and each frame moves the row to
        // the current offset.
        if (scroller.computeScrollOffset()) {
            swipedLayout.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (lastLayout != null)
                lastLayout.scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int s_btn_width = dpToPx(context, 140);
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The previous row closes at once, with no animation, before the new touch is
                // handled.
                if (lastLayout != null) {
                    lastLayout.scrollTo(0, 0);
                    invalidate();
                }
                View child = findChildViewUnder(x, y);
                // Returning false on a down outside any row tells the framework this view does not
                // want the rest of that gesture.
                if (null == child) return false;

                final ArticleListAdapter.ListHolder holder = (ArticleListAdapter.ListHolder) getChildViewHolder(child);
                // The parent of llroot is the container that scrolls, which moves the row content
                // and the buttons beside it.
                swipedLayout = (LinearLayout) holder.llroot.getParent();
                lastLayout = swipedLayout;
                // The position is captured when the finger goes down, and the share and delete
                // listeners report that value.
                final int position = holder.getAdapterPosition();
                if (itemClickListener != null) {

                    // Share and delete get new listeners on every down, and only while an item
                    // click listener is set.
                    holder.tvShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(holder.itemView, position);
                        }
                    });

                    holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(holder.itemView, position);
                        }
                    });
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                //滑动距离(scroll distance)
                if (swipedLayout == null) return false;
                int dis = Math.abs(lastX - x);
                int disy = Math.abs(lastY - y);
                // A move counts as a swipe only when its horizontal part is larger than its
                // vertical part, which leaves vertical drags to the list.
                if (dis > 0 && dis > disy) {
                    // Moving left increases the scroll: with the row at 50, lastX 300 and x 280,
                    // the new offset is 70.
                    int scrollX = swipedLayout.getScrollX() + lastX - x;
                    if (scrollX < 0)
                        scrollX = 0;
                    else if (scrollX > s_btn_width)
                        scrollX = s_btn_width;
                    swipedLayout.scrollTo(scrollX, 0);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                //滑动距离(scroll distance)
                if (swipedLayout == null) return false;
                final int scrollX = swipedLayout.getScrollX();
                // Snaps to the nearer end. With a width of 368, an offset of 150 gives a delta of
                // -150 and closes the row, while 250 gives 118 and opens it to 368.
                final int delta = scrollX <= s_btn_width / 2 ? -scrollX : s_btn_width - scrollX;
                scroller.startScroll(scrollX, 0, delta, 0);
                invalidate();
            }
            break;
        }
        lastX = x;
        lastY = y;
        // The event still reaches RecyclerView so normal vertical scrolling keeps working.
        return super.onTouchEvent(event);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

}
