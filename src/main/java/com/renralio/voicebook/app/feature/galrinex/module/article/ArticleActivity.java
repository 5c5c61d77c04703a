/*
 * Screen that shows the article practice types as a two-column grid and decides, per type, whether
 * the user may enter it. initView either shows the cached static type list or requests it over the
 * socket with the key "article", storing the result before showList builds the adapter on the UI
 * thread. A touch helper on the grid reads the same static list by position. Depending on the
 * item, it then opens ArticleLevelActivity, shows a buy or consumption dialog, or first requests
 * voice game auth and refreshes the account before deciding.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.renralio.voicebook.app.feature.galrinex.module.article.level.ArticleLevelActivity;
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

import image.ImageLoader2;

/**
 * 文章练习
 */
public class ArticleActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.rv)
    public RecyclerView rv;

    /**
     * Static, so a list fetched once outlives this screen instance; initView and the click handler
     * both read it, and it stays null until a fetch returns a list.
     */
    public static List<FindTypesDataEntity.TypeArrayBean> typeList;

    public BuyTipDialog buyTipDialog;//购买提示dialog
    public ConsumptionDialog consumptionDialog;//消耗确认dialog


    /**
     * Each cell shows the type name, an optional cover image and progress text, plus a shade whose
     * look depends on whether the item is open to the user.
     */
    public static class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {

        public List<FindTypesDataEntity.TypeArrayBean> items;

        public RvAdapter(List<FindTypesDataEntity.TypeArrayBean> items) {
            this.items = items;
        }

        public class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv)
            public ImageView iv;
            @BindView(R.id.tv_article_type)
            public TextView tvArticleType;
            @BindView(R.id.tv_cur_progress)
            public TextView tvCurProgress;
            @BindView(R.id.shade_black)
            public View shadeBlack;
            @BindView(R.id.shade_white)
            public View shadeWhite;

            public Holder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_article_type,
                    parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            FindTypesDataEntity.TypeArrayBean item = items.get(position);
            holder.tvArticleType.setText(item.getValue());
            // An empty url clears the image, so a recycled holder does not keep the previous
            // item's cover.
            if (!TextUtils.isEmpty(item.getUrl())) {
                //加载图片
                ImageLoader2.getInstance().load(holder.iv.getContext(), item.getUrl(), holder.iv);
            } else {
                holder.iv.setImageDrawable(null);
            }
            // Progress text is hidden, not just emptied, when there is no schedule.
            if (!TextUtils.isEmpty(item.getSchedule())) {
                holder.tvCurProgress.setVisibility(View.VISIBLE);
                holder.tvCurProgress.setText(item.getSchedule());
            } else {
                holder.tvCurProgress.setVisibility(View.GONE);
            }
            // Open items (free, or VoiGame bought) get a black shade at 0.52 alpha and no white
            // overlay; locked items get a faint 0.1 black shade with the white overlay shown.
            if (item.isFree() || UserSession.getVip().isVoiGameBuy()) {
                holder.shadeBlack.setAlpha(0.52f);
                holder.shadeWhite.setVisibility(View.GONE);
            } else {
                holder.shadeBlack.setAlpha(0.1f);
                holder.shadeWhite.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid instead of failing.
            return items == null ? 0 : items.size();
        }

    }

    /**
     * Raw types; callers cast the elements to TypeArrayBean themselves.
     */
    public static List getTypeList() {
        return typeList;
    }

    /**
     * Replaces the shared cache and returns it, so a null from the server resets the cache to
     * null.
     */
    public static List setTypeList(List _typeList) {
        typeList = _typeList;
        return typeList;
    }

    @Override
    public void initView() {
        // Progress 0 starts the loading indicator; each completed path below ends with
        // showProgress(100).
        showProgress(0);

        if (typeList == null) {
            //第一次进入,本地未保存到列表数据
            SocketManager2
                    .getInstance()
                    .findTypes(new ValueCallback2<FindTypesDataEntity>() {
                        @Override
                        public void accept(FindTypesDataEntity findTypesDataEntity) {
                            List list = findTypesDataEntity.getTypeArray();
                            setTypeList(list);

                            // With no array from the server, the cache stays null, the indicator
                            // is closed and nothing is shown, so the next initView fetches again.
                            if (getTypeList() == null) {
                                Logger.log("list==null");
                                runOnUiThread(() -> showProgress(100));
                                return;
                            }
                            // The adapter is built through runOnUiThread, so the views change on
                            // the main thread whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showList(getTypeList());
                                }
                            });
                        }
                    }, "article");
        } else {
            //从缓存拿到了文章类型列表
            showList(typeList);
        }

    }

    /**
     * Each call creates a new adapter and a two-column layout manager over the given list, then
     * ends the loading indicator.
     */
    public final void showList(@NonNull List<FindTypesDataEntity.TypeArrayBean> typeList) {
        RvAdapter adapter = new ArticleActivity.RvAdapter(typeList);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);
        showProgress(100);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.vt_activity_article);
        ButterKnife.bind(this);

        tvTitle.setText("文章练习");
        // Clicks are resolved by position against the static list, not the adapter; this works
        // because the adapter was built from that same list.
        rv.addOnItemTouchListener(new RvClickHelper(rv, new RvClickHelper.OnItemClickListener() {
            @Override
            public boolean onItemClick(View v, int position) {
                // A click that arrives before the list has loaded is ignored.
                if (getTypeList() == null) return false;

                FindTypesDataEntity.TypeArrayBean bean = (FindTypesDataEntity.TypeArrayBean)
                        getTypeList().get(position);

                // Free items open directly. Paid items need VoiGame bought, then either a DIAMOND
                // card level or remaining time above zero; otherwise the consumption dialog is
                // shown.
                if (bean.isFree()) {
                    startArticleLevelActivity(bean);
                } else {
                    //收费项目，进行验证
                    if (!UserSession.getVip().isVoiGameBuy()) {
                        //未开通新玩法，提示购买
                        showBuyTipDialog();
                        return false;
                    } else {
                        // For example, a non-DIAMOND card with remaining time 0 falls to the else
                        // branch and gets the consumption dialog, while remaining time 5 goes
                        // through the auth request.
                        if (UserSession.getVip().getVoiGameCardLevelEnum()
                                .equals(VipEntity.VoiGameCardLevelEnum.DIAMOND) ||
                                UserSession.getVip().getVoiGameRemainderTime() > 0) {
                            //开通新玩法后，判断是钻石卡或有剩余时间
                            showProgress(0);
                            //刷新账户信息,再判断
                            //刷新帐号信息
                            SocketManager2.getInstance().requestVoiceGameAuth(new ConnectionListener() {
                                // Runs after the account refresh. false shows a network error tip;
                                // true rechecks the purchase against the refreshed account and
                                // shows either the buy tip or the consumption dialog.
                                private void onRefreshResult(Boolean flag) {
                                    showProgress(100);
                                    if (flag) {
                                        //重新判断余额情况
                                        if (!UserSession.getVip().isVoiGameBuy()) {
                                            //未开通新玩法，提示购买
                                            showBuyTipDialog();
                                        } else {
                                            showConsumptionDialog();
                                        }
                                    } else {
                                        showTip("网络错误");
                                    }
                                }

                                @Override
                                public void onOpen() {
                                    AccountService.getInstance().refreshAccountInfo(flag -> onRefreshResult(flag));
                                }

                                @Override
                                public void onClose() {
                                    // When the connection closes, the indicator ends and the level
                                    // screen opens for the clicked type.
                                    showProgress(100);
                                    startArticleLevelActivity(bean);
                                }
                            });
                        } else {
                            //时间不足
                            showConsumptionDialog();
                            return false;
                        }
                    }
                }
                // True only when the click opened a level screen or started the auth request;
                // ignored clicks and directly shown dialogs return false.
                return true;
            }
        }));
    }

    /**
     * 显示消耗余额确认dialog
     */
    public final void showConsumptionDialog() {
        // Created on first use and reused on later clicks; it is always shown with card type 1.
        if (consumptionDialog == null) {
            consumptionDialog = new ConsumptionDialog(this);
        }
        consumptionDialog.showForCardType(1);
    }

    /**
     * 弹出购买提示框
     */
    public final void showBuyTipDialog() {
        // Same create-once, reuse pattern as the consumption dialog.
        if (buyTipDialog == null) {
            buyTipDialog = new BuyTipDialog(this);
        }
        buyTipDialog.show();
    }

    public final void startArticleLevelActivity(FindTypesDataEntity.TypeArrayBean bean) {
        Intent intent = new Intent(this, ArticleLevelActivity.class);
        // The clicked bean reaches the level screen under the "article_bean" extra.
        intent.putExtra("article_bean", bean);
        startActivity(intent);
    }

    @Override
    public void registerEventBus() {

    }

    @Override
    public void unregisterEventBus() {

    }

    /**
     * The back button finishes the screen; its click is wired in ArticleActivity_ViewBinding.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finishActivity();
    }
}
