/*
 * Binds the city selection screen's views into fields of CitySelectActivity and sends taps on the
 * cancel row, the located-city label and the left action to the activity's single
 * onViewClicked(View) handler. The constructor looks up every view in the given source root and
 * fails if a required one is absent. It also keeps the three clickable views so that unbind can
 * detach their listeners. unbind may run once after construction; a second call throws.
 */
package com.renralio.voicebook.app.feature.find.recruit.view;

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
import com.renralio.voicebook.app.view.GuideView;
import com.renralio.voicebook.app.view.RenraLioSideBar;

/**
 * 城市选择页面 UI绑定
 *
 */
public class CitySelectActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released,
     * which is how a repeated unbind is detected.
     */
    public CitySelectActivity target;

    /**
     * The left action view has no field on the activity, so this reference is the only way unbind
     * can reach it to remove its listener.
     */
    public View viewBack;
    public View viewTvLocatedCity;
    public View viewLlCancel;

    @UiThread
    public CitySelectActivity_ViewBinding(final CitySelectActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.autoTvFriend = Utils.findRequiredViewAsType(source, R.id.auto_tv_friend, "field 'autoTvFriend'", AutoCompleteTextView.class);
        // The description names both the field and the method, so the error for a missing view
        // mentions both of its uses.
        view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        viewLlCancel = view;
        // Butter Knife's debouncing listener drops taps that arrive in quick succession, so a
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three clickable views share this handler, and the activity tells them apart
                // by the view it is passed.
                target.onViewClicked(v);
            }
        });
        target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
        target.rvHotCity = Utils.findRequiredViewAsType(source, R.id.rv_hot_city, "field 'rvHotCity'", RecyclerView.class);
        target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", RenraLioSideBar.class);
        target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_located_city, "field 'tvLocatedCity' and method 'onViewClicked'");
        target.tvLocatedCity = Utils.castView(view, R.id.tv_located_city, "field 'tvLocatedCity'", TextView.class);
        viewTvLocatedCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsv_main, "field 'nsvMain'", NestedScrollView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GuideView.class);
        view = Utils.findRequiredView(source, R.id.ll_left_action, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CitySelectActivity target = this.target;
        // Guards against a second unbind, because the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.autoTvFriend = null;
        target.llCancel = null;
        target.rvCity = null;
        target.rvHotCity = null;
        target.sidebar = null;
        target.tvDialog = null;
        target.tvLocatedCity = null;
        target.nsvMain = null;
        target.llTop = null;
        target.gvMain = null;

        // The activity fields were nulled above, so these stored references are the only remaining
        // way to reach the clickable views and remove their listeners.
        viewLlCancel.setOnClickListener(null);
        viewLlCancel = null;
        viewTvLocatedCity.setOnClickListener(null);
        viewTvLocatedCity = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
