/*
 * Compound layout with a top and a bottom pane separated by a divider the user can drag. Dragging
 * moves the split by rewriting the LinearLayout weights of both panes from their current pixel
 * heights plus the finger's movement. The last touch position is kept in fields between touch
 * events.
 */
package com.renralio.voicebook.caption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.renralio.voicebook.R;

public class CaptionCustom extends LinearLayout {

    private LinearLayout dividerLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private LinearLayout.LayoutParams topLayoutParams;
    private LinearLayout.LayoutParams bottomLayoutParams;

    public CaptionCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_caption, this);
        topLayout = (LinearLayout) findViewById(R.id.ll_one);
        dividerLayout = (LinearLayout) findViewById(R.id.ll_two);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_three);

        // These params objects are changed in place and set back on each move so the layout is
        // redone.
        topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();

        dividerLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchCurrentY = event.getRawY();
                        //移动时候重新为控件设定权重
                        topLayoutParams.weight = topLayout.getHeight() + (touchCurrentY - touchStartY);
                        bottomLayoutParams.weight = bottomLayout.getHeight() - (touchCurrentY - touchStartY);
                        topLayout.setLayoutParams(topLayoutParams);
                        bottomLayout.setLayoutParams(bottomLayoutParams);
                        // Resetting the start to the current position makes each move apply only
                        // the distance since the previous event.
                        touchStartY = event.getRawY();

                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning true takes the whole gesture, so the move and up events keep arriving
                // here.
                return true;
            }
        });
    }

    /**
     * Fields rather than locals, because the value from one touch event must still be there when
     * the next arrives.
     */
    private float touchStartY;
    private float touchCurrentY;

}
