/*
 * A ScrollView whose touch scrolling can be switched off. While scrollEnabled is false,
 * onTouchEvent consumes each event without passing it to ScrollView, so drags do not scroll.
 * setScrollEnable and the public field change the same flag.
 */
package com.renralio.voicebook.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NewScrollView extends ScrollView{

    public boolean scrollEnabled = true; /* 是否支持滚动 */

    public NewScrollView(Context context) {
        super(context);
    }

    public NewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollEnable(boolean isEnable) {
        scrollEnabled = isEnable;
    }
}
