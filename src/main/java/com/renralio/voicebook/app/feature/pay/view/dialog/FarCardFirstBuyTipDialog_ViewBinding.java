/*
 * Checks that source holds an ImageView with id iv_activity, throwing with the quoted field and
 * method names if it is absent or of another type.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class FarCardFirstBuyTipDialog_ViewBinding implements Unbinder {

    @UiThread
    public FarCardFirstBuyTipDialog_ViewBinding(FarCardFirstBuyTipDialog target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.iv_activity, "field 'ivActivity' and method 'onViewClicked'");
        Utils.castView(view, R.id.iv_activity, "field 'ivActivity'", ImageView.class);
        // The dialog has no members to bind, so binding always fails here.
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind throws IllegalStateException on every call, because this binder keeps no target
        // to clear.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
