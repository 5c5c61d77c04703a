/*
 * Modal dialog using the MyDialog style and the dialog_dismiss layout, built in the constructor;
 * tapping the close icon dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renralio.voicebook.R;

public class DismissDialog extends Dialog {

    public DismissDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setupViews();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Final because the constructor calls it, so no subclass override can run before that subclass
     * is initialised.
     */
    public final void setupViews() {
        setContentView(R.layout.dialog_dismiss);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void show() {
        super.show();
    }
}
