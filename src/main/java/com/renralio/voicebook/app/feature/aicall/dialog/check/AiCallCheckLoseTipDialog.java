/*
 * Dialog fragment with a titled warning, a close button and a confirm button. When views are set
 * up, the title's left compound drawable is resized to a 15dp square. Both buttons dismiss the
 * dialog, and only confirm then notifies the optional LoseTipListener. The generated binding class
 * fills tvTitle and wires the clicks.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.check;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.util.DensityUtils;

import ui.WindowStyler;

public class AiCallCheckLoseTipDialog extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public static AiCallCheckLoseTipDialog newInstance() {
        Bundle args = new Bundle();
        AiCallCheckLoseTipDialog fragment = new AiCallCheckLoseTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public LoseTipListener listener;

    @Override
    public void setupViews() {
        setTitleIcon();
    }

    /**
     * Returns early when the fragment has no activity, because the dp conversion needs one as its
     * context.
     */
    public final void setTitleIcon() {
        if (getActivity() == null) {
            return;
        }
        // Android returns four slots here (left, top, right, bottom), and index 0 is the left
        // drawable.
        Drawable[] drawables = tvTitle.getCompoundDrawables();
        if (drawables.length > 0) {
            // Explicit bounds are needed because setCompoundDrawables draws each drawable at its
            // current bounds, unlike the WithIntrinsicBounds variant.
            drawables[0].setBounds(0, 0, DensityUtils.dp2px(getActivity(), 15.0f), DensityUtils.dp2px(getActivity(), 15.0f));
        }
        // Passing null for top, right and bottom clears any drawables in those positions, so only
        // the resized left icon is kept.
        tvTitle.setCompoundDrawables(drawables[0], null, null, null);
    }

    /**
     * Returns the dialog, so a caller can chain the call onto newInstance().
     */
    public AiCallCheckLoseTipDialog setListener(LoseTipListener listener) {
        this.listener = listener;
        return this;
    }



    @Override
    public Object getContentView() {
        return R.layout.dialog_aicall_check_lose_tip;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_confirm) {
            // The dialog closes first and the listener is called afterwards. With no listener,
            // confirm acts the same as close.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface LoseTipListener {
        void onConfirm();
    }
}
