/*
 * Builds a modal tip dialog that shows one message using a fixed layout and dialog style. Each
 * Builder setter returns the builder for chaining, and create inflates a fresh layout on every
 * call, so one builder can produce several independent dialogs.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.renralio.voicebook.R;

public class TipDialog extends Dialog {
    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public String message;
        public boolean messageVisible = true;
        public boolean cancelable = false;
        /**
         * No setter exists, so touching outside the dialog never dismisses it unless this public
         * field is assigned directly.
         */
        public boolean canceledOnTouchOutside = false;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessageVisible(boolean visible) {
            this.messageVisible = visible;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public TipDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.layout_tip, null);
            TipDialog dialog = new TipDialog(context, R.style.CommonDialog);

            TextView tv_message = layout.findViewById(R.id.tv_message_2);

            // A hidden message uses GONE rather than INVISIBLE, so the text view takes no space. A
            // null message with visibility on shows empty text.
            if (messageVisible) {
                tv_message.setText(message);
            } else {
                tv_message.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
