/*
 * Connects CarPartnerChatActivity to the views of its layout. The constructor finds each required
 * view under a given root and stores seven of them in typed activity fields. It attaches click
 * listeners to eight views, all of which forward to the activity's single onClick(View). The
 * clickable views are also kept in this object's own fields, so unbind() can detach their
 * listeners after the activity's fields are nulled. unbind() may be called once; a second call
 * throws.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CarPartnerChatActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled at the start of unbind(); a null here is how unbind()
     * detects that the bindings were already cleared.
     */
    public CarPartnerChatActivity target;

    /**
     * Same view as target.ivFast, held here so its listener can still be removed after unbind()
     * has nulled the activity field; viewTvControl and viewTvScreenControl play the same role.
     */
    public View viewIvFast;

    public View viewTvControl;

    public View viewTvScreenControl;

    /**
     * Views bound only for clicks, with no field on the activity: first to fifth hold action_back,
     * action_menu, btnHangup, btnCommonTerms and btnQuickCharacter in that order.
     */
    public View firstClickView;

    public View secondClickView;

    public View thirdClickView;

    public View fourthClickView;

    public View fifthClickView;

    /**
     * Runs on the UI thread against an inflated root. A lookup throws, with the quoted description
     * in its message, if an id is missing from source or the view has the wrong class. Removing or
     * retyping one of these ids in the layout therefore breaks binding at once.
     */
    @UiThread
    public CarPartnerChatActivity_ViewBinding(final CarPartnerChatActivity target, View source) {
        this.target = target;

        View view;
        target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
        // A view that is both a field and a click target is fetched untyped first, so one
        // reference serves the cast into the field, the listener and this object's own field.
        view = Utils.findRequiredView(source, R.id.iv_fast, "field 'ivFast' and method 'onClick'");
        target.ivFast = Utils.castView(view, R.id.iv_fast, "field 'ivFast'", ImageView.class);
        viewIvFast = view;
        // The debouncing listener ignores clicks until the re-enable it posts after each handled
        // click has run. It then forwards to onClick, which tells the sources apart by the clicked
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_3, "field 'recyclerView'", RecyclerView.class);
        target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mBannerContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_control, "field 'tvControl' and method 'onClick'");
        target.tvControl = Utils.castView(view, R.id.tv_control, "field 'tvControl'", TextView.class);
        viewTvControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_screen_control, "field 'tvScreenControl' and method 'onClick'");
        target.tvScreenControl = Utils.castView(view, R.id.tv_screen_control, "field 'tvScreenControl'", TextView.class);
        viewTvScreenControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
        firstClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_menu, "method 'onClick'");
        secondClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnHangup, "method 'onClick'");
        thirdClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCommonTerms, "method 'onClick'");
        fourthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnQuickCharacter, "method 'onClick'");
        fifthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Call only once, on the UI thread; afterwards the activity's bound fields are null and none
     * of the eight views calls back into it.
     */
    @Override
    @CallSuper
    public void unbind() {
        CarPartnerChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other steps, so even if a later line throws, another unbind() call
        // fails fast instead of repeating the work.
        this.target = null;

        target.tvOnline = null;
        target.ivFast = null;
        target.recyclerView = null;
        target.etMsg = null;
        target.mBannerContainer = null;
        target.tvControl = null;
        target.tvScreenControl = null;

        // Listeners are removed through the references held here because the matching activity
        // fields were already nulled above.
        viewIvFast.setOnClickListener(null);
        viewIvFast = null;
        viewTvControl.setOnClickListener(null);
        viewTvControl = null;
        viewTvScreenControl.setOnClickListener(null);
        viewTvScreenControl = null;
        firstClickView.setOnClickListener(null);
        firstClickView = null;
        secondClickView.setOnClickListener(null);
        secondClickView = null;
        thirdClickView.setOnClickListener(null);
        thirdClickView = null;
        fourthClickView.setOnClickListener(null);
        fourthClickView = null;
        fifthClickView.setOnClickListener(null);
        fifthClickView = null;
    }
}
