/*
 * Connects CloseFloatService's view fields to views found under a root view, and sends clicks on
 * 30 of those views to target.onViewClicked, which receives the tapped view and must tell them
 * apart by id. The constructor fills the target's fields once on the UI thread. unbind undoes this
 * a single time: it clears those fields and removes each listener the constructor set. Views that
 * only take clicks are held in the viewNNN fields, not on the target.
 */
package com.renralio.voicebook.core.service;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CloseFloatService_ViewBinding implements Unbinder {
    /**
     * Holds the bound object until unbind and is null afterwards. unbind checks for that null to
     * reject a second call.
     */
    public CloseFloatService target;

    /**
     * Each viewNNN field keeps a view that got a click listener, so unbind() can detach that
     * listener later. There are 30 of them, one per listener set in the constructor. Views bound
     * only as fields have no entry here.
     */
    public View view2131366113;

    public View view2131365536;

    public View view2131363129;

    public View view2131366048;

    public View view2131366047;

    public View view2131366046;

    public View view2131365892;

    public View view2131365793;

    public View view2131365840;

    public View view2131365724;

    public View view2131365584;

    public View view2131365481;

    public View view2131365480;

    public View view2131365477;

    public View view2131365223;

    public View view2131365961;

    public View view2131365960;

    public View view2131365959;

    public View view2131363086;

    public View view2131362975;

    public View view2131362977;

    public View view2131362960;

    public View view2131362884;

    public View view2131362871;

    public View view2131362890;

    public View view2131362878;

    public View view2131362795;

    public View view2131362533;

    public View view2131362328;

    public View view2131363088;

    @UiThread
    public CloseFloatService_ViewBinding(CloseFloatService target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener. Each such view is found
        // once, then cast into the target field, stored in a viewNNN field, and given its
        // listener.
        View view;
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        // The description names both the field and the method, so the error for a missing view
        // says what depends on it.
        view = Utils.findRequiredView(source, R.id.et_tts, "field 'etTts' and method 'onViewClicked'");
        // castView checks the already found view against EditText. The id is passed only for its
        // error message.
        target.etTts = Utils.castView(view, R.id.et_tts, "field 'etTts'", EditText.class);
        // Every view stored this way must also be detached in unbind. Adding a listener here means
        // adding a field, this assignment, and the matching pair of lines in unbind.
        view2131362533 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been re-enabled on the main thread, so a quick double tap reaches onViewClicked
        // once. The anonymous listener uses the constructor's target parameter rather than
        // this.target, so it still calls the old target after unbind unless it is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fields with no listener use findRequiredViewAsType, which finds and casts in one step.
        // No copy is stored here, since unbind only has to null the target field.
        target.rlTts = Utils.findRequiredViewAsType(source, R.id.rl_tts, "field 'rlTts'", RelativeLayout.class);
        target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
        // The skin options are bound here and further down next to ivMore and ivCloseTop. The
        // order of lookups has no effect, because each lookup and listener is independent of the
        // others.
        view = Utils.findRequiredView(source, R.id.tv_skin_half_transparent, "field 'tvSkinHalfTransparent' and method 'onViewClicked'");
        target.tvSkinHalfTransparent = Utils.castView(view, R.id.tv_skin_half_transparent, "field 'tvSkinHalfTransparent'", TextView.class);
        view2131365959 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skin_transparent, "field 'tvSkinTransparent' and method 'onViewClicked'");
        target.tvSkinTransparent = Utils.castView(view, R.id.tv_skin_transparent, "field 'tvSkinTransparent'", TextView.class);
        view2131365961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close_top, "field 'ivCloseTop' and method 'onViewClicked'");
        target.ivCloseTop = Utils.castView(view, R.id.iv_close_top, "field 'ivCloseTop'", ImageView.class);
        view2131362878 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        view2131362977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // ivScale is bound as a field only, so clicks on it never reach onViewClicked through this
        // binding.
        target.ivScale = Utils.findRequiredViewAsType(source, R.id.iv_scale, "field 'ivScale'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_skin_light_white, "field 'tvSkinLightWhite' and method 'onViewClicked'");
        target.tvSkinLightWhite = Utils.castView(view, R.id.tv_skin_light_white, "field 'tvSkinLightWhite'", TextView.class);
        view2131365960 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.rlFunction = Utils.findRequiredViewAsType(source, R.id.rl_function, "field 'rlFunction'", RelativeLayout.class);
        // The cast is checked against CircleImageView, so the layout must use that widget class
        // for civ_logo. A plain ImageView would throw here.
        view = Utils.findRequiredView(source, R.id.civ_logo, "field 'civLogo' and method 'onViewClicked'");
        target.civLogo = Utils.castView(view, R.id.civ_logo, "field 'civLogo'", CircleImageView.class);
        view2131362328 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTtsState = Utils.findRequiredViewAsType(source, R.id.tv_tts_state, "field 'tvTtsState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_tts, "field 'ivTts' and method 'onViewClicked'");
        target.ivTts = Utils.castView(view, R.id.iv_tts, "field 'ivTts'", ImageView.class);
        view2131363129 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The small, mid and big text size views each get their own listener and stored field, but
        // all three call the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_text_size_small, "field 'tvTextSizeSmall' and method 'onViewClicked'");
        target.tvTextSizeSmall = Utils.castView(view, R.id.tv_text_size_small, "field 'tvTextSizeSmall'", TextView.class);
        view2131366048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_text_size_mid, "field 'tvTextSizeMid' and method 'onViewClicked'");
        target.tvTextSizeMid = Utils.castView(view, R.id.tv_text_size_mid, "field 'tvTextSizeMid'", TextView.class);
        view2131366047 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_text_size_big, "field 'tvTextSizeBig' and method 'onViewClicked'");
        target.tvTextSizeBig = Utils.castView(view, R.id.tv_text_size_big, "field 'tvTextSizeBig'", TextView.class);
        view2131366046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The two tip containers are bound as fields only and take no clicks through this binding.
        target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
        target.llTipsRight = Utils.findRequiredViewAsType(source, R.id.ll_tips_right, "field 'llTipsRight'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_tts, "field 'tvTts' and method 'onViewClicked'");
        target.tvTts = Utils.castView(view, R.id.tv_tts, "field 'tvTts'", TextView.class);
        view2131366113 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // line1 and line2 are bound as plain View with no cast, so any widget type at those ids is
        // accepted.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.clSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_setting_main, "field 'clSettingMain'", ConstraintLayout.class);
        target.clSettingBottom = Utils.findRequiredViewAsType(source, R.id.cl_setting_bottom, "field 'clSettingBottom'", ConstraintLayout.class);
        target.tvSilentState = Utils.findRequiredViewAsType(source, R.id.tv_silent_state, "field 'tvSilentState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_silent, "field 'ivSilent' and method 'onViewClicked'");
        target.ivSilent = Utils.castView(view, R.id.iv_silent, "field 'ivSilent'", ImageView.class);
        view2131363086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvSilent = Utils.findRequiredViewAsType(source, R.id.tv_silent, "field 'tvSilent'", TextView.class);
        target.tvAccessibilityService = Utils.findRequiredViewAsType(source, R.id.tv_accessibility_service, "field 'tvAccessibilityService'", TextView.class);
        // tvAServiceStates and the arrow view below are separate clickable views. onViewClicked
        // receives whichever one was tapped, so it sees either id.
        view = Utils.findRequiredView(source, R.id.tv_a_service_states, "field 'tvAServiceStates' and method 'onViewClicked'");
        target.tvAServiceStates = Utils.castView(view, R.id.tv_a_service_states, "field 'tvAServiceStates'", TextView.class);
        view2131365223 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_a_service_arrow, "field 'ivAServiceArrow' and method 'onViewClicked'");
        target.ivAServiceArrow = Utils.castView(view, R.id.iv_a_service_arrow, "field 'ivAServiceArrow'", ImageView.class);
        view2131362795 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Like line1 and line2, lineOne is kept as a plain View with no cast.
        target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
        view = Utils.findRequiredView(source, R.id.tv_far, "field 'tvFar' and method 'onViewClicked'");
        target.tvFar = Utils.castView(view, R.id.tv_far, "field 'tvFar'", TextView.class);
        view2131365584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        view2131365481 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_offline, "field 'tvOffline' and method 'onViewClicked'");
        target.tvOffline = Utils.castView(view, R.id.tv_offline, "field 'tvOffline'", TextView.class);
        view2131365793 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // ivCopy11 is bound only as a field and gets no click listener here.
        target.ivCopy11 = Utils.findRequiredViewAsType(source, R.id.iv_copy11, "field 'ivCopy11'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_star_or_stop, "field 'ivStarOrStop' and method 'onViewClicked'");
        target.ivStarOrStop = Utils.castView(view, R.id.iv_star_or_stop, "field 'ivStarOrStop'", ImageView.class);
        view2131363088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.relRv = Utils.findRequiredViewAsType(source, R.id.rel_rv, "field 'relRv'", RelativeLayout.class);
        target.tvJb = Utils.findRequiredViewAsType(source, R.id.tv_jb, "field 'tvJb'", TextView.class);
        // From here on, views are bound only for clicks. The description names only the method, no
        // field on target is set, and the stored viewNNN field is the binding's only reference to
        // the view.
        view = Utils.findRequiredView(source, R.id.ll_run, "method 'onViewClicked'");
        view2131365892 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_float_1, "method 'onViewClicked'");
        view2131362884 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_float_3, "method 'onViewClicked'");
        view2131362960 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The stored field for each view is fixed by the assignment that follows its lookup.
        // unbind detaches by field, so keep each view paired with its field when editing.
        view = Utils.findRequiredView(source, R.id.btn_float_6, "method 'onViewClicked'");
        view2131365840 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_float_5, "method 'onViewClicked'");
        view2131365477 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_float_4, "method 'onViewClicked'");
        view2131362975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The toggle, close, stop and clear views below follow the same click-only pattern: a
        // lookup, a stored field and a debounced listener.
        view = Utils.findRequiredView(source, R.id.ll_toggle_minimized, "method 'onViewClicked'");
        view2131365724 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_1, "method 'onViewClicked'");
        view2131362871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_stop_self_service, "method 'onViewClicked'");
        view2131365480 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_messages, "method 'onViewClicked'");
        view2131365536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // btn_float_2 is bound last even though its name is numbered second. Binding order does
        // not change which handler runs.
        view = Utils.findRequiredView(source, R.id.btn_float_2, "method 'onViewClicked'");
        view2131362890 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CloseFloatService target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the target's references to each view the constructor set, in the same order, so
        // the target no longer holds the layout after unbinding.
        target.tvProgress = null;
        target.etTts = null;
        target.rlTts = null;
        target.rvMain = null;
        target.tvSkinHalfTransparent = null;
        target.tvSkinTransparent = null;
        target.llSetting = null;
        target.ivCloseTop = null;
        target.ivMore = null;
        target.ivScale = null;
        target.tvSkinLightWhite = null;
        target.rlMain = null;
        target.rlFunction = null;
        target.civLogo = null;
        target.tvTtsState = null;
        target.ivTts = null;
        target.tvTextSizeSmall = null;
        target.tvTextSizeMid = null;
        target.tvTextSizeBig = null;
        target.llTips = null;
        target.llTipsRight = null;
        target.tvTts = null;
        target.line1 = null;
        target.line2 = null;
        target.clSettingMain = null;
        target.clSettingBottom = null;
        target.tvSilentState = null;
        target.ivSilent = null;
        target.tvSilent = null;
        target.tvAccessibilityService = null;
        target.tvAServiceStates = null;
        target.ivAServiceArrow = null;
        target.lineOne = null;
        target.tvFar = null;
        target.tvClose = null;
        target.tvOffline = null;
        target.ivCopy11 = null;
        target.ivStarOrStop = null;
        target.relRv = null;
        target.tvJb = null;

        // Each stored view first loses its listener and then the field is cleared. Because each
        // listener holds the target, a view still attached to the window would otherwise keep the
        // old target reachable and pass it clicks.
        view2131366113.setOnClickListener(null);
        view2131366113 = null;
        view2131365536.setOnClickListener(null);
        view2131365536 = null;
        view2131363129.setOnClickListener(null);
        view2131363129 = null;
        view2131366048.setOnClickListener(null);
        view2131366048 = null;
        view2131366047.setOnClickListener(null);
        view2131366047 = null;
        view2131366046.setOnClickListener(null);
        view2131366046 = null;
        view2131365892.setOnClickListener(null);
        view2131365892 = null;
        view2131365793.setOnClickListener(null);
        view2131365793 = null;
        view2131365840.setOnClickListener(null);
        view2131365840 = null;
        view2131365724.setOnClickListener(null);
        view2131365724 = null;
        view2131365584.setOnClickListener(null);
        view2131365584 = null;
        view2131365481.setOnClickListener(null);
        view2131365481 = null;
        view2131365480.setOnClickListener(null);
        view2131365480 = null;
        view2131365477.setOnClickListener(null);
        view2131365477 = null;
        view2131365223.setOnClickListener(null);
        view2131365223 = null;
        view2131365961.setOnClickListener(null);
        view2131365961 = null;
        view2131365960.setOnClickListener(null);
        view2131365960 = null;
        view2131365959.setOnClickListener(null);
        view2131365959 = null;
        view2131363086.setOnClickListener(null);
        view2131363086 = null;
        view2131362975.setOnClickListener(null);
        view2131362975 = null;
        view2131362977.setOnClickListener(null);
        view2131362977 = null;
        view2131362960.setOnClickListener(null);
        view2131362960 = null;
        view2131362884.setOnClickListener(null);
        view2131362884 = null;
        view2131362871.setOnClickListener(null);
        view2131362871 = null;
        view2131362890.setOnClickListener(null);
        view2131362890 = null;
        view2131362878.setOnClickListener(null);
        view2131362878 = null;
        view2131362795.setOnClickListener(null);
        view2131362795 = null;
        view2131362533.setOnClickListener(null);
        view2131362533 = null;
        view2131362328.setOnClickListener(null);
        view2131362328 = null;
        // This is the last of the 30 stored views, so after this line every viewNNN field is null
        // and the binding holds no view.
        view2131363088.setOnClickListener(null);
        view2131363088 = null;
    }
}
