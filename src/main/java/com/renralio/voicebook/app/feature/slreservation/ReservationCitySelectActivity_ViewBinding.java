/*
 * Binds ReservationCitySelectActivity's nine view fields by id from a source view. Clicks on the
 * cancel area, the located-city text and the back button are routed to the activity's
 * onViewClicked. The three clickable views are also kept here, so unbind can detach their
 * listeners after nulling the activity fields. Every lookup is required, so a missing id fails
 * construction. unbind clears the target first, so a second call throws.
 */
package com.renralio.voicebook.app.feature.slreservation;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.RenraLioSideBar;

public class ReservationCitySelectActivity_ViewBinding implements Unbinder {
    public ReservationCitySelectActivity target;

    /**
     * Kept as plain View references because unbind nulls the activity fields before it removes the
     * listeners.
     */
    public View llCancelView;
    public View tvLocatedCityView;
    /**
     * btnBack2 has no field in the activity; this is the only reference to it.
     */
    public View backView;

    @UiThread
    public ReservationCitySelectActivity_ViewBinding(ReservationCitySelectActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.autoTvFriend = Utils.findRequiredViewAsType(source, R.id.autoTvFriend, "field 'autoTvFriend'", AutoCompleteTextView.class);
        // Looked up untyped first, so the same view serves both the click listener and the typed
        // field cast.
        View llCancel = Utils.findRequiredView(source, R.id.llCancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(llCancel, R.id.llCancel, "field 'llCancel'", LinearLayout.class);
        llCancelView = llCancel;
        // DebouncingOnClickListener ignores a repeat click that arrives before its reset runs on
        // the main thread, so a fast double tap calls onViewClicked once.
        llCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the captured constructor parameter, not this.target, so clicks would still
                // reach the activity after unbind; that is why unbind detaches the listeners.
                target.onViewClicked(v);
            }
        });
        target.rvCity = Utils.findRequiredViewAsType(source, R.id.rvCity, "field 'rvCity'", RecyclerView.class);
        target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", RenraLioSideBar.class);
        target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tvDialog, "field 'tvDialog'", TextView.class);
        View tvLocatedCity = Utils.findRequiredView(source, R.id.tvLocatedCity, "field 'tvLocatedCity' and method 'onViewClicked'");
        target.tvLocatedCity = Utils.castView(tvLocatedCity, R.id.tvLocatedCity, "field 'tvLocatedCity'", TextView.class);
        tvLocatedCityView = tvLocatedCity;
        tvLocatedCity.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsvMain, "field 'nsvMain'", NestedScrollView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);


        // Bound only for its click, with no matching activity field.
        View backViewT = Utils.findRequiredView(source, R.id.btnBack2, "method 'onViewClicked'");
        backView = backViewT;
        backViewT.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReservationCitySelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.autoTvFriend = null;
        target.llCancel = null;
        target.rvCity = null;
        target.sidebar = null;
        target.tvDialog = null;
        target.tvLocatedCity = null;
        target.nsvMain = null;
        target.llTop = null;

        // The stored views are non-null here whenever the constructor finished; setting null
        // listeners releases the closures that hold the activity.
        llCancelView.setOnClickListener(null);
        llCancelView = null;
        tvLocatedCityView.setOnClickListener(null);
        tvLocatedCityView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
