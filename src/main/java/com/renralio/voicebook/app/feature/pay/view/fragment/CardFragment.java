package com.renralio.voicebook.app.feature.pay.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.pay.view.activity.CardActivity;
import com.renralio.voicebook.entity.pay.CardEntity;

/**
 * The "bought" tab of CardActivity: the card the user holds now (the one marked current), or a
 * note that none is held.
 */
public class CardFragment extends LazyFragment {

    @BindView(R.id.iv_current_card)
    public ImageView ivCurrentCard;
    @BindView(R.id.tv_card_name)
    public TextView tvCardName;
    @BindView(R.id.tv_card_description)
    public TextView tvCardRights;

    public CardActivity activity2;
    public CardBuyFragment cardStyle = new CardBuyFragment();
    public boolean resumed;

    public static CardFragment newInstance(CardActivity activity) {
        CardFragment fragment = new CardFragment();
        fragment.activity2 = activity;
        fragment.cardStyle.activity2 = activity;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card;
    }

    @Override
    public void initView(View view) {
        if (activity2 == null) {
            activity2 = (CardActivity) getBaseActivity();
            cardStyle.activity2 = activity2;
        }
        ButterKnife.bind(this, view);
        if (resumed) {
            refreshCard();
        }
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
        if (resumed && tvCardName != null) {
            refreshCard();
        }
    }

    public void refreshCard() {
        if (tvCardName == null || activity2 == null) {
            return;
        }
        CardEntity current = null;
        for (CardEntity card : activity2.getCards()) {
            if (card.isIsCurrent()) {
                current = card;
                break;
            }
        }
        if (current == null) {
            ivCurrentCard.setImageResource(0);
            tvCardName.setText("暂未购买");
            tvCardRights.setText("");
            return;
        }
        ivCurrentCard.setImageResource(cardStyle.getCardIcon(current.getCardLevel()));
        tvCardName.setText(current.getName());
        tvCardName.setTextColor(cardStyle.getCardColor(current.getCardLevel()));
        tvCardRights.setText(cardStyle.buildRightsText(current));
    }
}
