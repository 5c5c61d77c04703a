/*
 * Binds the hub activity's three entry views for ButterKnife and clears them again on unbind. No
 * click listeners are attached here, because the activity registers itself as listener in
 * initData.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiEarPhoneAidActivity_ViewBinding implements Unbinder {
    public AiEarPhoneAidActivity target;

    @UiThread
    public AiEarPhoneAidActivity_ViewBinding(AiEarPhoneAidActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.llHearingTest = Utils.findRequiredViewAsType(source, R.id.ll_hearing_test, "field 'llHearingTest'", LinearLayout.class);
        target.llAiHearingAid = Utils.findRequiredViewAsType(source, R.id.ll_ai_hearing_aid, "field 'llAiHearingAid'", LinearLayout.class);
        target.tvCheckReport = Utils.findRequiredViewAsType(source, R.id.tv_check_report, "field 'tvCheckReport'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AiEarPhoneAidActivity target = this.target;
        // A second unbind throws, since the first call cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llHearingTest = null;
        target.llAiHearingAid = null;
        target.tvCheckReport = null;
    }
}
