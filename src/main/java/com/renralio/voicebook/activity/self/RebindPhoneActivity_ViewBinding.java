/*
 * Fills RebindPhoneActivity's flag, area code and country row fields from the inflated layout and
 * routes taps on the country row to its no-argument onViewClicked. The row view is also kept in a
 * field so that unbind can remove its listener after clearing the activity's fields. unbind may be
 * called only once.
 */
package com.renralio.voicebook.activity.self;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RebindPhoneActivity_ViewBinding implements Unbinder {
    private RebindPhoneActivity target;

    private View viewSelectCountry;

    public RebindPhoneActivity_ViewBinding(final RebindPhoneActivity target, View source) {
        this.target = target;

        target.tvNationalFlag = Utils.findRequiredViewAsType(source, R.id.tv_national_flag, "field 'tvNationalFlag'", TextView.class);
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
        // Fetched once as a plain View and then cast for the field, so a missing or wrongly typed
        // view fails here during binding.
        viewSelectCountry = Utils.findRequiredView(source, R.id.ll_select_country, "field 'llSelectCoutry' and method 'onViewClicked'");
        target.llSelectCoutry = Utils.castView(viewSelectCountry, R.id.ll_select_country, "field 'llSelectCoutry'", LinearLayout.class);
        // Debouncing filters rapid repeated taps before the picker is opened.
        viewSelectCountry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RebindPhoneActivity target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNationalFlag = null;
        target.tvAreaCode = null;
        target.llSelectCoutry = null;

        viewSelectCountry.setOnClickListener(null);
        viewSelectCountry = null;
    }
}
