/*
 * Screen for one card type, chosen by the "which_card" extra, with page 0 a CardBuyFragment and
 * page 1 a CardFragment, switched by the tvBuy and tvBought tabs. initWidgets sets the layout and
 * creates the fragments list. initView reads the extras, fills the pager, selects the starting tab
 * and loads cards. The loaded list sits in cards for the fragments to read through getCards, and
 * once a load succeeds refreshCurrentPage tells the visible fragment to refresh. The page name
 * used for tracking depends on both card type and current tab.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.custem_view.NoScrollViewPager;
import com.renralio.voicebook.app.feature.pay.view.fragment.CardBuyFragment;
import com.renralio.voicebook.app.feature.pay.view.fragment.CardFragment;
import com.renralio.voicebook.entity.pay.CardEntity;
import com.renralio.voicebook.util.HttpUtils;

import logging.Logger;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import app.socket.MemberApi;
import app.socket.SocketManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class CardActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_buy)
    public TextView tvBuy;

    @BindView(R.id.tv_bought)
    public TextView tvBought;

    @BindView(R.id.vp_main)
    public NoScrollViewPager vpMain;

    // 1：语训卡，2：远场卡
    public int cardType;

    public List<Fragment> fragments;
    public CardBuyFragment cardBuyFragment;
    public CardFragment cardFragment;
    /**
     * -1 matches no tab, so the first selectTab call always applies.
     */
    public int currentTab = -1;
    // 展示指定卡片的索引（从 Intent 获取）
    public int showCardIndex = -1;
    public List<CardEntity> cards = new ArrayList<>();

    private void refreshCurrentPage() {
        showProgress(100);
        // Tab 1 refreshes the owned-card page, and any other tab refreshes the purchase page.
        if(currentTab == 1){
            cardFragment.refreshCard();
        }else{
            cardBuyFragment.refreshCurrentCard();
        }

    }

    /**
     * Type 2 fetches over the socket and reads data.cards only when code is 0. Type 1 reads cards
     * straight from the MemberApi response. Any other type loads nothing. doAfter runs on the UI
     * thread only after parsing succeeds. On a parse error the exception is printed, cards keeps
     * its old list and doAfter does not run.
     */
    public void loadCards(Runnable doAfter){
        if(cardType == 2){
            SocketManager2.getInstance().fetchDistance(new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    Logger.log(objects[0].toString());
                    try {
                        JSONObject jsonObject = (JSONObject) objects[0];
                        if(jsonObject.getInt("code") == 0){
                            jsonObject = jsonObject.getJSONObject("data");
                            cards = JSON.parseArray(jsonObject.getJSONArray("cards").toString(), CardEntity.class);
                            if(doAfter != null){
                                runOnUiThread(doAfter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else if(cardType == 1){
            MemberApi.getVoiceGamePayInfo(new ResponseCallback() {
                @Override
                public void call(int i, String s, JSONObject jsonObject) {
                    try {
                        // Any exception is caught here, including one from a null jsonObject.
                        cards = JSON.parseArray(jsonObject.getJSONArray("cards").toString(), CardEntity.class);
                        if(doAfter != null){
                            runOnUiThread(doAfter);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void onForegroundResumed() {
        // recordResumeTime also sets pageName from the current card type and tab.
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @OnClick({R.id.iv_back, R.id.tv_buy, R.id.tv_bought})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_bought) {
            selectTab(1);
        } else if (i == R.id.tv_buy) {
            selectTab(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Without an Intent there is no card type to show, so the screen closes before building
        // anything.
        if(intent == null){
            finish();
            return;
        }
        showProgress(0);
        // A missing extra falls back to card type 1.
        cardType = intent.getIntExtra("which_card", 1);
        // 是否只显示更新项（当前未使用）
        boolean ignored = intent.getBooleanExtra("only_show_update", false);
        // show_type picks the starting tab: 0 for buy, 1 for bought.
        int showType = intent.getIntExtra("show_type", 0);
        showCardIndex = intent.getIntExtra("show_card_index", -1);

        // Must come before selectTab, which calls cardFragment when the tab is 1.
        initViewPager();

        selectTab(showType);

        // The current page refreshes only after cards have loaded successfully.
        loadCards(this::refreshCurrentPage);
    }

    @Override
    public void initData() {

    }

    @Override
    public void recordResumeTime() {
        super.recordResumeTime();
        if (cardType == 1) {
            // Tab 0 gives the purchase name and any other tab the viewing name; card types other
            // than 1 and 2 leave pageName unchanged.
            pageName = currentTab == 0 ? "语训卡购买" : "查看语训卡";
        } else if (cardType == 2) {
            pageName = currentTab == 0 ? "远场卡购买" : "查看远场卡";
        }
    }

    public List<CardEntity> getCards() {
        return cards;
    }

    public int getShowCardIndex() {
        return showCardIndex;
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_card);
        ButterKnife.bind(this);
        // Offline, a dialog is shown whose listener finishes the activity; setup still carries on
        // below it.
        if (!HttpUtils.isNetworkAvailable(this)) {
            createMessageDialogWithCancel("网络错误", getResources().getString(R.string.messagePrompt0), (dialogInterface, i) -> finish(), false);
        }
        // initViewPager adds to this list, so initWidgets has to run before it.
        fragments = new ArrayList<>();
    }

    public int getCardType() {
        return cardType;
    }

    public final void initViewPager() {
        cardBuyFragment = CardBuyFragment.newInstance(this);
        cardFragment = CardFragment.newInstance(this);

        fragments.add(cardBuyFragment);
        fragments.add(cardFragment);

        // With this behaviour only the visible fragment is moved to the resumed state.
        vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });
    }

    public void selectTab(int index) {
        // Selecting the current tab again does nothing, not even restyling. An index other than 0
        // or 1 only updates currentTab and the pager.
        if (currentTab != index) {
            currentTab = index;
            if (index == 1) {
                tvBuy.setBackgroundResource(R.drawable.bg_card_l_selected);
                tvBuy.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                tvBought.setBackgroundResource(R.drawable.bg_card_r_normal);
                tvBought.setTextColor(Color.WHITE);
                // Only switching to tab 1 calls setResumed(true); nothing here calls it again when
                // going back to tab 0.
                cardFragment.setResumed(true);
            } else if (index == 0) {
                tvBuy.setBackgroundResource(R.drawable.bg_card_l_normal);
                tvBuy.setTextColor(Color.WHITE);
                tvBought.setBackgroundResource(R.drawable.bg_card_r_selected);
                tvBought.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
            }
            vpMain.setCurrentItem(index);
        }
    }
}
