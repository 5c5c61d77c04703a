/*
 * Declares a Dialog subclass whose protected constructor passes a null Context.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Dialog;

public class LessTipDialog extends Dialog {

    protected LessTipDialog() {
        super(null);
    }
}
