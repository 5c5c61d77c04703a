/*
 * Connects the address editor's layout to its fields and click handler. The constructor looks up
 * each required view, stores it in the activity's matching field, and routes clicks on the next
 * button, back button and address row to onViewClicked through debouncing listeners. unbind
 * reverses this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ShoppingAddressActivity_ViewBinding implements Unbinder {
    public ShoppingAddressActivity target;
    /**
     * Kept so unbind can remove the click listeners. The back button and address row have no
     * activity field of their own, so these references are the only handles to them here.
     */
    public View viewNext;
    public View viewBack;
    public View viewAddress;

    @UiThread
    public ShoppingAddressActivity_ViewBinding(final ShoppingAddressActivity target, View source) {
        this.target = target;

        View view;
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvToolbarTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.etDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'etDetailedAddress'", EditText.class);
        target.switchAddress = Utils.findRequiredViewAsType(source, R.id.switch_address, "field 'switchAddress'", Switch.class);
        // The next button is both a field and a click target, so it is found once, cast into the
        // field, and then given its listener.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        viewNext = view;
        // The debouncing listener stops rapid repeated taps from each reaching onViewClicked, for
        // example starting several saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_address, "method 'onViewClicked'");
        viewAddress = view;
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
        ShoppingAddressActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, any use of these activity fields sees null.
        target.tvToolbarTitle = null;
        target.etName = null;
        target.etPhone = null;
        target.tvAddress = null;
        target.etDetailedAddress = null;
        target.switchAddress = null;
        target.tvNext = null;

        viewNext.setOnClickListener(null);
        viewNext = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
    }
}
