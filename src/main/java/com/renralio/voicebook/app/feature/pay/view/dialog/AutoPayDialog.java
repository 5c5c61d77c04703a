/*
 * Empty dialog subclass whose only constructor is protected and takes no arguments.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Dialog;

public class AutoPayDialog extends Dialog {

    protected AutoPayDialog() {
        super(null);
    }
}
