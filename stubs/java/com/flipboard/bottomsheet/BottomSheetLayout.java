// Stand-in for Flipboard bottomsheet (com.flipboard.bottomsheet), not served here: only the members this app calls.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Layout that shows a sheet view over its content, from the bottom, over a dimmed backdrop. */
public class BottomSheetLayout extends FrameLayout {

    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showWithSheetView(View sheetView) {
        if (isSheetShowing()) {
            dismissSheet();
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.argb(140, 0, 0, 0));
        dimView.setOnClickListener(v -> dismissSheet());
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                given != null ? given.height : LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (sheetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheetView.getParent()).removeView(sheetView);
        }
        addView(sheetView, lp);
        this.sheetView = sheetView;
    }

    public void dismissSheet() {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
        if (dimView != null) {
            removeView(dimView);
            dimView = null;
        }
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }
}
