/*
 * Wires ArticleEditActivity's view fields to the layout with ButterKnife. The constructor finds
 * each required view by id and assigns it, and the back view also gets a debouncing click listener
 * that forwards to onViewClicked. unbind clears every field and that listener, and throws if
 * called a second time.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ArticleEditActivity_ViewBinding implements Unbinder {
    public ArticleEditActivity target;

    public View backView;

    @UiThread
    public ArticleEditActivity_ViewBinding(ArticleEditActivity target, View source) {
        this.target = target;
        // The quoted text names the field and method in the error raised if the view is missing.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field \'llBack\' and method \'onViewClicked\'");
        // iv_back is cast to LinearLayout, so the layout must declare that id on a LinearLayout or
        // binding fails here.
        target.llBack = Utils.castView(view, R.id.iv_back, "field \'llBack\'", LinearLayout.class);
        // Kept so unbind can detach the listener.
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'tvTitle\'", TextView.class);
        target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field \'llMenu\'", LinearLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field \'rlTitle\'", RelativeLayout.class);
        // The iv_search view is bound to ivIcon, which the activity then uses as its save button.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_search, "field \'ivIcon\'", ImageView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field \'etTitle\'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field \'etContent\'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleEditActivity activity = this.target;
        // A null target means unbind has already run, so a second call throws.
        if(activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            activity.llBack = null;
            activity.tvTitle = null;
            activity.llMenu = null;
            activity.rlTitle = null;
            activity.ivIcon = null;
            activity.etTitle = null;
            activity.etContent = null;
            // The listener holds the activity, so clearing it lets the back view drop that
            // reference.
            this.backView.setOnClickListener((View.OnClickListener) null);
            this.backView = null;
        }
    }
}
