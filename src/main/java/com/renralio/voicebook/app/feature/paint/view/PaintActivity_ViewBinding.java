/*
 * Binds PaintActivity's layout views to its fields and sends clicks on eleven views to the
 * activity's single onViewClicked(View) handler. The constructor looks up each id in the source
 * view and casts it to the field's type. For each clickable view it also keeps the view in a field
 * of this class, so the listener can be removed later. unbind() undoes this: it clears the
 * activity's view fields and every listener, and it works only once, because a second call finds
 * target already null and throws.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;

public class PaintActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It is set to null by unbind(), and that null is how a
     * repeated unbind is detected.
     */
    public PaintActivity target;

    /**
     * Views that got click listeners, kept only so unbind() can detach them. The first seven are
     * also assigned to activity fields; firstClickView to fourthClickView are click targets only.
     */
    public View viewFontSizeOne;
    public View viewFontSizeTwo;
    public View viewFontSizeThree;
    public View viewPaint;
    public View viewPaintRotate;
    public View viewPaintStyle;
    public View viewOpenFloat;
    public View firstClickView;
    public View secondClickView;
    public View thirdClickView;
    public View fourthClickView;

    /**
     * Must run on the UI thread after the activity's layout is in place, because every id is
     * looked up in source. Butterknife's required lookups throw when an id is missing or the view
     * has the wrong type, and the quoted description names the field or method in that error.
     */
    @UiThread
    public PaintActivity_ViewBinding(PaintActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_1, "field 'tabLayout'", TabLayout.class);
        target.etInputPaint = Utils.findRequiredViewAsType(source, R.id.et_input_paint, "field 'etInputPaint'", EditText.class);
        // One local variable is reused for each view that needs both a field and a click listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_font_size_one, "field 'tvFontSizeOne' and method 'onViewClicked'");
        target.tvFontSizeOne = Utils.castView(view, R.id.tv_font_size_one, "field 'tvFontSizeOne'", TextView.class);
        viewFontSizeOne = view;
        // Every listener forwards to the same onViewClicked, which tells the views apart by the
        // clicked view's id. The debouncing base class filters rapid repeat clicks before doClick
        // runs. The listener captures the constructor's target parameter, not this.target, so
        // clearing this.target alone would not release the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_font_size_two, "field 'tvFontSizeTwo' and method 'onViewClicked'");
        target.tvFontSizeTwo = Utils.castView(view, R.id.tv_font_size_two, "field 'tvFontSizeTwo'", TextView.class);
        viewFontSizeTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_font_size_three, "field 'tvFontSizeThree' and method 'onViewClicked'");
        target.tvFontSizeThree = Utils.castView(view, R.id.tv_font_size_three, "field 'tvFontSizeThree'", TextView.class);
        viewFontSizeThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.clStyle = Utils.findRequiredViewAsType(source, R.id.cl_style, "field 'clStyle'", ConstraintLayout.class);
        // mPaintRotate is bound as a field only and gets no click listener, unlike mPaint just
        // below.
        target.mPaintRotate = Utils.findRequiredViewAsType(source, R.id.paint_rotate, "field 'mPaintRotate'", ShareView.class);
        view = Utils.findRequiredView(source, R.id.paint, "field 'mPaint' and method 'onViewClicked'");
        target.mPaint = Utils.castView(view, R.id.paint, "field 'mPaint'", ShareView.class);
        viewPaint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_paint_rotate, "field 'tvPaintRotate' and method 'onViewClicked'");
        target.tvPaintRotate = Utils.castView(view, R.id.tv_paint_rotate, "field 'tvPaintRotate'", TextView.class);
        viewPaintRotate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_paint_style, "field 'tvPaintStyle' and method 'onViewClicked'");
        target.tvPaintStyle = Utils.castView(view, R.id.tv_paint_style, "field 'tvPaintStyle'", TextView.class);
        viewPaintStyle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_open_float, "field 'ivOpenFloat' and method 'onViewClicked'");
        target.ivOpenFloat = Utils.castView(view, R.id.iv_open_float, "field 'ivOpenFloat'", ImageView.class);
        viewOpenFloat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mBannerContainer'", FrameLayout.class);
        target.imgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'imgLine'", ImageView.class);
        // These four ids have no field in the activity. They are looked up only to attach the
        // click handler, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.btn_paint_1, "method 'onViewClicked'");
        firstClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_6, "method 'onViewClicked'");
        secondClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_paint_2, "method 'onViewClicked'");
        thirdClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_request_record_permission, "method 'onViewClicked'");
        fourthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Reads and clears target first, so any later call fails the null check instead of touching
     * views that are already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        PaintActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views so they do not outlive the view hierarchy.
        target.tabLayout = null;
        target.etInputPaint = null;
        target.tvFontSizeOne = null;
        target.tvFontSizeTwo = null;
        target.tvFontSizeThree = null;
        target.clStyle = null;
        target.mPaintRotate = null;
        target.mPaint = null;
        target.rvColor = null;
        target.tvPaintRotate = null;
        target.tvPaintStyle = null;
        target.ivOpenFloat = null;
        target.mBannerContainer = null;
        target.imgLine = null;

        // Detaching each listener removes the activity reference the listener captured. Nulling
        // the stored view afterwards also leaves this binding holding no views.
        viewFontSizeOne.setOnClickListener(null);
        viewFontSizeOne = null;
        viewFontSizeTwo.setOnClickListener(null);
        viewFontSizeTwo = null;
        viewFontSizeThree.setOnClickListener(null);
        viewFontSizeThree = null;
        viewPaint.setOnClickListener(null);
        viewPaint = null;
        viewPaintRotate.setOnClickListener(null);
        viewPaintRotate = null;
        viewPaintStyle.setOnClickListener(null);
        viewPaintStyle = null;
        viewOpenFloat.setOnClickListener(null);
        viewOpenFloat = null;
        firstClickView.setOnClickListener(null);
        firstClickView = null;
        secondClickView.setOnClickListener(null);
        secondClickView = null;
        thirdClickView.setOnClickListener(null);
        thirdClickView = null;
        fourthClickView.setOnClickListener(null);
        fourthClickView = null;
    }
}
