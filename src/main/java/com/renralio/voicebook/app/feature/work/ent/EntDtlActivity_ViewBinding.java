/*
 * Binds the WebView of an EntDtlActivity layout to its wvMain field, and throws if the id is
 * missing or is not a WebView. unbind clears that field once; a second call throws because target
 * is already null.
 */
package com.renralio.voicebook.app.feature.work.ent;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class EntDtlActivity_ViewBinding implements Unbinder {
    public EntDtlActivity target;

    @UiThread
    public EntDtlActivity_ViewBinding(EntDtlActivity target, View source) {
        this.target = target;

        target.wvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'wvMain'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntDtlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvMain = null;
    }
}
