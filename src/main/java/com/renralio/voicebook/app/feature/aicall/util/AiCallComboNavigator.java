package com.renralio.voicebook.app.feature.aicall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.renralio.voicebook.app.feature.aicall.entity.AiCallPreOrderEntity;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallUnpaidEntity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallBuyActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallPreOrderDetailActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallUnpaidDetailsActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.WalletPayActivity;
import com.renralio.voicebook.entity.user.account.member.TelephoneAssistBean;

import app.contacts.TelephoneAssistHelper;
import app.pay2.PayNavigator;

/**
 * The plan pages' ways out: buying a plan, recharging the wallet, an unpaid order (its details, or
 * paying it from the wallet, WalletPayActivity type 5) and a plan waiting to take effect.
 */
public final class AiCallComboNavigator {

    public static final int PAY_TYPE_NOPAID = 5;

    private AiCallComboNavigator() {
    }

    public static void openComboPurchase(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, AiCallBuyActivity.class));
    }

    public static void openRecharge(Context context) {
        PayNavigator.openRecharge(context);
    }

    public static void openUnpaidOrder(Context context, AiCallUnpaidEntity entity) {
        if (context == null || entity == null) return;
        AiCallUnpaidDetailsActivity.start(context, entity);
    }

    public static void showPreOrder(Context context, AiCallPreOrderEntity entity) {
        if (context == null || entity == null) return;
        AiCallPreOrderDetailActivity.start(context, entity);
    }

    /** Pays the unpaid order of fee (fen) from the wallet; message names it on the result page. */
    public static void startPay(Activity activity, int fee, int orderId, String message) {
        if (activity == null) return;
        Bundle info = new Bundle();
        info.putInt("orderId", orderId);
        info.putString("msg", message);
        Intent intent = new Intent(activity, WalletPayActivity.class);
        intent.putExtra("wallet_pay_money", fee);
        intent.putExtra("wallet_pay_type", PAY_TYPE_NOPAID);
        intent.putExtra("wallet_pay_info", info);
        activity.startActivity(intent);
    }

    /** True while the account's plan has no minute limit: the server gives it a negative total. */
    public static boolean isUnlimited() {
        TelephoneAssistBean bean = TelephoneAssistHelper.getTelephoneAssist();
        return bean != null && bean.getTotalRemainderTime() < 0;
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }
}
