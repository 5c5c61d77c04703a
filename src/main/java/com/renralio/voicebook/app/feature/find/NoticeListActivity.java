package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.NoticeListAdapter;
import com.renralio.voicebook.app.feature.find.entity.NoticeEntity;
import com.renralio.voicebook.app.feature.find.entity.NoticeNumEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.find.utils.ItemTouchHelperCallback;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

import app.socket.ServerPushManager;

/**
 * 通知列表
 */
public class NoticeListActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.ll_permission_tip)
  public LinearLayout linearPermissionTip;
  @BindView(R.id.iv_close_permission)
  public ImageView ivClosePermission;
  @BindView(R.id.vew_bg_permission)
  public View vewBgPermission;
  @BindView(R.id.btn_allow_notice)
  public Button btnAllowNotice;
  @BindView(R.id.swipeRefreshLayout)
  public SwipeRefreshLayout refreshLayout;
  @BindView(R.id.tvNoTip)
  public TextView tvNoTip;
  @BindView(R.id.ivEmpty)
  public ImageView ivEmpty;
  @BindView(R.id.rv_list)
  public RecyclerView recyclerView;

  @BindView(R.id.vew_bg_notice_tab)
  public View vewBgNoticeTab;

  @BindView(R.id.tvReadMark)
  public TextView tvReadMark;

  @BindView(R.id.tv_num_favor)
  public TextView tvNumFavor;
  @BindView(R.id.tv_num_at_me)
  public TextView tvNumAtMe;
  @BindView(R.id.tv_num_comment)
  public TextView tvNumComment;
  public NoticeListAdapter adapter;
  public List<NoticeEntity.AnnounceBean> noticeList = new ArrayList<>();
  public NoticeEntity noticeEntity;
  public int pageSize = 10;
  public Context context;
  public Unbinder unbinder;

  /**
   * 判断是否有通知权限
   */
  public final void checkNotificationPermission() {
    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
    boolean isOpin = notificationManagerCompat.areNotificationsEnabled();
    // The permission tip shows only while notifications are off for this app.
    setPermissionVisibility(!isOpin ? View.VISIBLE : View.GONE);
  }

  /**
   * 请求下拉刷新数据
   *
   * @param isRefresh   是否刷新操作
   * @param footerLayer 列表底部View
   */
  public final void requestNotices(boolean isRefresh, final View footerLayer) {
    // An empty cursor asks for the first page; only a load-more with an earlier response continues
    // from the stored cursor.
    String cursor = "";
    if (!isRefresh && noticeEntity != null) {
      cursor = noticeEntity.getCursor();
    }
    FindApi.getAnnounceList(cursor, pageSize,
        new NoticeResponseHandler(this, isRefresh, footerLayer));
  }

  /**
   * 跳到系统的通知栏权限设置界面
   */
  public final void openNotificationSettings() {
    Intent intent;
    // O and above use EXTRA_APP_PACKAGE; Lollipop to N use the "app_package" and "app_uid" extras;
    // older versions fall back to the app details page.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra("app_package", getPackageName());
      intent.putExtra("app_uid", getApplicationInfo().uid);
    } else {
      intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", getPackageName(), null));
    }
    // Some devices have no screen for these intents and startActivity throws; the user is then
    // told to set the permission by hand.
    try {
      startActivity(intent);
    } catch (Exception e) {
      ToastUtils.postLongToast("自动跳转失败，请手动设置通知权限！！！");
    }
  }

  public final void initRecyclerView() {
    adapter = new NoticeListAdapter(context, noticeList);
    // The adapter reports when its list becomes empty, so the empty view can be shown.
    adapter.setListener(new NoticeListAdapter.OnEmptyListener() {
      @Override
      public void onEmpty() {
        updateEmptyState();
      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    //滑到底部时加载更多
    RecyclerViewUtil.addLoadMoreListener(recyclerView, new RecyclerViewUtil.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Reaching the bottom shows the footer and requests the next page.
        showNoMoreFooter();
      }
    });
    // The swipe callback gets 80dp converted to pixels for the current screen density.
    ItemTouchHelper.Callback callback =
        new ItemTouchHelperCallback(DensityUtils.dp2px(context, 80.0F));
    ItemTouchHelper helper = new ItemTouchHelper(callback);
    helper.attachToRecyclerView(recyclerView);
    // The first page is requested as soon as the list is wired up.
    reloadData();
  }

  /**
   * 下拉刷新设置
   */
  public final void initRefreshLayout() {
    //下拉刷新时颜色样式
    refreshLayout.setColorSchemeResources(R.color.colorPrimary);
    //下拉刷新设置
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        reloadData();
      }
    });
    //设置触发刷新距离
    refreshLayout.setDistanceToTriggerSync(DensityUtils.dp2px(context, 160.0F));
  }

  /**
   * When show is false the view is hidden and its text left unchanged. Counts above 99 show "99+":
   * 150 shows "99+", 42 shows "42".
   */
  public final void updateCountView(boolean show, TextView tvNum, int count) {
    int visable = View.GONE;
    if (show) {
      visable = View.VISIBLE;
      String countStr = count > 99 ? "99+" : count + "";
      tvNum.setText(countStr);
    }
    tvNum.setVisibility(visable);
  }

  @Override
  public void setStatusBarTransparent() {
    setStatusBarDark();
  }

  @Override
  public void initView() {
    // initRecyclerView creates the adapter that reloadData and the response handler rely on.
    initRefreshLayout();
    initRecyclerView();
    refreshNotifyCount();
  }

  @Override
  public void initData() {
    checkNotificationPermission();
  }

  @Override
  public void initWidgets() {
    setContentView(R.layout.activity_notice_list);
    unbinder = ButterKnife.bind(this);
    context = this;
  }

  /**
   * intent stays null for clicks that do not open another screen.
   */
  @OnClick({R.id.iv_back_4, R.id.tv_read_mark, R.id.btn_allow_notice, R.id.iv_close_permission,
      R.id.layout_favor_tab, R.id.layout_comment_tab, R.id.layout_at_me_tab})
  @Override
  public void onClick(View view) {
    Intent intent = null;
    switch (view.getId()) {
      case R.id.iv_back_4:
        finish();
        break;
      case R.id.tv_read_mark:
        // Marks every notice read; on success the list is reloaded from the first page.
        FindApi.readNotify("all", 0, new ResponseCallback() {
          @Override
          public void call(int code, String msg, JSONObject jsData) {
            if (code == 0) {
              ToastUtils.postShortToast(getResources().getString(R.string.finish));
              reloadData();
            } else {
              ToastUtils.postShortToast(msg);
            }
          }
        });
        break;
      case R.id.btn_allow_notice:
        openNotificationSettings();
        break;
      case R.id.iv_close_permission:
        setPermissionVisibility(View.GONE);
        break;
      case R.id.layout_at_me_tab:
        intent = new Intent(context, AtMeNoticeActivity.class);
        break;
      case R.id.layout_favor_tab:
        intent = new Intent(context, FavorNoticesActivity.class);
        break;
      case R.id.layout_comment_tab:
        intent = new Intent(context, CommentNoticeActivity.class);
        break;
    }
    if (intent != null) {
      startActivity(intent);
    }
  }

  /**
   * 加载到底部,显示底部尾巴
   */
  public final void showNoMoreFooter() {
    // Without a footer view no further page is requested.
    View footerLayout = adapter.getFooterView();
    if (footerLayout != null) {
      footerLayout.setVisibility(View.VISIBLE);
      TextView textView = footerLayout.findViewById(R.id.tvMessage);
      textView.setText(context.getResources().getString(R.string.loading));
      // The footer is passed on so the handler can show the end text in it or hide it when loading
      // finishes.
      requestNotices(false, footerLayout);
    }
  }

  /**
   * 刷新数据,清除数据,重新请求数据
   */
  public final void reloadData() {
    // Old items are cleared before the first-page request so they do not mix with the new ones;
    // the adapter is notified only if something was removed.
    if (this.noticeList.size() > 0) {
      noticeList.clear();
      adapter.notifyDataSetChanged();
    }
    requestNotices(true, null);
  }

  public final void updateEmptyState() {
    int visible = View.GONE;
    if (noticeList.isEmpty()) {
      visible = View.VISIBLE;
    }
    ivEmpty.setVisibility(visible);
    tvNoTip.setVisibility(visible);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  public void onEventBusMessage(BaseEvent baseEvent) {
    super.onEventBusMessage(baseEvent);
    switch (baseEvent.getEventType()) {
      case ON_NOTIFY_NUM_CHANGE:
        // The counters are views, so they are updated on the UI thread.
        this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            refreshNotifyCount();
          }
        });
        break;
      default:
    }
  }

  /**
   * 刷新通知栏的消息数值
   * 0值不呈现，大于99呈现99+
   */
  public final void refreshNotifyCount() {
    // Counts are shared through ServerPushManager; until they arrive the views stay as they are.
    NoticeNumEntity noticeNum = ServerPushManager.noticeNum;
    if (noticeNum != null) {
      // Mark-all-read is enabled only while something is unread.
      if (noticeNum.getTotal() > 0) {
        tvReadMark.setTextColor(getResources().getColor(R.color.color_read_mark));
        tvReadMark.setEnabled(true);
      } else {
        tvReadMark.setTextColor(getResources().getColor(R.color.color_label_1));
        tvReadMark.setEnabled(false);
      }
      updateCountView(ServerPushManager.noticeNum.getLikeCount() > 0, tvNumFavor,
          ServerPushManager.noticeNum.getLikeCount());
      updateCountView(ServerPushManager.noticeNum.getCommentCount() > 0, tvNumComment,
          ServerPushManager.noticeNum.getCommentCount());
      updateCountView(ServerPushManager.noticeNum.getAtCount() > 0, tvNumAtMe,
          ServerPushManager.noticeNum.getAtCount());
    }
  }

  /**
   * 操作通知权限布局开合
   */
  public final void setPermissionVisibility(int visable) {
    // All four parts of the tip are shown or hidden together.
    vewBgPermission.setVisibility(visable);
    linearPermissionTip.setVisibility(visable);
    btnAllowNotice.setVisibility(visable);
    ivClosePermission.setVisibility(visable);
  }

}
