/*
 * Checks that source holds a TextView with id tv_vip_level, throwing with the quoted field name if
 * it is absent or of another type.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class FarConsumptionDialog_ViewBinding implements Unbinder {

    @UiThread
    public FarConsumptionDialog_ViewBinding(FarConsumptionDialog target, View source) {
        Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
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
