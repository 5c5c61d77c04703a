/*
 * Lists the levels of one sentence category and decides, on each tap, whether to open practise or
 * a purchase prompt. initWidgets binds the views and sets up the app bar and list; initView then
 * reads the category from the intent, and loadLevels fetches its levels. The category, its name
 * and url, and the fetched level list are kept in static fields. They are therefore shared by
 * every instance and read by the click handler and the static accessors. Page time is recorded on
 * resume and when the page is left.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.level;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.BuyTipDialog;
import com.renralio.voicebook.app.feature.pay.view.dialog.ConsumptionDialog;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.practise.SentencePractiseActivity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.entity.galrinex.FindTypesDataEntity;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

import callback.ResultCallback;

import app.socket.ConnectionListener;
import app.socket.SocketManager2;

import image.ImageLoader2;

import galrinex.sentence.SentenceQuery;

public class SentenceLevelActivity extends BaseActivity {
   /**
    * This field is static, so opening another instance replaces the category that the list and the
    * click handler read.
    */
   public static FindTypesDataEntity.TypeArrayBean typeBean;
   public static String typeUrl;
   public RvAdapter adapter;
   public BuyTipDialog buyTipDialog;
   public ConsumptionDialog consumptionDialog;
   public static String typeName;
   @BindView(R.id.appbar)
   public AppBarLayout appbar;
   @BindView(R.id.iv_background)
   public ImageView ivBackground;
   @BindView(R.id.iv_back)
   public ImageView ivBack;
   @BindView(R.id.rv)
   public RecyclerView rv;
   @BindView(R.id.tv_title)
   public TextView tvTitle;
   @BindView(R.id.word_type)
   public TextView wordType;
   @BindView(R.id.word_type_tips)
   public TextView wordTypeTips;

   /**
    * A static level list replaced by each load. The row click handler indexes into it rather than
    * into the adapter.
    */
   public static List<FindTypeContentDataEntity.LevelArrBean> sharedLevels;

   /**
    * Both dialogs are created on first need and then reused.
    */
   public final void showBuyTipDialog() {
      if (this.buyTipDialog == null) {
         this.buyTipDialog = new BuyTipDialog(this);
      }

      this.buyTipDialog.show();
   }

   public final void showConsumptionDialog() {
      if (this.consumptionDialog == null) {
         this.consumptionDialog = new ConsumptionDialog(this);
      }

      this.consumptionDialog.showForCardType(1);
   }

   public final void bindAppBarScroll() {
      this.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
         @Override
         public void onOffsetChanged(AppBarLayout layout, int offset) {
            // The app bar offset runs from 0 when expanded down to minus the total scroll range
            // when collapsed, so the sum is 0 only when fully collapsed. With a range of 300, an
            // offset of -300 gives 0 and shows the title, while -120 gives 180 and hides it.
            offset += SentenceLevelActivity.this.appbar.getTotalScrollRange();
            // Show the toolbar title only while the app bar is fully collapsed
            if (offset == 0) {
               SentenceLevelActivity.this.tvTitle.setVisibility(View.VISIBLE);
            } else if (SentenceLevelActivity.this.tvTitle.getVisibility() == View.VISIBLE) {
               SentenceLevelActivity.this.tvTitle.setVisibility(View.GONE);
            }
         }
      });
   }

   public final void initRecyclerView() {
      // The adapter starts with no list and shows no rows until loadLevels delivers data.
      this.adapter = new RvAdapter(this, null);
      this.rv.setLayoutManager(new LinearLayoutManager(this));
      this.rv.setAdapter(this.adapter);
      RecyclerView recyclerView = this.rv;
      recyclerView.addOnItemTouchListener(new RvClickHelper(recyclerView, new RvClickHelper.OnItemClickListener() {
         @Override
         public boolean onItemClick(View view, int position) {
            // position indexes the shared static list, which must be the same list the adapter is
            // showing.
            FindTypeContentDataEntity.LevelArrBean level = (FindTypeContentDataEntity.LevelArrBean)SentenceLevelActivity.getLevelList().get(position);
            // Free levels go straight to practise. Paid levels are checked in order: not bought
            // opens the buy prompt; bought, without a DIAMOND card and with no remaining time,
            // opens the consumption dialog; only after that does the socket auth request run.
            if (!level.isFree()) {
               if (!UserSession.getVip().isVoiGameBuy()) {
                  SentenceLevelActivity.this.showBuyTipDialog();
                  return false;
               }

               if (!UserSession.getVip().getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND) && UserSession.getVip().getVoiGameRemainderTime() <= 0) {
                  SentenceLevelActivity.this.showConsumptionDialog();
                  return false;
               }

               // The progress indicator stays up until one of the connection callbacks hides it
               // with 100.
               SentenceLevelActivity.this.showProgress(0);
               // When the connection opens, the account is refreshed and a buy or consumption
               // dialog is chosen from the refreshed data. When it closes, the practise screen is
               // launched for the tapped level.
               SocketManager2.getInstance().requestVoiceGameAuth(new ConnectionListener() {
                  private void handleAccountRefreshed(Boolean refreshed) {
                     SentenceLevelActivity.this.showProgress(100);
                     if (refreshed) {
                        if (!UserSession.getVip().isVoiGameBuy()) {
                           SentenceLevelActivity.this.showBuyTipDialog();
                        } else {
                           SentenceLevelActivity.this.showConsumptionDialog();
                        }
                     } else {
                        // A failed refresh shows a tip instead of a dialog.
                        SentenceLevelActivity.this.showTip("网络错误");
                     }

                  }

                  @Override
                  public void onClose() {
                     SentenceLevelActivity.this.showProgress(100);
                     // typeBean is read when this callback runs, not when the tap happened, so it
                     // must still be set at that point.
                     SentencePractiseActivity.launch(SentenceLevelActivity.this, level, SentenceLevelActivity.typeBean.getKey(), SentenceLevelActivity.typeBean.getValue());
                  }

                  @Override
                  public void onOpen() {
                     AccountService.getInstance().refreshAccountInfo((refreshed) -> { handleAccountRefreshed(refreshed); });
                  }
               });
            } else {
               SentencePractiseActivity.launch(SentenceLevelActivity.this, level, SentenceLevelActivity.typeBean.getKey(), SentenceLevelActivity.typeBean.getValue());
            }

            return true;
         }
      }));
   }

   /**
    * Returns null until a category has been received.
    */
   public static String getType() {
      FindTypesDataEntity.TypeArrayBean bean = typeBean;
      return bean == null ? null : bean.getKey();
   }

   @Override
   public void initView() {
      this.showProgress(0);
      // A missing extra leaves typeBean null. Nothing loads in that case, and only the progress
      // indicator is hidden.
      FindTypesDataEntity.TypeArrayBean typeObj = (FindTypesDataEntity.TypeArrayBean) this.getIntent().getParcelableExtra("sentence_bean");
      typeBean = typeObj;
      if (typeObj != null) {
         this.pageName = "语音训练.句子练习." + typeBean.getValue();
         // loadLevels reads the static typeBean assigned just above, so that assignment must come
         // first.
         this.loadLevels();
         typeName = typeObj.getValue();
         typeUrl = typeObj.getUrl();
      } else {
         this.showProgress(100);
      }
   }

   public final void loadLevels() {
      SentenceQuery.querySentence(typeBean.getKey(), new ResultCallback<FindTypeContentDataEntity>() {
         @Override
         public void onResult(FindTypeContentDataEntity entity) {
            List levelList = entity.getLevelArr();
            // The result is stored in the shared list before the UI is updated, so taps index the
            // same list the adapter shows.
            SentenceLevelActivity.setLevelList(levelList);
            // applyLevelsToUi posts its work with runOnUiThread, so the views are updated on the
            // main thread whichever thread delivers this result.
            SentenceLevelActivity.this.applyLevelsToUi(SentenceLevelActivity.getLevelList());
         }
      });
   }

   @Override
   public void initData() {
   }

   @Override
   public void initWidgets() {
      // The layout must be set before ButterKnife.bind, and binding must happen before the two
      // setup calls that use appbar and rv.
      setContentView(R.layout.activity_work_level);
      ButterKnife.bind(this);
      this.bindAppBarScroll();
      this.initRecyclerView();
   }

   @OnClick(R.id.iv_back)
   public void onViewClicked() {
      this.finishActivity();
   }

   public static boolean pendingReload = false;

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Page leave is recorded only when a category was received.
      if (typeBean != null) {
         this.recordPageLeave();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // The flag is static and is cleared before reloading, so each time it is set it triggers one
      // reload on the next start of any instance.
      if (pendingReload) {
         pendingReload = false;
         this.loadLevels();
      }

   }

   @Override
   public void onForegroundResumed() {
      this.recordResumeTime();
   }

   @Override
   public void onBackgroundChanged() {
      this.recordPageLeave();
   }

   public static RvAdapter getAdapter(SentenceLevelActivity activity) {
      return activity.adapter;
   }

   public static void showBuyTip(SentenceLevelActivity activity) {
      activity.showBuyTipDialog();
   }

   public static void showConsumption(SentenceLevelActivity activity) {
      activity.showConsumptionDialog();
   }

   public static void applyLevels(SentenceLevelActivity activity, List list) {
      activity.applyLevelsToUi(list);
   }

   public final void applyLevelsToUi(List<FindTypeContentDataEntity.LevelArrBean> levels) {
      this.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // A screen that is already finishing is left untouched.
            if (!SentenceLevelActivity.this.isFinishing()) {
               SentenceLevelActivity.getAdapter(SentenceLevelActivity.this).setData(levels);
               // The title, header texts and background all come from the static category, so it
               // must be set by the time this runs.
               SentenceLevelActivity.this.tvTitle.setText(SentenceLevelActivity.typeBean.getValue());
               SentenceLevelActivity.this.wordType.setText(SentenceLevelActivity.typeBean.getValue());
               SentenceLevelActivity.this.wordTypeTips.setText(SentenceLevelActivity.typeBean.getBrief());
               ImageLoader2.getInstance().loadUrl(SentenceLevelActivity.this, SentenceLevelActivity.typeBean.getUrl(), SentenceLevelActivity.this.ivBackground);
               // 100 hides the progress indicator that has been showing since initView.
               SentenceLevelActivity.this.showProgress(100);
            }
         }
      });
   }

   public static List getLevelList() {
      return sharedLevels;
   }

   /**
    * Returns its argument unchanged, so the call can be chained.
    */
   public static List setLevelList(List list) {
      sharedLevels = list;
      return list;
   }

   /**
    * getLevelList, getLevels and getLevelArr all return the same shared list.
    */
   public static List<FindTypeContentDataEntity.LevelArrBean> getLevels() {
      return sharedLevels;
   }

   public static List<FindTypeContentDataEntity.LevelArrBean> getLevelArr() {
      return sharedLevels;
   }
}
