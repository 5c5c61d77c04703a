/*
 * Connects AtUserSelectDialog to its inflated views. The constructor looks up the search box, list
 * and empty label by id and assigns them to the dialog's fields, failing if any is missing or of
 * the wrong type. It also routes close-button clicks through a debouncing listener to the dialog's
 * onClick. unbind undoes this once by nulling the fields and detaching the listener; a second call
 * throws.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AtUserSelectDialog_ViewBinding implements Unbinder {

    public AtUserSelectDialog target;
    public View clickView;

    @UiThread
    public AtUserSelectDialog_ViewBinding(final AtUserSelectDialog dialog, View view) {
        target = dialog;
        dialog.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'etSearch'", EditText.class);
        dialog.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        dialog.tvEmpty = Utils.findRequiredViewAsType(view, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        // The close view is wired only for clicks and not stored on the dialog, so clickView keeps
        // it for unbind.
        clickView = Utils.findRequiredView(view, R.id.iv_close, "method 'onClick'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtUserSelectDialog dialog = target;
        if (dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared here, which makes the check above reject any later unbind.
        target = null;

        dialog.etSearch = null;
        dialog.recyclerView = null;
        dialog.tvEmpty = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
