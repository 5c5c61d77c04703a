/*
 * Edit text that, each time the keyboard connects, removes the flag asking the keyboard to hide
 * its enter action, so a multi-line field can still offer the IME action key. The flag is cleared
 * only when a connection exists, and only after the parent has filled outAttrs, where it sets that
 * flag for multi-line text.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class MultiEditText extends AppCompatEditText {
    public MultiEditText(Context context) {
        super(context);
    }

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection != null) {
            // clear the no-enter-action flag so the IME shows its action key
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }
}
