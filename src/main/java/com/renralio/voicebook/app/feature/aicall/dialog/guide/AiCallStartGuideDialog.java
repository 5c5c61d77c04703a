/*
 * Shows a 0.7-dimmed start guide with two click targets. OK dismisses the dialog and calls
 * TelephoneAssistant.postShowOutGuide, the same call that AiCallGuideDialog makes from its "don't
 * show again" button. The new-tips area dismisses the dialog and opens AiCallGuideDialog on the
 * activity's fragment manager. Either path therefore ends at postShowOutGuide, directly or after
 * the five-page guide.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.guide;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;

import app.contacts.TelephoneAssistant;
import ui.WindowStyler;

public class AiCallStartGuideDialog extends BaseDialogFragment {

    @Override
    public void setupViews() {

    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    public static AiCallStartGuideDialog newInstance() {

        Bundle args = new Bundle();

        AiCallStartGuideDialog fragment = new AiCallStartGuideDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_ai_call_start_guide;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    @Override
    public void setupListeners() {

    }

    @OnClick({R.id.tv_ok, R.id.cl_new_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                dismissAllowingStateLoss();
                TelephoneAssistant.postShowOutGuide();
                break;
            case R.id.cl_new_tips:
                dismissAllowingStateLoss();
                // The activity is checked after dismissal; if the fragment has no activity by
                // then, the five-page guide is not opened.
                if (getActivity() != null) {
                    AiCallGuideDialog.newInstance().show(getActivity().getSupportFragmentManager());
                }
                break;
        }
    }
}
