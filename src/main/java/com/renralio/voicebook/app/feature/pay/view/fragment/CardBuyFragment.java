/*
 * Lets the user choose a payment option for the card shown in a CardActivity and start payment.
 * The activity supplies the cards, the card type and the shown index. refreshCurrentCard fills the
 * card header and the option list, and a tap in the list calls updateSelectedPayInfo, which stores
 * the choice and sets the buy button's style and text. onClick reads that text to block the
 * purchase, ask for renewal confirmation, or call goToPay, which opens PayActivity. A success
 * result marks the fragment paid, so the next onResume reloads the cards and redraws.
 */
package com.renralio.voicebook.app.feature.pay.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.pay.adapter.CardSetMealAdapter;
import com.renralio.voicebook.app.feature.pay.view.activity.CardActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.PayActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.BuyConfirmDialog;
import com.renralio.voicebook.entity.pay.CardEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.UserSession;

import logging.Logger;
import app.pay.PayFlow;

public class CardBuyFragment extends LazyFragment {

    @BindView(R.id.rv_set_meal)
    public RecyclerView rvSetMeal;
    @BindView(R.id.tv_money_to_pay)
    public TextView tvMoneyToPay;
    @BindView(R.id.tv_buy_now)
    public TextView tvBuyNow;
    @BindView(R.id.iv_current_card)
    public ImageView ivCurrentCard;
    @BindView(R.id.tv_card_name)
    public TextView tvCurrentCardName;
    @BindView(R.id.tv_card_description)
    public TextView tvCurrentCardRights;

    /**
     * Set by newInstance, or taken from the base activity in initView; every read of the card
     * type, the shown index or the card list goes through it.
     */
    public CardActivity activity2;

    public CardSetMealAdapter mealAdapter;

    /**
     * Null until a list row is chosen; goToPay reads its price, product number, status and months,
     * so a selection must exist before payment starts.
     */
    public CardEntity.PayInfo selectedPayInfo; //选中的购物项（卡、月数）

    /**
     * Set on a successful pay result and never cleared here, so every later onResume reloads the
     * cards.
     */
    public boolean paid = false;

    /**
     * 选中curPayInfo后，界面变化
     * @param curPayInfo 选中的购物项（卡、月数）
     */
    private void updateSelectedPayInfo(CardEntity.PayInfo curPayInfo){
        tvMoneyToPay.setText(PayFlow.formatYuanNoDecimals(curPayInfo.getPrice()));
        selectedPayInfo = curPayInfo;

        // Any positive status gets the active style, but only statuses 1 to 3 get a purchase label
        // below; any other status, including values above 3, is labelled 无法购买.
        if(selectedPayInfo.getCardStatus() > 0) {
            tvBuyNow.setBackgroundResource(R.drawable.btn_card_click);
            tvBuyNow.setTextColor(Color.WHITE);
        } else {
            tvBuyNow.setBackgroundResource(R.drawable.btn_card_unclick);
            tvBuyNow.setTextColor(Color.GRAY);
        }


        // The label is also the state that onClick checks, so the strings here and the comparisons
        // there must change together.
        switch(selectedPayInfo.getCardStatus()){
            case 1:
                tvBuyNow.setText("立即支付");
                break;
            case 2:
                tvBuyNow.setText("立即续费");
                break;
            case 3:
                tvBuyNow.setText("立即升级");
                break;
            default:
                tvBuyNow.setText("无法购买");
                break;
        }

    }

    /**
     * Runs as the renewal dialog's dismiss listener, so it fires on every close; payment starts
     * only when the dialog reports it was confirmed.
     */
    private void onBuyConfirmed(DialogInterface dialog){
        BuyConfirmDialog confirmDialog = (BuyConfirmDialog) dialog;
        if(confirmDialog.isConfirmed())
            goToPay();
    }

    public static CardBuyFragment newInstance(CardActivity activity) {
        CardBuyFragment fragment = new CardBuyFragment();
        // The activity is kept in a plain field; if the fragment is created some other way,
        // initView falls back to the base activity.
        fragment.activity2 = activity;
        return fragment;
    }


    @Override
    public void initView(View view) {
        if (activity2 == null)
            activity2 = (CardActivity) getBaseActivity();
        ButterKnife.bind(this, view);
        mealAdapter = new CardSetMealAdapter();
        // The tip is hidden when isNextLevelCard holds; this is decided once, when the view is
        // created.
        mealAdapter.setTipHidden(isNextLevelCard());
        // Each list selection calls updateSelectedPayInfo, which is the only place in this class
        // that sets selectedPayInfo.
        mealAdapter.setListener(this::updateSelectedPayInfo);
        rvSetMeal.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSetMeal.setAdapter(mealAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_buy;
    }

    /**
     * Levels 1 to 4 map to the copper, silver, gold and diamond colors; any other level gets the
     * default blue.
     */
    public final int getCardColor(int i){
        switch (i){
            case 1: return RenraLioApplication.getAppContext().getResources().getColor(R.color.card_copper);
            case 2: return RenraLioApplication.getAppContext().getResources().getColor(R.color.card_silver);
            case 3: return RenraLioApplication.getAppContext().getResources().getColor(R.color.card_gold);
            case 4: return RenraLioApplication.getAppContext().getResources().getColor(R.color.card_diamond);
            default: return RenraLioApplication.getAppContext().getResources().getColor(R.color.button_click_blue);
        }
    }

    /**
     * Uses the same levels as getCardColor; any other level returns 0 instead of an icon resource.
     */
    public final int getCardIcon(int i){
        switch (i){
            case 1: return R.drawable.img_card_copper;
            case 2: return R.drawable.img_card_silver;
            case 3: return R.drawable.img_card_gold;
            case 4: return R.drawable.img_card_diamond;
            default: return 0;
        }
    }

    /**
     * Sets how many leading characters of the rights text are enlarged: 6 when no time remains,
     * otherwise the remaining-hours text length plus 4. For example, "12" gives 2 + 4 = 6 and
     * "120" gives 7. The message must be at least that long, or setSpan throws.
     */
    public final int getHighlightEnd(CardEntity cardEntity) {
        return cardEntity.getRemainderTime() == 0 ? 6 : cardEntity.getRemainderHour().length() + 4;
    }

    public final CharSequence buildRightsText(CardEntity cardEntity){
        // Card type 2 selects the other variant of the message; the leading characters are drawn
        // at 21 dp, converted to pixels.
        SpannableString spannableString = new SpannableString(cardEntity.getMessage(activity2.getCardType() == 2));
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(21.0F)), 0, getHighlightEnd(cardEntity), 0x11);
        return spannableString;
    }

    public final boolean isNextLevelCard(){
        // Level values start at 1 and indices at 0, so level 3 matches shown index 2. Card type 1
        // compares one level, and every other type compares the other.
        if(activity2.getCardType() == 1)
            return UserSession.getVip().getVoiGameCardLevelEnum().getValue() - 1 == activity2.getShowCardIndex();
        else
            return UserSession.getVip().getFarRecCardLevelEnum().getValue() - 1 == activity2.getShowCardIndex();
    }

    /*
    *  加载当前卡
    * */
    public void refreshCurrentCard(){
        // The shown index must lie within the activity's card list, and the element found there is
        // cast to CardEntity.
        CardEntity card = (CardEntity) activity2.getCards().get(activity2.getShowCardIndex());
        ivCurrentCard.setImageResource(getCardIcon(card.getCardLevel()));
        tvCurrentCardName.setText(card.getName());
        tvCurrentCardName.setTextColor(getCardColor(card.getCardLevel()));
        tvCurrentCardRights.setText(buildRightsText(card));

        // The adapter gets the card's options and is told the whole data set changed, so every row
        // is redrawn.
        mealAdapter.updatePayInfos(card.getPayInfos());
        mealAdapter.notifyDataSetChanged();
    }

    public final void goToPay(){
        Intent intent = new Intent(getContext(), PayActivity.class);
        intent.putExtra("money_to_pay", selectedPayInfo.getPrice());
        intent.putExtra("product_no", selectedPayInfo.getProductNumber());
        intent.putExtra("which_card", activity2.getCardType());

        String name;
        // The card name comes from the shown index (0 to 3, anything else counts as copper), and
        // the suffix comes from the status (anything other than 2 or 3 counts as a purchase). For
        // example, index 1, status 2 and 3 months gives "银卡-续费3个月".
        switch (activity2.getShowCardIndex()) {
            case 0:
                name = "铜卡";
                break;
            case 1:
                name = "银卡";
                break;
            case 2:
                name = "金卡";
                break;
            case 3:
                name = "钻卡";
                break;
            default:
                name = "铜卡";
        }

        switch (selectedPayInfo.getCardStatus()){
            case 1:
                name += "-购买";
                break;
            case 2:
                name += "-续费";
                break;
            case 3:
                name += "-升级";
                break;
            default:
                name += "-购买";
                break;
        }

        intent.putExtra("consume_message", name + selectedPayInfo.getMonth() + "个月");
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logValues(requestCode, resultCode);
        // Only request 0 with result code 1 counts as paid; the fragment then switches the
        // activity to tab 1 and sets result 1 on it.
        if(requestCode == 0 && resultCode == 1){
            Logger.log("onResult");
            paid = true;
            activity2.selectTab(1);
            activity2.setResult(1);
        }
    }

    @OnClick({R.id.tv_buy_now})
    public void onClick(View view){
        TextView tv = (TextView) view;
        // The button text acts as its state: 无法购买 does nothing, 立即续费 asks for confirmation first,
        // and any other text goes straight to payment.
        if(tv.getText().toString().equals("无法购买"))
            return;
        if(tv.getText().toString().equals("立即续费")){
            BuyConfirmDialog buyConfirmDialog = new BuyConfirmDialog(activity2);
            buyConfirmDialog.showWithMessage("续费只能延长当前卡的有效期，不能增加每天的使用时长。若想增加每天的使用时长，可向左滑动换卡升级。\n\n是否确定续费？");
            buyConfirmDialog.setOnDismissListener(this::onBuyConfirmed);
        } else {
            goToPay();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cards are reloaded only after a payment, with refreshCurrentCard passed as the callback
        // to redraw the shown card.
        if(paid)
            activity2.loadCards(this::refreshCurrentCard);
    }
}
