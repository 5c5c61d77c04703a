/*
 * Hosts an inflated child layout inside a FrameLayout and keeps references to that child and to
 * the thumb view found in it. Every constructor calls initView, so both fields are set and the
 * child is attached as soon as the view is built.
 */
package com.renralio.voicebook.core.service.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

public class ScrollBar extends FrameLayout {
    public View thumbView;
    public View inflatedView;

    public ScrollBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ScrollBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScrollBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with a null parent drops the layout's own root layout parameters. addView then
        // gives the child this container's default parameters.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_scroll_bar_inflated, null);
        thumbView = inflatedView.findViewById(R.id.vi_thumb);
        addView(inflatedView);
    }


    public void setRecycleView(RecyclerView rv_categories) {
    }
}
