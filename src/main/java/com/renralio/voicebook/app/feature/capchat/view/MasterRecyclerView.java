/*
 * Lets the rows of the room list be swiped sideways to reveal up to 100 dp on the right, then
 * settle fully open or closed. On touch down, onTouchEvent picks the touched row into rowLayout
 * and openedRow, and a move scrolls that row. On release it starts a Scroller, and computeScroll
 * applies the scroller's positions each frame. Rows must come from
 * MasterListAdapter.SelfRoomHolder holders whose main layout's parent is a LinearLayout. A touch
 * down also wires that row's join text to the item click listener.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.app.feature.capchat.adapter.MasterListAdapter;

public class MasterRecyclerView extends RecyclerView {
    /**
     * Position of the previous touch event, used to get the change since then.
     */
    public int lastY = 0;
    public int lastX = 0;
    //持有scroller类对象.
    public Scroller scroller;
    /**
     * openedRow is reset to closed on the next touch down, and rowLayout is the row being dragged
     * or settled; both are set to the same layout on each down.
     */
    public LinearLayout openedRow;
    public LinearLayout rowLayout;
    public Context context;

    public OnItemClickListener itemClickListener;

    public MasterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller=new Scroller(context,new LinearInterpolator(context,null));
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 100 dp gives 275 + 0.5, which truncates to
     * 275.
     */
    public final int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void computeScroll() {
        // While a settle is running, each frame moves the row to the scroller's current x. Calling
        // invalidate on every pass keeps computeScroll being called.
        if (scroller.computeScrollOffset()) {
            rowLayout.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (openedRow != null) {
                openedRow.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
        }
        invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The reveal width, 100 dp in pixels, is recomputed on every event.
        int width=dpToPx(context,100);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {//被点击
                // Any settle in progress is frozen, and the previously opened row snaps back to
                // closed before a new row is picked.
                scroller.abortAnimation();
                //滑动时候再往右，直接重置之前的contact(还原)
                if (openedRow != null) {
                    openedRow.scrollTo(0, 0);
                    invalidate();
                }

                //滑动时候，再滑动到另一个contact
                View view = findChildViewUnder(x, y);
                // Returning false on a down outside any row leaves rowLayout unchanged and means
                // this view gets no more events for that gesture.
                if (view == null) {
                    return false;
                }
                final MasterListAdapter.SelfRoomHolder holder = (MasterListAdapter.SelfRoomHolder) getChildViewHolder(view);
                // The row that slides is the parent of the holder's main layout, not the item view
                // itself.
                rowLayout=openedRow=(LinearLayout)holder.mainLayout.getParent();
                final int position=holder.getAdapterPosition();
                if(itemClickListener!=null){
                    // The join text's listener is set again on every down and captures the
                    // position at that moment.
                    holder.joinText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(holder.itemView,position);
                        }
                    });
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {//触碰移动
                if(rowLayout==null){
                    return false;
                }
                // Only mostly horizontal moves slide the row. Moving left from x 200 to 170 adds
                // 30, so a scroll of 50 becomes 80, clamped into 0..width.
                if (Math.abs(lastX - x)> 0) {
                    if (Math.abs(lastX - x) > Math.abs(lastY - y)) {
                        int newScrollX = rowLayout.getScrollX() + lastX - x;
                        if (newScrollX < 0) {
                            newScrollX = 0;
                        }
                        else if (newScrollX > width) {
                            newScrollX = width;
                        }
                        rowLayout.scrollTo(newScrollX, 0);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:{//离开
                if (rowLayout == null) {
                    return false;
                }
                int scrollX = rowLayout.getScrollX();
                int newScrollX = 0;
                // Past half the width the row opens fully, otherwise it closes: with a width of
                // 275, a scrollX of 140 settles at 275 and 137 settles at 0.
                if (scrollX > width / 2) {
                    newScrollX = width;
                }
                // The scroller runs with its default duration, and computeScroll moves the row
                // along the way.
                scroller.startScroll(scrollX, 0, newScrollX - scrollX, 0);
                invalidate();
                break;
            }

        }
        // Stored for every action so the next event compares against this one.
        lastX = x;
        lastY = y;

        // The superclass still gets every event, so the list's own vertical scrolling works
        // alongside the row swipe.
        return super.onTouchEvent(ev);
    }
    public static OnItemClickListener getItemClickListener(MasterRecyclerView masterRecyclerView){
        return masterRecyclerView.itemClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
