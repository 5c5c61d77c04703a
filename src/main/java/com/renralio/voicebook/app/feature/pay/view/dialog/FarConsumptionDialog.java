/*
 * Declares a deprecated Dialog subclass whose protected constructor passes a null Context.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Dialog;

@Deprecated
public class FarConsumptionDialog extends Dialog {

    protected FarConsumptionDialog() {
        super(null);
    }
}
