/*
 * Shows a centered, vertical empty-state placeholder built from the view_simple_empty layout, with
 * an image and a hint text underneath. Every constructor runs initView, so both child views exist
 * before either setter is used. The icon-and-hint constructor builds the view, then applies both
 * resources.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.renralio.voicebook.R;

public class SimpleEmptyView extends LinearLayout {

    public ImageView ivEmpty;
    public TextView tvEmpty;
    public Context context;

    public SimpleEmptyView(Context context) {
        this(context, null);
    }

    public SimpleEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleEmptyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public final void initView() {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // With attachToRoot true, the inflated content becomes this view's children and the call
        // returns this view, so the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_simple_empty, this, true);
        ivEmpty = view.findViewById(R.id.iv_empty);
        tvEmpty = view.findViewById(R.id.tv_empty);
    }

    /**
     * Resolves the drawable with the stored context. If it resolves to null, the current image is
     * left unchanged.
     */
    public void setIvEmpty(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null)
            ivEmpty.setImageDrawable(drawable);
    }

    public void setTvEmpty(String text) {
        tvEmpty.setText(text);
    }

    /**
     * Chains through the two-argument constructor and then the three-argument one with defStyle 0.
     * The children are inflated before the icon and hint text are set.
     */
    public SimpleEmptyView(Context context, final @DrawableRes int iconResId, final @StringRes int hintResId) {
        this(context, (AttributeSet) null);
        setIvEmpty(iconResId);
        setTvEmpty(context.getString(hintResId));
    }
}
