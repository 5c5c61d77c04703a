// Stand-in for quicksidebar (com.bigkoo.quicksidebar), not served here: only the members this app calls.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The bubble beside the side bar that shows the letter being touched, at that letter's height. */
public class QuickSideBarTipsView extends View {

    private String mText;
    private float mCenterY;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(Color.GRAY);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text, int position, float y) {
        mText = text;
        mCenterY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText == null) {
            return;
        }
        float radius = Math.min(getWidth() / 2f, 30 * getResources().getDisplayMetrics().density);
        float cx = getWidth() - radius;
        float cy = Math.max(radius, Math.min(getHeight() - radius, mCenterY));
        canvas.drawCircle(cx, cy, radius, mBgPaint);
        canvas.drawText(mText, cx, cy + mTextPaint.getTextSize() / 3, mTextPaint);
    }
}
