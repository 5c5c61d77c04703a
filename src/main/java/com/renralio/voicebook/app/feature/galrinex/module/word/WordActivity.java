/*
 * Lists word-practice categories in a two-column grid and opens WordLevelActivity for a tapped one
 * once access checks pass. The category list lives in a static field shared by all instances, so
 * SocketManager2.findTypes is called only while that field is null. Free categories open at once.
 * Paid ones are checked against UserSession.getVip(), which leads to a buy or consumption dialog
 * or to a voice-game auth request whose open or close callback decides the outcome.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.BuyTipDialog;
import com.renralio.voicebook.app.feature.pay.view.dialog.ConsumptionDialog;
import com.renralio.voicebook.app.feature.galrinex.module.word.level.WordLevelActivity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.galrinex.FindTypesDataEntity;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.UserSession;

import logging.Logger;

import java.util.List;

import app.socket.ConnectionListener;
import app.socket.SocketManager2;
import app.socket.ValueCallback2;

public class WordActivity extends BaseActivity {


    /**
     * Static cache, so it outlives the activity. It stays null when the response has no type
     * array, and in that case the next initView fetches again.
     */
    public static List<FindTypesDataEntity.TypeArrayBean> wordTypes;

    public WordRvAdapter adapter;
    public BuyTipDialog buyTipDialog;
    public ConsumptionDialog consumptionDialog;

    @Override
    public void registerEventBus() {

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finishActivity();
    }

    @Override
    public void initView() {
        if (wordTypes == null) {
            showProgress(0);
            // The callback is not assumed to run on the UI thread, so each UI change below is
            // posted with runOnUiThread.
            SocketManager2.getInstance().findTypes(new ValueCallback2<FindTypesDataEntity>() {
                @Override
                public void accept(FindTypesDataEntity value) {
                    wordTypes = value.getTypeArray();
                    if (wordTypes == null) {
                        // Returns before setupList, so loading is ended here instead.
                        Logger.log("list==null");
                        runOnUiThread(() -> showProgress(100));
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupList(wordTypes);
                        }
                    });
                }
            }, "word");
        } else {
            setupList(wordTypes);
        }
    }

    @Override
    public void unregisterEventBus() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_word);
        ButterKnife.bind(this);
        tvTitle.setText("词组练习");
        rvWordType.addOnItemTouchListener(new RvClickHelper(rvWordType, new RvClickHelper.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                if (wordTypes == null) {
                    return false;
                }
                final FindTypesDataEntity.TypeArrayBean bean = wordTypes.get(position);
                // Free items open at once. Otherwise, no purchase shows the buy tip, and a
                // non-DIAMOND card with 0 or less time left shows the consumption dialog. For
                // example, a bought non-DIAMOND card with 0 time stops at that check, while a
                // DIAMOND card passes whatever its time.
                if (bean.isFree()) {
                    startWordLevel(bean);
                    return true;
                }
                if (!UserSession.getVip().isVoiGameBuy()) {
                    promptBuyTip();
                    return false;
                }
                if (!UserSession.getVip().getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND)
                        && UserSession.getVip().getVoiGameRemainderTime() <= 0) {
                    promptConsumption();
                    return false;
                }
                showProgress(0);
                // Reached only for a bought card that is DIAMOND or has time left. onClose opens
                // the level directly, onOpen goes through an account refresh, and each path ends
                // the progress started just above.
                SocketManager2.getInstance().requestVoiceGameAuth(new ConnectionListener() {

                    @Override
                    public void onOpen() {
                        AccountService.getInstance().refreshAccountInfo(this::onNetworkChecked);
                    }

                    @Override
                    public void onClose() {
                        showProgress(100);
                        startWordLevel(bean);
                    }

                    // ok is the refresh result. When it is true, the refreshed state picks the buy
                    // tip if the card is still unbought and the consumption dialog otherwise; when
                    // it is false, a tip is shown instead.
                    private void onNetworkChecked(Boolean ok) {
                        showProgress(100);
                        if (ok) {
                            if (!UserSession.getVip().isVoiGameBuy()) {
                                promptBuyTip();
                            } else {
                                promptConsumption();
                            }
                        } else {
                            showTip("网络错误");
                        }
                    }
                });
                return true;
            }
        }));
    }

    public final void promptConsumption() {
        if (consumptionDialog == null) {
            consumptionDialog = new ConsumptionDialog(WordActivity.this);
        }
        consumptionDialog.showForCardType(1);
    }

    public final void promptBuyTip() {
        if (buyTipDialog == null) {
            buyTipDialog = new BuyTipDialog(this);
        }
        buyTipDialog.show();
    }

    /**
     * Needs rvWordType bound, so initWidgets must have run first. The adapter keeps the same list
     * reference as the static cache, and each call sets a fresh adapter and layout manager.
     */
    public final void setupList(@NonNull List<FindTypesDataEntity.TypeArrayBean> list) {
        adapter = new WordRvAdapter(list);
        rvWordType.setLayoutManager(new GridLayoutManager(this, 2));
        rvWordType.setAdapter(adapter);
        showProgress(100);
    }

    public final void startWordLevel(FindTypesDataEntity.TypeArrayBean bean) {
        Intent intent = new Intent(this, WordLevelActivity.class);
        // The bean is passed under the key word_bean, and whatever reads this extra must use the
        // same key.
        intent.putExtra("word_bean", bean);
        startActivity(intent);
    }


    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_word_type)
    public RecyclerView rvWordType;

}
