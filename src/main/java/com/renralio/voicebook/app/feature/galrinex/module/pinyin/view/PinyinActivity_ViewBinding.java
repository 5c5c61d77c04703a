/*
 * Connects PinyinActivity's tvTitle field and the back button to views in the layout, sending back
 * clicks to onViewClicked. unbind clears those references and the listener, and a second unbind
 * throws IllegalStateException.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PinyinActivity_ViewBinding implements Unbinder {
    private PinyinActivity activity;
    private View backButton;

    @UiThread
    public PinyinActivity_ViewBinding(final PinyinActivity target, View source) {
        this.activity = target;
        // Throws if tv_title is missing or is not a TextView, naming the field in the message.
        target.tvTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fl_nav_back, "method 'onViewClicked'");
        this.backButton = view;
        // DebouncingOnClickListener drops clicks that come too quickly after the previous one, so
        // a quick double tap goes back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PinyinActivity target = this.activity;
        if (target == null) {
            // The cleared activity reference is what marks the binding as used, so calling unbind
            // twice fails here.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.tvTitle = null;
            // Removes the listener so the back button no longer holds the activity through the
            // anonymous listener after unbinding.
            this.backButton.setOnClickListener((View.OnClickListener)null);
            this.backButton = null;
        }
    }
}
