/*
 * Shows the difficulty levels of one word-practice type and sends a tapped level either straight
 * into practice or through the purchase and consumption dialogs. initView reads the type from the
 * intent extra "word_bean" into the static currentType, then loadLevels asks SocketManager2 for
 * that type's contents. Its callback stores the level list in the static levelList, and showLevels
 * hands it to the adapter and fills the header on the UI thread. The click handler reads the same
 * static list by adapter position, so the adapter's list and levelList must stay the same. Setting
 * needsReload to true makes the next onStart clear it and reload.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.level;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.BuyTipDialog;
import com.renralio.voicebook.app.feature.pay.view.dialog.ConsumptionDialog;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.WordPractiseActivity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.entity.galrinex.FindTypesDataEntity;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

import app.socket.ConnectionListener;
import app.socket.SocketManager2;
import app.socket.ValueCallback2;

import image.ImageLoader2;

/**
 * 词语练习 -> 选择难度
 */
public class WordLevelActivity extends BaseActivity {

  /**
   * These views are filled by WordLevelActivity_ViewBinding when ButterKnife.bind runs in
   * initWidgets; they are null before that and after unbind.
   */
  @BindView(R.id.iv_back_spl)
  public ImageView ivBack;
  @BindView(R.id.rv)
  public RecyclerView rv;
  @BindView(R.id.word_type)
  public TextView wordType;
  @BindView(R.id.word_type_tips)
  public TextView wordTypeTips;
  @BindView(R.id.app_bar)
  public AppBarLayout appbar;
  @BindView(R.id.tv_title)
  public TextView tvTitle;
  @BindView(R.id.ivBackground)
  public ImageView ivBackground;
  @BindView(R.id.cToolbar)
  public CollapsingToolbarLayout cToolbar;

  /**
   * Static copies of the current type's display value and url, taken at the end of initView.
   */
  public static String typeName;
  public static String typeUrl;

  /**
   * Static, so it outlives this activity instance; it holds the list from the last loadLevels
   * response and is indexed by position in the click handler.
   */
  public static List<FindTypeContentDataEntity.LevelArrBean> levelList;
  public WordLevelRvAdapter levelAdapter;
  /**
   * Parsed from the intent in initView; loadLevels, showLevels and the click handler all
   * dereference it, so it must be set before any of them runs.
   */
  public static FindTypesDataEntity.TypeArrayBean currentType;
  public static boolean needsReload = false;

  /**
   * Both dialogs are created on first use and then reused for the life of the activity.
   */
  public ConsumptionDialog consumptionDialog;
  public BuyTipDialog buyTipDialog;

  /**
   * Returns the current type's key, or null when no type has been read yet.
   */
  public static String getType() {
    return currentType == null ? null : currentType.getKey();
  }

  public static List getLevelList() {
    return levelList;
  }

  /**
   * Replaces the shared static list and returns the same reference, which lets the caller pass it
   * straight on.
   */
  public static List setLevelList(List levelList) {
    WordLevelActivity.levelList = levelList;
    return levelList;
  }

  /**
   * Static wrapper over showLevels for callers that hold only the activity reference.
   */
  public static void refreshLevels(WordLevelActivity activity, List levelList) {
    activity.showLevels(levelList);
  }

  public static WordLevelRvAdapter getAdapter(WordLevelActivity activity) {
    return activity.levelAdapter;
  }

  public static FindTypesDataEntity.TypeArrayBean getCurrentType() {
    return currentType;
  }

  public static void showBuyTipFor(WordLevelActivity activity) {
    activity.showBuyTipDialog();
  }

  public static void showConsumptionFor(WordLevelActivity activity) {
    activity.showConsumptionDialog();
  }

  /**
   * getLevelItems and getLevelData are aliases that return the same static list as getLevelList.
   */
  public static List<FindTypeContentDataEntity.LevelArrBean> getLevelItems() {
    return levelList;
  }

  public static List<FindTypeContentDataEntity.LevelArrBean> getLevelData() {
    return levelList;
  }

  /**
   * runOnUiThread lets the network callback call this; the isFinishing check skips view updates on
   * an activity that is being closed.
   */
  public final void showLevels(List<FindTypeContentDataEntity.LevelArrBean> levels) {

    runOnUiThread(() -> {
      if (isFinishing()) return;

      getAdapter(WordLevelActivity.this).setLevels(levels);
      // The collapsed title and the large header text both show the type's value; the tips line
      // shows its brief and the background image loads from its url.
      tvTitle.setText(getCurrentType().getValue());
      wordType.setText(getCurrentType().getValue());
      wordTypeTips.setText(getCurrentType().getBrief());
      ImageLoader2.getInstance().loadUrl(WordLevelActivity.this,
          getCurrentType().getUrl(),
          ivBackground);
      // Ends the progress indicator that initView started with showProgress(0).
      showProgress(100);
    });
  }

  /**
   * Requests category "word" for the current type's key; the response replaces levelList, then the
   * screen is refreshed from it.
   */
  public final void loadLevels() {
    final String type = currentType.getKey();
    SocketManager2.getInstance()
        .findTypeContents(
            new ValueCallback2<FindTypeContentDataEntity>() {
              @Override
              public void accept(FindTypeContentDataEntity data) {
                setLevelList(data.getLevelArr());
                refreshLevels(WordLevelActivity.this, getLevelList());
              }
            },
            "word", type);
  }

  @OnClick(R.id.iv_back_spl)
  public void onViewClicked() {
    finishActivity();
  }

  @Override
  public void initView() {
    showProgress(0);
    // The type must be read before loadLevels, because loadLevels reads its key at once.
    currentType = getIntent().getParcelableExtra("word_bean");
    if (currentType != null) {
      // The page name is a fixed prefix plus the type's display value.
      pageName = "语音训练.词组练习." + getCurrentType().getValue();
    }
    loadLevels();
    typeName = getCurrentType().getValue();
    typeUrl = getCurrentType().getUrl();
  }

  @Override
  public void initData() {

  }

  @Override
  public void initWidgets() {
    // The layout has to be inflated before binding, because ButterKnife.bind looks each view up in
    // it.
    setContentView(R.layout.activity_word_level);
    ButterKnife.bind(this);

    initAppBarListener();
    initRecyclerView();
  }

  /**
   * verticalOffset is 0 when the app bar is fully expanded and minus the total scroll range when
   * fully collapsed, so the sum is 0 only when collapsed. Example: range 300, offset -300 gives 0
   * and shows the title; offset -120 gives 180 and hides it.
   */
  public final void initAppBarListener() {
    appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
      verticalOffset += appbar.getTotalScrollRange();
      if (verticalOffset == 0) tvTitle.setVisibility(View.VISIBLE);
      else {
        // Skips the call when the title is already hidden, so scrolling doesn't set GONE again on
        // every offset change.
        if (tvTitle.getVisibility() != View.VISIBLE) return;
        tvTitle.setVisibility(View.GONE);
      }
    });
  }

  public final void initRecyclerView() {
    // The adapter starts with a null list, so it shows no rows until showLevels passes the loaded
    // levels.
    levelAdapter = new WordLevelRvAdapter(this, null);
    rv.setLayoutManager(new LinearLayoutManager(this));
    rv.setAdapter(levelAdapter);
    rv.addOnItemTouchListener(new RvClickHelper(rv, new RvClickHelper.OnItemClickListener() {
      @Override
      public boolean onItemClick(View v, int position) {
        // Position indexes the static list, the same list the adapter was given in showLevels.
        FindTypeContentDataEntity.LevelArrBean levelItem = getLevelItems().get(position);

        // Free levels start practice at once. Paid levels show the buy tip when the game was not
        // bought, the consumption dialog when the card is not diamond and no time remains, and
        // otherwise request authorisation.
        if (!levelItem.isFree()) {
          if (UserSession.getVip().isVoiGameBuy()) {
            //如果是钻石卡，或者有次数就可以玩，否则就要请购买游戏
            if (UserSession.getVip().getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND)
                || UserSession.getVip().getVoiGameRemainderTime() > 0) {
              //已经购买
              //请求授权
              showProgress(0);
              // Once the connection opens, the account info is refreshed and handleResult picks a
              // dialog from the refreshed VIP state, or shows a network error when the refresh
              // fails. When the connection closes, practice starts with this level and the current
              // type.
              SocketManager2.getInstance()
                  .requestVoiceGameAuth(new ConnectionListener() {
                    /**
                     * 处理账户信息刷新结果
                     */
                    private void handleResult(Boolean data) {
                      showProgress(100);
                      if (data) {
                        if (!UserSession.getVip().isVoiGameBuy()) {
                          //弹出购买 Card
                          showBuyTipFor(WordLevelActivity.this);
                        } else {
                          //弹出翻身卡或者 card 的窗口
                          showConsumptionFor(WordLevelActivity.this);
                        }
                      } else {
                        //刷新失败，提示网络错误
                        showTip("网络错误");
                      }
                    }

                    @Override
                    public void onOpen() {
                      AccountService.getInstance().refreshAccountInfo(this::handleResult);
                    }

                    @Override
                    public void onClose() {
                      showProgress(100);
                      WordPractiseActivity.start(WordLevelActivity.this,
                          levelItem,
                          getCurrentType().getKey(),
                          getCurrentType().getValue());
                    }
                  });
            } else {
              //弹出翻身卡或者 card 的窗口
              showConsumptionFor(WordLevelActivity.this);
              // Both dialog paths return false; the free path and the authorisation path fall
              // through to true.
              return false;
            }
          } else {
            //弹出购买 Card
            showBuyTipFor(WordLevelActivity.this);
            return false;
          }
        } else {
          //直接进入练习
          WordPractiseActivity.start(WordLevelActivity.this,
              levelItem,
              getCurrentType().getKey(),
              getCurrentType().getValue());
        }
        return true;
      }
    }));
  }

  public final void showBuyTipDialog() {
    if (buyTipDialog == null) {
      buyTipDialog = new BuyTipDialog(this);
    }
    buyTipDialog.show();
  }

  /**
   * The card type passed is always 1.
   */
  public final void showConsumptionDialog() {
    if (consumptionDialog == null) {
      consumptionDialog = new ConsumptionDialog(this);
    }
    consumptionDialog.showForCardType(1);
  }

  @Override
  public void onForegroundResumed() {
    // Resume and background events are forwarded to BaseActivity's page-time recording.
    recordResumeTime();
  }

  @Override
  public void onBackgroundChanged() {
    recordPageLeave();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Records leaving the page only when a type was loaded from the intent.
    if (currentType != null) {
      recordPageLeave();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The flag is cleared before reloading, so one request causes exactly one reload.
    if (needsReload) {
      needsReload = false;
      loadLevels();
    }
  }

}
