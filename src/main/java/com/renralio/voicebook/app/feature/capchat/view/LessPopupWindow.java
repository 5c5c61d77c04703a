/*
 * A non-focusable popup sized to its content with a transparent background, whose two buttons both
 * close it. The second button also runs a caller-supplied action after closing.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import com.renralio.voicebook.R;

public class LessPopupWindow extends PopupWindow {

    /**
     * Run only by btn_less_2, after dismiss. A null action given to the constructor throws there.
     */
    public Runnable dismissAction;

    public LessPopupWindow(Context context, Runnable dismissAction) {
        super(context);
        this.dismissAction = dismissAction;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_less, null);
        setContentView(view);
        // Binding after setContentView wires both buttons' clicks to onClick.
        ButterKnife.bind(this, getContentView());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With focus and outside touches both off, a touch outside does not close the popup, so it
        // closes through its buttons or an explicit dismiss.
        setFocusable(false);
        setOutsideTouchable(false);
    }


    @OnClick({ R.id.btn_less_1, R.id.btn_less_2 })
    public void onClick(View id) {
        switch (id.getId()) {
            case R.id.btn_less_1:// only close the popup
                dismiss();
                break;
            case R.id.btn_less_2:// close the popup and run the action
                dismiss();
                // Runs after dismiss, so the action sees the popup already closed.
                dismissAction.run();
                break;
            default:
                break;
        }
    }
}
