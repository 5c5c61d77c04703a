/*
 * Modal dialog using the MyDialog style and the dialog_hint layout, built in the constructor; its
 * confirm button only dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renralio.voicebook.R;

public class HintDialog extends Dialog {

    public HintDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setupViews();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Final because the constructor calls it before any subclass could be initialised.
     */
    public final void setupViews() {
        setContentView(R.layout.dialog_hint);
        findViewById(R.id.btn_confirm).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void show() {
        super.show();
    }
}
