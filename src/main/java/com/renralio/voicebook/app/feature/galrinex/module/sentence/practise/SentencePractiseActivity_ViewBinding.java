/*
 * Connects a SentencePractiseActivity to its layout. It looks up the title, list, back and
 * settings views by id, stores them in the activity's fields, and sends clicks on back and
 * settings to the activity's onViewClicked. unbind reverses all of this and may be called only
 * once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SentencePractiseActivity_ViewBinding implements Unbinder {
    public SentencePractiseActivity target;

    public View viewIvBack;

    public View viewIvSetting;

    @UiThread
    public SentencePractiseActivity_ViewBinding(final SentencePractiseActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the source view. A layout lacking
        // any of these four views therefore fails during binding rather than later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops further clicks while one is being handled, so rapid taps
        // do not run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
        target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        viewIvSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and then the field is nulled, so a second unbind finds null and
        // throws.
        SentencePractiseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.rv = null;
        target.ivBack = null;
        target.ivSetting = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvSetting.setOnClickListener(null);
        viewIvSetting = null;
    }
}
