/*
 * Lists sentence-practice types in a two-column grid and opens a level page for the tapped type.
 * The type list is fetched once through SocketManager2 and kept in a static cache, so later
 * openings build the grid straight away. Free types open directly. A paid type needs the
 * voice-game purchase plus either DIAMOND level or remaining time, and it then goes through a
 * socket auth check that refreshes the account before choosing a dialog. The buy tip and
 * consumption dialogs are created on first use and reused.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence;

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
import com.renralio.voicebook.app.feature.galrinex.module.sentence.level.SentenceLevelActivity;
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

public class SentenceActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.rv)
    public RecyclerView rv;


    public RvAdapter adapter;

    /**
     * Static, so it outlives this activity and is shared by every instance. Null means the list
     * has not loaded or the server returned no list.
     */
    public static List<FindTypesDataEntity.TypeArrayBean> cachedTypes = null;
    public ConsumptionDialog consumptionDialog;
    public BuyTipDialog buyTipDialog;

    @Override
    public void registerEventBus() {

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finishActivity();
    }

    @Override
    public void initView() {
        // showProgress(0) starts here; showProgress(100) follows once the grid is set or the load
        // returns no list.
        showProgress(0);
        if (cachedTypes == null) {
            //请求套题
            SocketManager2.getInstance().findTypes(new ValueCallback2<FindTypesDataEntity>() {
                        @Override
                        public void accept(FindTypesDataEntity findTypesDataEntity) {
                            // The UI work below is posted with runOnUiThread, so this callback may
                            // run off the UI thread.
                            cachedTypes = findTypesDataEntity.getTypeArray();
                            // With no list, the progress ends and the grid stays empty; the cache
                            // stays null, so the next opening requests the list again.
                            if (cachedTypes == null) {
                                Logger.log("list==null");
                                runOnUiThread(() -> showProgress(100));
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTypeList(cachedTypes);
                                }
                            });
                        }
                    }
                    , "sentence");
        } else {
            // When the list is cached, the adapter is built synchronously with no request.
            showTypeList(cachedTypes);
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
        setContentView(R.layout.activity_recycler_view);
        ButterKnife.bind(this);
        tvTitle.setText("句子练习");

        rv.addOnItemTouchListener(new RvClickHelper(rv, new RvClickHelper.OnItemClickListener() {
            @Override
            public boolean onItemClick(View itemView, final int position) {
                // Taps that arrive before the list has loaded are ignored.
                if (cachedTypes == null) {
                    return false;
                }
                // The position indexes cachedTypes, which is the same list passed to the adapter.
                final FindTypesDataEntity.TypeArrayBean bean = cachedTypes.get(position);
                //如果免费，直接进入
                if (bean.isFree()) {
                    openLevelPage(bean);
                    return true;
                }
                //以下，是付费课程
                //是否购买了语音课堂
                if (UserSession.getVip().isVoiGameBuy()) {
                    //是否有时长
                    if (UserSession.getVip().getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND)
                            || UserSession.getVip().getVoiGameRemainderTime() > 0) {
                        //已经验证过的状态
                        //再次验证一下时长
                        showProgress(0);
                        // The level page opens in onClose; onOpen refreshes the account, and
                        // handleAuthResult then picks a dialog.
                        SocketManager2.getInstance().requestVoiceGameAuth(new ConnectionListener() {
                            // true means the account refresh succeeded. The purchase is then
                            // checked again on the refreshed data: not bought shows the buy tip,
                            // bought shows the consumption dialog. false shows a network error
                            // tip.
                            private void handleAuthResult(Boolean result) {
                                showProgress(100);
                                if (result) {
                                    //未购买则提示购买，否则进入时长确认对话框
                                    if (!UserSession.getVip().isVoiGameBuy()) {
                                        showBuyTipDialog();
                                    } else {
                                        showConsumptionDialog();
                                    }
                                } else {
                                    showTip("网络错误");
                                }
                            }

                            // The account refresh runs only after the auth connection opens.
                            @Override
                            public void onOpen() {
                                //发起鉴权
                                AccountService.getInstance().refreshAccountInfo(this::handleAuthResult);
                            }

                            // Ends the progress and opens the tapped type's level page.
                            @Override
                            public void onClose() {
                                showProgress(100);
                                openLevelPage(bean);
                            }
                        });
                    } else {
                        // Bought, but not DIAMOND level and no remaining time: the user sees the
                        // consumption dialog and the tap reports false.
                        showConsumptionDialog();
                        return false;
                    }

                } else {
                    //否则提示
                    showBuyTipDialog();
                    // Not bought: the user sees the buy tip.
                    return false;
                }
                // The auth path reports true at once, even though the page opens later in onClose.
                return true;
            }
        }));
    }

    /**
     * Each call builds a new adapter and layout manager over the given list, then ends the
     * progress.
     */
    public final void showTypeList(@NonNull List<FindTypesDataEntity.TypeArrayBean> rvData) {
        adapter = new RvAdapter(rvData);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);

        showProgress(100);
    }

    //提示不同等级对话框
    public final void showConsumptionDialog() {
        if (consumptionDialog == null) {
            consumptionDialog = new ConsumptionDialog(this);
        }
        // Shows the dialog for card type 1.
        consumptionDialog.showForCardType(1);
    }

    //提示购买对话框
    public final void showBuyTipDialog() {
        if (buyTipDialog == null) {
            buyTipDialog = new BuyTipDialog(this);
        }
        buyTipDialog.show();
    }

    public final void openLevelPage(FindTypesDataEntity.TypeArrayBean bean) {
        Intent intent = new Intent(this, SentenceLevelActivity.class);
        // The whole bean goes to the level page under the key "sentence_bean"; putExtra compiles
        // only because the bean is Serializable or Parcelable.
        intent.putExtra("sentence_bean", bean);
        startActivity(intent);
    }

    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {
        /**
         * May be null; getItemCount then reports 0.
         */
        public List<FindTypesDataEntity.TypeArrayBean> items;

        public RvAdapter(List<FindTypesDataEntity.TypeArrayBean> rvData) {
            this.items = rvData;
        }

        public class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv)
            public ImageView iv;
            @BindView(R.id.tv_type)
            public TextView tvType;
            @BindView(R.id.tv_cur_progress)
            public TextView tvCurProgress;
            @BindView(R.id.shade_black)
            public View shadeBlack;
            @BindView(R.id.shade_white)
            public View shadeWhite;


            public Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public void onBindViewHolder(Holder holder, final int i) {
            FindTypesDataEntity.TypeArrayBean item = items.get(i);
            holder.tvType.setText(item.getValue());
            //加载图片
            if (!TextUtils.isEmpty(item.getUrl())) {
                ImageLoader2.getInstance().loadImage(holder.iv.getContext(), item.getUrl(), holder.iv);
            } else {
                holder.iv.setImageDrawable(null);
            }
            //进度
            if (!TextUtils.isEmpty(item.getSchedule())) {
                holder.tvCurProgress.setVisibility(View.VISIBLE);
                holder.tvCurProgress.setText(item.getSchedule());
            } else {
                holder.tvCurProgress.setText("");
                holder.tvCurProgress.setVisibility(View.GONE);
            }
            //付费且未购买时显示遮罩
            if ((!item.isFree()) && (!UserSession.getVip().isVoiGameBuy())) {
                holder.shadeBlack.setAlpha((float) 0.1);
                holder.shadeWhite.setVisibility(View.VISIBLE);
            } else {
                holder.shadeBlack.setAlpha((float) 0.52);
                holder.shadeWhite.setVisibility(View.GONE);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_five_gear, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows nothing.
            return items == null ? 0 : items.size();
        }
    }

}
