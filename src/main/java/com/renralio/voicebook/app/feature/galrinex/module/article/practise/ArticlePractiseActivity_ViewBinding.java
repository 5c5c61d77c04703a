/*
 * Connects the practice activity's fields to the views in its layout and routes taps on them to
 * the activity. The constructor looks up each view by ID and assigns it to the matching activity
 * field. For the clickable views it also installs a listener that calls target.onViewClicked, so
 * that one method has to tell the taps apart by view. Those clickable views are kept in this
 * object's own fields so that unbind can clear their listeners later. unbind also nulls every
 * bound activity field and can run only once per binding.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.RoundProgressView;

/** Butter knife view bindings for {@link ArticlePractiseActivity}. */
public class ArticlePractiseActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, and a null value marks the
     * binding as already cleared.
     */
    public ArticlePractiseActivity target;

    /**
     * This and the following View fields hold each view that got a listener, so unbind can detach
     * the listener without looking the view up again.
     */
    public View recordView;

    public View synthesizeView;

    public View playbackView;

    public View contentView;

    public View backView;

    public View settingView;

    public View recordingGifView;

    public View collectView;

    @UiThread
    public ArticlePractiseActivity_ViewBinding(final ArticlePractiseActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, so the same reference is cast into the activity field,
        // kept for unbind and given the listener.
        View view;
        target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tvTitleType, "field 'tvTitleType'", TextView.class);
        // The field name differs from the layout ID here: tvTitleArticle is read from
        // R.id.tvTitle.
        target.tvTitleArticle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitleArticle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onViewClicked'");
        target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
        recordView = view;
        // ButterKnife's debouncing listener ignores further taps until the current one has been
        // dispatched and clicks are re-enabled on the main thread, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSynthesize, "field 'ivSynthesize' and method 'onViewClicked'");
        target.ivSynthesize = Utils.castView(view, R.id.ivSynthesize, "field 'ivSynthesize'", ImageView.class);
        synthesizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivPlayback gets no listener; taps meant for playback are taken by its container
        // flPlayback below.
        target.ivPlayback = Utils.findRequiredViewAsType(source, R.id.ivPlayback, "field 'ivPlayback'", ImageView.class);
        target.rpv = Utils.findRequiredViewAsType(source, R.id.rpv, "field 'rpv'", RoundProgressView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        target.flRoundProgressView = Utils.findRequiredViewAsType(source, R.id.flRoundProgressView, "field 'flRoundProgressView'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.flPlayback, "field 'flPlayback' and method 'onViewClicked'");
        target.flPlayback = Utils.castView(view, R.id.flPlayback, "field 'flPlayback'", FrameLayout.class);
        playbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvContent is the only view with two handlers: a tap goes to onViewClicked and a long
        // press goes to clickContentLong.
        view = Utils.findRequiredView(source, R.id.tvContent, "field 'tvContent', method 'onViewClicked', and method 'clickContentLong'");
        target.tvContent = Utils.castView(view, R.id.tvContent, "field 'tvContent'", TextView.class);
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // The boolean from clickContentLong is handed back to Android. True marks the long
                // press as consumed, so the tap listener does not also fire when the finger lifts.
                return target.clickContentLong();
            }
        });
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onViewClicked'");
        target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRecordingGif, "field 'ivRecordingGif' and method 'onViewClicked'");
        target.ivRecordingGif = Utils.castView(view, R.id.ivRecordingGif, "field 'ivRecordingGif'", ImageView.class);
        recordingGifView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rlRecording is bound for display only and has no listener.
        target.rlRecording = Utils.findRequiredViewAsType(source, R.id.rlRecording, "field 'rlRecording'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivCollect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
        collectView = view;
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
        // The target is copied locally and the field is cleared first, so a second unbind call
        // finds null and throws instead of clearing again.
        ArticlePractiseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields drops the activity's references to the views.
        target.tvTitleType = null;
        target.tvTitleArticle = null;
        target.ivRecord = null;
        target.ivSynthesize = null;
        target.ivPlayback = null;
        target.rpv = null;
        target.tvScore = null;
        target.flRoundProgressView = null;
        target.flPlayback = null;
        target.tvContent = null;
        target.tvAuthor = null;
        target.ivBack = null;
        target.ivSetting = null;
        target.ivRecordingGif = null;
        target.rlRecording = null;
        target.ivCollect = null;

        // The listeners reach the activity through their closures; clearing them stops the views
        // from calling into it after unbind.
        recordView.setOnClickListener(null);
        recordView = null;
        synthesizeView.setOnClickListener(null);
        synthesizeView = null;
        playbackView.setOnClickListener(null);
        playbackView = null;
        contentView.setOnClickListener(null);
        // tvContent also has a long-click listener, so both of its listeners are cleared.
        contentView.setOnLongClickListener(null);
        contentView = null;
        backView.setOnClickListener(null);
        backView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        recordingGifView.setOnClickListener(null);
        recordingGifView = null;
        collectView.setOnClickListener(null);
        collectView = null;
    }
}
