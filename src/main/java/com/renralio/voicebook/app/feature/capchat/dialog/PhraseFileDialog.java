/*
 * Bare Dialog subclass whose protected constructor only passes the context up to Dialog.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Dialog;
import android.content.Context;

public class PhraseFileDialog extends Dialog {

    protected PhraseFileDialog(Context context) {
        super(context);
    }
}
