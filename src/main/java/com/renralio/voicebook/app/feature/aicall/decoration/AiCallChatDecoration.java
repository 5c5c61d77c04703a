/*
 * Draws a solid coloured divider of fixed height below every RecyclerView item except the last.
 * getItemOffsets reserves space under each non-last item and onDraw fills that same space with the
 * paint. Both steps use the same height and the same last-item test, so they stay aligned.
 */
package com.renralio.voicebook.app.feature.aicall.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AiCallChatDecoration extends RecyclerView.ItemDecoration {
    public Paint paint;

    public int height;

    public AiCallChatDecoration( @ColorInt int color,  int height) {
        paint = new Paint();
        paint.setColor(color);
        this.height = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childHolderPosition = parent.getChildAdapterPosition(view);
        // The last item is judged against state.getItemCount(), so it gets no bottom gap and no
        // divider.
        if (childHolderPosition != state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int lastStateCount = state.getItemCount() - 1;
        for (int index = 0; index < parent.getChildCount(); index++) {
            View view = parent.getChildAt(index);
            if (lastStateCount == parent.getChildAdapterPosition(view)) continue;
            drawDivider(c, view);
        }
    }

    public final void drawDivider(Canvas c, View view) {
        int left = view.getLeft();
        int right = view.getRight();
        // The rectangle starts at the child's bottom edge, inside the gap reserved above, and
        // spans the child's width rather than the parent's.
        int top = view.getBottom();
        c.drawRect(left, top, right, top + height, paint);
    }
}
