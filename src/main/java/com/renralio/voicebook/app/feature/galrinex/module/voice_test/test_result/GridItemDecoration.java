/*
 * Adds spacing below and to the right of each cell in a grid RecyclerView, leaving no right
 * spacing on the last column and no bottom spacing on the last row. The constructor works out how
 * many items sit in the last row from the item count and span count, and getItemOffsets compares
 * each child's layout position against that.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.DensityUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public int itemCount = 0;
    public int spanCount = 0;
    public final static int columnSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 0);
    public final static int rowSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 13);

    public int lastRowCount = 0;

    public GridItemDecoration(int itemCount, int spanCount) {
        this.itemCount = itemCount;
        this.spanCount = spanCount;
        // This is the number of items in the last row. With 14 items over 6 columns, 14 % 6 = 2,
        // so positions 12 and 13 are the last row. A full last row, such as 12 items, gives 0,
        // which the next line turns into 6.
        lastRowCount = itemCount % spanCount;
        lastRowCount = lastRowCount == 0 ? spanCount : lastRowCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int left = 0;
        int right = columnSpacing;
        int top = 0;
        int bottom = rowSpacing;

        if ((position + 1) % spanCount == 0) {//最后一列
            right = 0;
        } else{
            right = columnSpacing;
        }

        if (position >= itemCount - lastRowCount) {//最后一行
            bottom = 0;
        } else {
            bottom = rowSpacing;
        }
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
