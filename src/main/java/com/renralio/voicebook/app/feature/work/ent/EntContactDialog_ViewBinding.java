/*
 * Binds the three RecyclerViews of an EntContactDialog layout to the dialog's fields and clears
 * them again on unbind. Each lookup uses findRequiredViewAsType, which throws when an id is
 * missing or has another type. unbind may run only once, because a second call finds target
 * already null and throws.
 */
package com.renralio.voicebook.app.feature.work.ent;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class EntContactDialog_ViewBinding implements Unbinder {
    public EntContactDialog target;

    @UiThread
    public EntContactDialog_ViewBinding(EntContactDialog target, View source) {
        this.target = target;

        target.rvEmail = Utils.findRequiredViewAsType(source, R.id.rv_email, "field 'rvEmail'", RecyclerView.class);
        target.rvContact = Utils.findRequiredViewAsType(source, R.id.rv_contact, "field 'rvContact'", RecyclerView.class);
        target.rvPhone = Utils.findRequiredViewAsType(source, R.id.rv_phone, "field 'rvPhone'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntContactDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvEmail = null;
        target.rvContact = null;
        target.rvPhone = null;
    }
}
