package com.renralio.voicebook.app.feature.aicall.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renralio.voicebook.app.feature.aicall.entity.AiCallChangeComboResultEntity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallChangeComboResultActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.WalletPayActivity;

/**
 * Where the plan purchase goes next: the wallet payment of a new plan (WalletPayActivity type 4)
 * and the result page of a plan change.
 */
public final class AiCallNavigator {

    public static final int PAY_TYPE_BUY_COMBO = 4;

    private AiCallNavigator() {
    }

    public static void openPay(Activity activity, int price, int productNumber, boolean autoRenew) {
        Bundle info = new Bundle();
        info.putBoolean("auto", autoRenew);
        Intent intent = new Intent(activity, WalletPayActivity.class);
        intent.putExtra("wallet_pay_money", price);
        intent.putExtra("wallet_pay_type", PAY_TYPE_BUY_COMBO);
        intent.putExtra("wallet_pay_product_number", productNumber);
        intent.putExtra("wallet_pay_info", info);
        activity.startActivity(intent);
    }

    public static void openChangeComboResult(Context context, AiCallChangeComboResultEntity entity, boolean autoRenew) {
        AiCallChangeComboResultActivity.start(context, entity, autoRenew);
    }
}
