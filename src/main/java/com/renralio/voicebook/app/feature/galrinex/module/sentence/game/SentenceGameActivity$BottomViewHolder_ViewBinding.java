/*
 * Binds the four views of the bottom position indicator from a source view into a
 * BottomViewHolder, and clears them again later. The constructor fills the holder's fields; unbind
 * sets them back to null. Because unbind drops the holder reference first, each binding can be
 * unbound only once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * SentenceGameActivity 内部类 BottomViewHolder_ViewBinding
 * <p>
 * pbSite: 底部指示条的进度
 * tvSite: 底部位置指示文字
 * llSite: 底部位置指示条的容器
 * flSiteParent: 位置显示的父容器，用于计算移动距离
 *
 * @see SentenceGameActivity.BottomViewHolder
 */
public class SentenceGameActivity$BottomViewHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder being bound. Unbind sets it to null, which is how a second unbind call is
     * detected and rejected.
     */
    public SentenceGameActivity.BottomViewHolder target;

    @UiThread
    public SentenceGameActivity$BottomViewHolder_ViewBinding(SentenceGameActivity.BottomViewHolder target, View source) {
        this.target = target;
        // Each lookup needs the id to exist under source and the view to be of the given class.
        // When a lookup fails, the quoted field name goes into the error.
        target.pbSite = Utils.findRequiredViewAsType(source, R.id.pb_site, "field 'pbSite'", ProgressBar.class);
        target.tvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'tvSite'", TextView.class);
        target.llSite = Utils.findRequiredViewAsType(source, R.id.ll_site, "field 'llSite'", LinearLayout.class);
        target.flSiteParent = Utils.findRequiredViewAsType(source, R.id.fl_site_parent, "field 'flSiteParent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SentenceGameActivity.BottomViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbSite = null;
        target.tvSite = null;
        target.llSite = null;
        target.flSiteParent = null;
    }
}
