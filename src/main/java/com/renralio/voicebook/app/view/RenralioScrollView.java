/*
 * ScrollView that reports each scroll position change to one optional listener, passing the new
 * and old horizontal and vertical offsets unchanged.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RenralioScrollView extends ScrollView {

    public OnScrollChangedListener scrollListener;

    public RenralioScrollView(Context context) {
        super(context);
    }

    public RenralioScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenralioScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent's handling runs first. The listener is called only when one is set, and
        // setting a new one replaces the old one.
        super.onScrollChanged(l, t, oldl, oldt);

        if(null != scrollListener) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }
}
