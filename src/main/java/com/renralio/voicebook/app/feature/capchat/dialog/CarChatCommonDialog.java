/*
 * Declares a Dialog subclass with no views, fields or handlers of its own.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Dialog;

public class CarChatCommonDialog extends Dialog {

    protected CarChatCommonDialog() {
        super(null);
    }
}
