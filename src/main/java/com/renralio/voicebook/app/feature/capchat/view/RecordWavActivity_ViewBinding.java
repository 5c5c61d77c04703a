/*
 * Connects the start, pause and stop views of the recording screen to RecordWavActivity's fields
 * and sends all three clicks to its onClick(View). The save-path view is bound as a field only.
 * unbind clears the four activity fields and removes the three listeners, and it may be called
 * only once.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RecordWavActivity_ViewBinding implements Unbinder {

    public RecordWavActivity target;

    public View startView;
    public View pauseView;
    public View stopView;

    /**
     * Runs on the UI thread. A missing id throws with the quoted description, and castView throws
     * if an element is not a TextView.
     */
    @UiThread
    public RecordWavActivity_ViewBinding(final RecordWavActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.start, "field 'tvStart' and method 'onClick'");
        target.tvStart = Utils.castView(view, R.id.start, "field 'tvStart'", TextView.class);
        startView = view;
        // All three listeners call the same onClick, which tells them apart by view id. Each
        // captured target keeps the activity reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPause, "field 'tvPause' and method 'onClick'");
        target.tvPause = Utils.castView(view, R.id.tvPause, "field 'tvPause'", TextView.class);
        pauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stop, "field 'tvStop' and method 'onClick'");
        target.tvStop = Utils.castView(view, R.id.stop, "field 'tvStop'", TextView.class);
        stopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound without a listener, so only a typed lookup is needed and no view field is kept
        // here.
        target.tvSavePath = Utils.findRequiredViewAsType(source, R.id.tvSavePath, "field 'tvSavePath'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordWavActivity target = this.target;
        // The target is cleared before anything else, so a repeated unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStart = null;
        target.tvPause = null;
        target.tvStop = null;
        target.tvSavePath = null;

        // Listeners are removed so the views no longer reference the activity through the captured
        // target.
        startView.setOnClickListener(null);
        startView = null;
        pauseView.setOnClickListener(null);
        pauseView = null;
        stopView.setOnClickListener(null);
        stopView = null;
    }
}
