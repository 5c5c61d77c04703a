/*
 * Deprecated dialog subclass with a protected no-argument constructor and no members of its own.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Dialog;

@Deprecated
public class BuyFarTipDialog extends Dialog {

    protected BuyFarTipDialog() {
        super(null);
    }
}
