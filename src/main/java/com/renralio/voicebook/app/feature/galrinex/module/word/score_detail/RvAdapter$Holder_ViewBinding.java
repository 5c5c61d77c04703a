/*
 * Finds the six child views of an RvAdapter.Holder by resource id in the item view and stores them
 * in the holder's fields, then unbind clears those fields and its own reference to the holder.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.score_detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
    public RvAdapter.Holder target;

    @UiThread
    public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name is used in that error message.
        target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        target.ivScoreMark = Utils.findRequiredViewAsType(source, R.id.iv_score_mark, "field 'ivScoreMark'", ImageView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.pinYinText = Utils.findRequiredViewAsType(source, R.id.pin_yin_text, "field 'pinYinText'", PinyinText.class);
        target.flPlayback = Utils.findRequiredViewAsType(source, R.id.fl_playback, "field 'flPlayback'", FrameLayout.class);
        target.tvFen = Utils.findRequiredViewAsType(source, R.id.tv_fen, "field 'tvFen'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvAdapter.Holder target = this.target;
        // A second unbind throws, since the first one set target to null before clearing the
        // fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCollect = null;
        target.ivScoreMark = null;
        target.tvScore = null;
        target.pinYinText = null;
        target.flPlayback = null;
        target.tvFen = null;
    }
}
