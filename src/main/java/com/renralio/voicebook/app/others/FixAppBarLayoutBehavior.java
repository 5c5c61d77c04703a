/*
 * An app bar behavior that runs the normal nested scroll handling and then ends a fling once the
 * bar is fully expanded or fully collapsed. Both scroll callbacks pass their vertical delta to
 * stopScrollAtEdge, which acts only on non-touch scrolls, so finger drags behave as before.
 */
package com.renralio.voicebook.app.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopScrollAtEdge(dyUnconsumed, abl, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // The pre-scroll path passes the full requested dy, not only the part left unconsumed.
        stopScrollAtEdge(dy, child, target, type);
    }

    public final void stopScrollAtEdge(int dyUnconsumed, AppBarLayout abl, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // The offset is 0 when fully expanded and minus the total scroll range when fully
            // collapsed. With a range of 200, a fling with positive dy at offset -200 is stopped,
            // and so is one with negative dy at offset 0.
            int currentOffset = getTopAndBottomOffset();
            if ((dyUnconsumed < 0 && currentOffset == 0)
                    || (dyUnconsumed > 0 && currentOffset == -abl.getTotalScrollRange())) {
                // 在非触摸情况下导致 AppBarLayout 完全展开或折叠时，用 stopNestedScroll() 来阻止该次 fling
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
