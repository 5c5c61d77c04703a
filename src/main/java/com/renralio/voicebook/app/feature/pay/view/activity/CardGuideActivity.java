/*
 * Shows the package cards a user can buy or upgrade to, for either the voice-game cards
 * (which_card 1) or the far-field cards (any other value, 2 by default). Once the views are bound,
 * initView reads the intent extras and loads the card list. Type 1 loads through MemberApi and the
 * other types through the socket. Both paths store the list in cards and post refreshCardViews to
 * the UI thread. refreshCardViews picks one of three layouts: an upgrade summary when
 * only_show_update is set, the owned card plus the other levels when this type is bought, or the
 * full list. Card level n maps to index n-1 throughout.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.adapter.CardGuideAdapter;
import com.renralio.voicebook.entity.pay.CardEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import logging.Logger;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import app.socket.MemberApi;
import app.socket.SocketManager2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级套餐引导页
 */
public class CardGuideActivity extends BaseActivity {

    @BindView(R.id.rvCards)
    public RecyclerView rvCards;

    @BindView(R.id.tv_purchase_guide)
    public TextView tvPurchaseGuide;
    @BindView(R.id.tv_current_brief)
    public TextView tvCurrentBrief;

    @BindView(R.id.iv_current_card)
    public ImageView ivCurrentCard;
    @BindView(R.id.tv_current_card_name)
    public TextView tvCurrentCardName;
    @BindView(R.id.tv_current_card_rights)
    public TextView tvCurrentCardRights;
    @BindView(R.id.cl_current_card)
    public ConstraintLayout clCurrentCard;
    @BindView(R.id.tv_title_upgrade)
    public TextView tvTitleUpgrade;
    @BindView(R.id.rl_upgrade_guide)
    public RelativeLayout rlUpgradeGuide;

    @BindView(R.id.tv_expire_time)
    public TextView tvExpireTime;

    /**
     * Created in initWidgets. readIntentExtras and initData both call it, so they need initWidgets
     * to have run first.
     */
    public CardGuideAdapter cardAdapter;
    public boolean onlyShowUpdate; // 是否只展示升级
    /**
     * Value 1 selects voice-game cards. isFarRecCard is true only for 2, while the bought, level
     * and expiry lookups treat every value other than 1 as the far-field card.
     */
    public int whichCard;
    /**
     * Null until a load answers. refreshCardViews reads the user's own card from it at index
     * level-1.
     */
    public List<CardEntity> cards;

    /**
     * 刷新各卡片在界面上
     */
    private void refreshCardViews() {

        // The level comes from UserSession, not from the loaded list; level 1 gives index 0.
        int currentLevelIndex = getCardLevelIndex();
        if (onlyShowUpdate) {
            CardEntity currentCard = cards.get(currentLevelIndex);

            // The whole list is given together with the offset currentLevelIndex+1. For example,
            // level 2 gives offset 2, which is the index of the level 3 card.
            cardAdapter.setData(cards);
            cardAdapter.setOffset(currentLevelIndex + 1);

            // The entity builds its message for the card type chosen by isFarRecCard, so the
            // highlighted length below must match that same text.
            String brief = "当前" + currentCard.getName() + "套餐，"+ currentCard.getMessage(isFarRecCard());
            SpannableString styleBrief = new SpannableString(brief);
            ForegroundColorSpan foreOne = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
            ForegroundColorSpan foreTwo = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
            // brief is "当前" + name + "套餐，" + message. The name starts at index 2 and "套餐，"
            // takes the 3 characters after it.
            int nameEnd = 2 + String.valueOf(currentCard.getName()).length();
            styleBrief.setSpan(foreOne, 2, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The message starts right after "套餐，". The span covers the highlighted opening of
            // that message.
            int messageStart = nameEnd + 3;
            // Example: a 2-character name is coloured from 2 to 4, so the message starts at 7.
            // With remainderHour "36", the second span covers 7 to 13.
            styleBrief.setSpan(foreTwo, messageStart, messageStart + getRemainderSpanLength(currentCard), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCurrentBrief.setText(styleBrief);
        } else {

            // Offset 0 keeps the list unshifted in both the owned and the full layouts.
            cardAdapter.setOffset(0);

            if (isCurrentCardBought()) {
                CardEntity currentCard = cards.get(currentLevelIndex);
                tvCurrentCardName.setText(currentCard.getName());
                tvCurrentCardName.setTextColor(getCardColor(currentCard.getCardLevel()));
                ivCurrentCard.setImageResource(getCardIconRes(currentCard.getCardLevel()));
                SpannableString styleRights = new SpannableString(currentCard.getMessage(isFarRecCard()));
                // The leading part of the rights text, as long as getRemainderSpanLength says, is
                // drawn at 21dp, converted to pixels for the span.
                styleRights.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(21.0F)), 0, getRemainderSpanLength(currentCard), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCurrentCardRights.setText(styleRights);

                // The overdue_time label is followed by the expiry text from getExpireText.
                String expireText = getResources().getText(R.string.overdue_time) + getExpireText();
                tvExpireTime.setText(expireText);

                // Lists every other level, the higher ones first and then the lower ones after
                // them. For example, with four cards and level 2 (index 1) the order is indexes 2,
                // 3, 0. The owned card is left out because the header shows it.
                List<CardEntity> upgradeCards = new ArrayList<>();
                for (int i = currentLevelIndex + 1; i < cards.size(); i++) {
                    upgradeCards.add(cards.get(i));
                }
                for (int i = 0; i < currentLevelIndex; i++) {
                    upgradeCards.add(cards.get(i));
                }
                // The owned level is passed along with the reordered list.
                cardAdapter.setLockLevel(currentCard.getCardLevel());
                cardAdapter.setData(upgradeCards);
            } else {
                // Not bought: every card is listed in the order it was loaded.
                cardAdapter.setData(cards);
            }
        }

        // Only these two cases change visibility. When neither holds, the views keep their layout
        // defaults.
        if (onlyShowUpdate) {
            tvPurchaseGuide.setVisibility(View.GONE);
            rlUpgradeGuide.setVisibility(View.VISIBLE);
            tvCurrentBrief.setVisibility(View.VISIBLE);
        } else if (isCurrentCardBought()) {
            tvPurchaseGuide.setVisibility(View.GONE);
            clCurrentCard.setVisibility(View.VISIBLE);
            tvTitleUpgrade.setVisibility(View.VISIBLE);
        }
        // Every branch above changes the adapter data, so one notify refreshes the list.
        // showProgress(100) closes the loading started in loadCards.
        cardAdapter.notifyDataSetChanged();
        showProgress(100);
    }

    /**
     * 打开对应卡片的套餐详情界面
     * @param position 卡片在列表中的位置
     */
    private void openCardDetail(int position) {

        Intent intent = new Intent(this, CardActivity.class);
        intent.putExtra("which_card", whichCard);
        intent.putExtra("only_show_update", onlyShowUpdate);
        intent.putExtra("show_type", 0);
        // The card is read from the adapter's data, not from cards, because in the owned layout
        // the adapter holds the reordered list and position must index that list.
        CardEntity card = cardAdapter.getData().get(position);
        intent.putExtra("show_card_index", card.getCardLevel() - 1); // 从0开始计算
        startActivity(intent);
    }

    /**
     * 获取套餐卡列表响应处理
     * @param args 响应内容
     */
    private void onCardsResponse(final Object[] args) {
        try {
            // The socket answer carries the list at args[0].data.cards. It is turned back into a
            // string so fastjson can map it to CardEntity objects.
            String cardsResponse = ((JSONObject)args[0]).getJSONObject("data").getJSONArray("cards").toString();
            Logger.log(cardsResponse);
            cards = JSON.parseArray(cardsResponse, CardEntity.class);
            refreshOnUiThread();
        } catch (JSONException e) {
            e.printStackTrace();
            runOnUiThread(() -> showProgress(100));
        }
    }

    /**
     * 获取剩余时间部分需要突出显示的长度
     * @return 长度
     */
    public final int getRemainderSpanLength(CardEntity currentCard) {
        // Gives how many characters are highlighted from the start of the message: 6 when no time
        // remains, otherwise the hour text plus 4. For example, "120" gives 7.
        if (currentCard.getRemainderTime() == 0) {
            return 6;
        } else {
            return currentCard.getRemainderHour().length() + 4;
        }
    }

    /**
     * 刷新页面
     */
    public final void refreshOnUiThread() {
        // The loading callbacks call this, so the view updates run on the UI thread whichever
        // thread answered.
        runOnUiThread(this::refreshCardViews);
    }

    /**
     * 读取意图传递数据
     */
    public final void readIntentExtras() {

        Intent intentData = getIntent();
        onlyShowUpdate = intentData.getBooleanExtra("only_show_update", false);
        whichCard = intentData.getIntExtra("which_card", // 界面显示哪种套餐
                2);

        // The adapter shows remainder messages only when which_card is 2.
        cardAdapter.setShowRemainderMessage(isFarRecCard());
    }

    /**
     * 是否拥有此类套餐卡
     */
    public final boolean isCurrentCardBought() {

        // Value 1 checks the voice-game purchase; every other value checks the far-field purchase.
        if (whichCard == 1) {
            return UserSession.getVip().isVoiGameBuy();
        } else {
            return UserSession.getVip().isFarRecCardBuy();
        }
    }

    /**
     * 远场拾音套餐卡
     * @return true - 远场拾音 false - 语训
     */
    public final boolean isFarRecCard() {
        return whichCard == 2;
    }

    /**
     * 拉取套餐卡的信息
     */
    public final void loadCards() {

        // Both the success path and the caught-error paths end this with showProgress(100).
        showProgress(0);

        Emitter.Listener responseListener = this::onCardsResponse;

        // MemberApi hands over the data object itself, so cards is read straight from it. Here any
        // Exception is caught, including a null data.
        if (whichCard == 1) {
            MemberApi.getVoiceGamePayInfo(new ResponseCallback() {
                @Override
                public void call(int code, String errMsg, JSONObject data) {
                    try {
                        String cardsResponse = data.getJSONArray("cards").toString();
                        Logger.log(cardsResponse);
                        cards = JSON.parseArray(cardsResponse, CardEntity.class);
                        refreshOnUiThread();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showProgress(100));
                    }
                }
            });
        } else {
            // The socket path answers through onCardsResponse, which first reads the data field
            // from the raw response.
            SocketManager2.getInstance().fetchDistance(responseListener);
        }
    }

    /**
     * 打开已购买的对应的卡，升级专用
     */
    public final void openUpgradeCard() {
        Intent intent = new Intent(this, CardActivity.class);
        intent.putExtra("which_card", whichCard);
        intent.putExtra("only_show_update", onlyShowUpdate);
        intent.putExtra("show_type", 0);
        // A level of 0 or less gives an index of 0 or below, which is clamped to 0, so
        // CardActivity opens on its first card.
        intent.putExtra("show_card_index", getCardLevelIndex() > 0 ? getCardLevelIndex() : 0);
        // Request code 0 lets onActivityResult close this page when CardActivity returns result 1.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 from openUpgradeCard is watched. openCardDetail uses startActivity, so
        // its outcome never arrives here.
        if (requestCode == 0) {
            if (resultCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If the socket is not authenticated, a notice is shown and the page finishes.
        // super.onCreate still runs afterwards, since Android requires it.
        if (!SocketManager2.getInstance().isAuthenticated()) {
            ToastUtils.postCenteredLongToastRes(R.string.info_query_processing);
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.cl_close,R.id.cl_current_card})
    public void onViewClicked(View view) {
        // The close button finishes the page; the owned-card panel opens the upgrade view.
        switch (view.getId()) {
            case R.id.cl_close:
                finish();
                break;
            case R.id.cl_current_card:
                openUpgradeCard();
                break;
        }
    }

    @Override
    public void initView() {

        // The extras must be read before loading, because loadCards picks its source from
        // whichCard.
        readIntentExtras();
        loadCards();
    }

    @Override
    public void initData() {
        cardAdapter.setClickListener(this::openCardDetail);
    }

    @Override
    public void initWidgets() {
        // The views must be bound before rvCards is used, and the adapter must exist before
        // readIntentExtras and initData touch it.
        setContentView(R.layout.activity_card_guide);
        ButterKnife.bind(this);

        cardAdapter = new CardGuideAdapter();
        rvCards.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvCards.setAdapter(cardAdapter);
    }

    /**
     * 获取卡片等级颜色
     * @param level 卡片等级
     * @return 对应颜色
     */
    public final int getCardColor(int level) {
        // Levels 1 to 4 map to the colours in the order 1, 4, 3, 2. Any other level falls back to
        // color_card_guide_5.
        switch (level) {
            case 1:
                return getResources().getColor(R.color.color_card_guide_1);
            case 2:
                return getResources().getColor(R.color.color_card_guide_4);
            case 3:
                return getResources().getColor(R.color.color_card_guide_3);
            case 4:
                return getResources().getColor(R.color.color_card_guide_2);
            default:
                return getResources().getColor(R.color.color_card_guide_5);
        }
    }

    /**
     * 获取卡片等级对应图标
     * @param level 卡片等级
     * @return 对应图标
     */
    public final int getCardIconRes(int level) {
        // Uses the same level order as getCardColor. Any other level returns 0, which is not a
        // valid resource id.
        switch (level) {
            case 1:
                return R.drawable.ic_card_guide_1;
            case 2:
                return R.drawable.ic_card_guide_4;
            case 3:
                return R.drawable.ic_card_guide_3;
            case 4:
                return R.drawable.ic_card_guide_2;
            default:
                return 0;
        }
    }

    /**
     * 获取显示的过期时间
     * @return 过期时间字符串
     */
    public final String getExpireText() {

        long vipExpire;

        if (whichCard == 1) {
            vipExpire = UserSession.getVip().getVoiGameCardExpire();
        } else {
            vipExpire = UserSession.getVip().getFarRecCardExpire();
        }

        // Reads the expiry of the card type chosen by whichCard and formats it through TimeUtils.
        return TimeUtils.formatDefault(7, vipExpire);
    }

    /**
     * 获取当前套餐卡等级对应的下标（等级减一）
     */
    public final int getCardLevelIndex() {
        int currentCardLevel;
        if (whichCard == 1) {
            currentCardLevel = UserSession.getVip().getVoiGameCardLevelEnum().getValue();
        } else {
            currentCardLevel = UserSession.getVip().getFarRecCardLevelEnum().getValue();
        }

        // Level n becomes index n-1 with no bounds check. Callers that index cards need a level
        // from 1 up to the list size.
        int currentLevelIndex = currentCardLevel - 1;
        return currentLevelIndex;
    }
}
