/*
 * Connects a WorkAreaActivity to its inflated layout. The constructor looks up the icon container
 * and the WebView and stores them in the activity's fields. It also attaches a debounced click
 * listener to the back icon and each of the three other icons, and every listener forwards to
 * onViewClicked. The four clickable views are kept in fields so that unbind can detach their
 * listeners and clear every reference it set. unbind works only once per instance.
 */
package com.renralio.voicebook.app.feature.work;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WorkAreaActivity_ViewBinding implements Unbinder {
    public WorkAreaActivity target;

    public View view2131362829;
    public View view2131366223;
    public View view2131366235;
    public View view2131366222;

    @UiThread
    public WorkAreaActivity_ViewBinding(final WorkAreaActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has a different type, and
        // the message names the field.
        target.clIcons = Utils.findRequiredViewAsType(source, R.id.cl_icons, "field 'clIcons'", ConstraintLayout.class);
        target.wvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'wvMain'", WebView.class);
        // A single local variable is reused for each clickable view. Its value is saved into a
        // field before the listener is attached, so unbind can reach the view later.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131362829 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a fast double tap starts the target activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_find, "method 'onViewClicked'");
        view2131366223 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_knowledge, "method 'onViewClicked'");
        view2131366235 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rcrt, "method 'onViewClicked'");
        view2131366222 = view;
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
        WorkAreaActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clIcons = null;
        target.wvMain = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous listener classes.
        view2131362829.setOnClickListener(null);
        view2131362829 = null;
        view2131366223.setOnClickListener(null);
        view2131366223 = null;
        view2131366235.setOnClickListener(null);
        view2131366235 = null;
        view2131366222.setOnClickListener(null);
        view2131366222 = null;
    }
}
