/*
 * Lists the user's chat contacts with a friends tab, a blocked tab, a letter sidebar for jumping
 * and a search box that filters the shown list. loadFriends fetches both lists from the chatter
 * socket API on every resume and on each friend-change event, stores them and reruns applyFilter
 * on the UI thread. applyFilter and switchTab decide what the shared adapter shows and whether the
 * list or the empty view is visible, based on showingBlockers and the search text. The adapter's
 * contact click, set in initData, calls unblockUser, which reloads both lists afterwards.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.view.activity.UserDetailActivity;
import com.renralio.voicebook.app.feature.slvchat.adapter.FriendListAdapter;
import com.renralio.voicebook.app.view.RenraLioSideBar;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.slv.ChatterEntity;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.CrashReporter;

import logging.Logger;

import event.ChatEvent;

import java.util.ArrayList;
import java.util.List;

import app.socket.ChatterSocketApi;
import app.socket.SocketManager2;

import org.json.JSONObject;

public class FriendListActivity extends BaseActivity implements FriendListAdapter.ItemClickListener {
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.sidebar)
    public RenraLioSideBar sidebar;
    @BindView(R.id.tvDialog)
    public TextView tvDialog;
    @BindView(R.id.auto_tv_friend)
    public AutoCompleteTextView autoTvFriend;
    @BindView(R.id.iv_cancel)
    public ImageView ivCancel;
    @BindView(R.id.tv_friends)
    public TextView tvFriends;
    @BindView(R.id.tv_blockers)
    public TextView tvBlockers;
    @BindView(R.id.fl_friend)
    public FrameLayout flFriend;
    @BindView(R.id.ll_without_friend)
    public LinearLayout llWithoutFriend;
    public Unbinder unbinder;
    public FriendListAdapter adapter;
    /**
     * Both lists are replaced wholesale by each load; before the first load they are empty.
     */
    public List<ChatterEntity> friends = new ArrayList<>();
    public List<ChatterEntity> blockers = new ArrayList<>();
    /**
     * Created on the first non-empty search and reused after that, cleared in place each time; the
     * adapter then holds this same list instance.
     */
    public List<ChatterEntity> searchResults;
    /**
     * Chooses which list applyFilter and switchTab give to the adapter.
     */
    public boolean showingBlockers = false; // 是否是黑名单页面

    private void scrollToLetter(String s) {
        // findFirstLetterPosition returns -1 when no entry matches the letter, and then no scroll
        // happens.
        int position = adapter.findFirstLetterPosition(s);
        if (position != -1) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * These static setters and getters let the anonymous listener classes reach this activity's
     * fields.
     */
    public static List<ChatterEntity> setFriends(FriendListActivity activity, List<ChatterEntity> friends) {
        activity.friends = friends;
        return friends;
    }

    public static List<ChatterEntity> setBlockers(FriendListActivity activity, List<ChatterEntity> blockers) {
        activity.blockers = blockers;
        return blockers;
    }

    public static void onFriendsLoaded(FriendListActivity activity) {
        activity.applyFilter();
    }

    public static FriendListAdapter getAdapter(FriendListActivity activity) {
        return activity.adapter;
    }

    public static void reloadFriends(FriendListActivity activity) {
        activity.loadFriends();
    }

    @OnTextChanged(R.id.auto_tv_friend)
    public void afterTextChanged(Editable editable) {
        // text changed
        String text = autoTvFriend.getText().toString().trim();
        // An empty or whitespace-only query hides the clear icon; any other text shows the list
        // before filtering.
        if (text.equals("")) {
            ivCancel.setVisibility(View.GONE);
        } else {
            ivCancel.setVisibility(View.VISIBLE);
            // 显示博友列表
            showFriendList();
        }
        applyFilter();
    }

    /**
     * 解除黑名单
     *
     * @param uid 聊天者的UID
     */
    private void unblockUser(String uid) {
        // onBlocked and onSuccess both reload the two lists from the server; onFail only shows a
        // toast and logs the error.
        ChatterSocketApi.updateChatter(uid, 1, new ChatterSocketApi.UpdateChatterListener() {
            @Override
            public void onFail(int errCode, String msg, JSONObject data) {
                ToastUtils.postShortToast("解除黑名单失败，请稍后重试");
                Logger.logError(errCode, msg, data);
            }

            @Override
            public void onBlocked() {
                ToastUtils.postShortToast("系统繁忙，请退出后重试");
                reloadFriends(FriendListActivity.this);
            }

            @Override
            public void onSuccess(JSONObject data) {
                CrashReporter.getInstance().onLogSent("手语视频.取消拉黑");
                ToastUtils.postShortToast("解除黑名单成功");
                reloadFriends(FriendListActivity.this);
            }
        });
    }

    /**
     * 应用筛选条件，过滤数据
     */
    public final void applyFilter() {
        List<ChatterEntity> datasource;
        // autoTvFriend is null after unbind in onDestroy, so a load that finishes late returns
        // here without touching any view.
        if (autoTvFriend == null) {
            return;
        }
        if (this.showingBlockers) {
            datasource = this.blockers;
        } else {
            datasource = this.friends;
        }
        // A null list leaves the adapter as it is.
        if (datasource == null) {
            return;
        }
        String text = autoTvFriend.getText().toString().trim();
        if (text.isEmpty()) {
            // 显示所有
            adapter.setFriends(datasource);
            // The empty view appears only for an empty friends list; an empty blocked list still
            // shows the list view.
            if (!showingBlockers && datasource.size() == 0) {
                this.showEmptyView();
            } else {
                this.showFriendList();
            }
            return;
        }
        // 执行过滤，比较名称，
        // 显示结果
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        } else {
            searchResults.clear();
        }
        ChatterEntity item;
        for (int i = 0; i < datasource.size(); i++) {
            item = datasource.get(i);
            // A case-sensitive substring match on set name, nickname or pinyin: the query "zh"
            // matches the pinyin "zhangsan" but not "Zhang". In this branch visibility is left as
            // it was.
            if (item.getSetName().contains(text)
                    || item.getNickName().contains(text)
                    || item.getPinyin().contains(text)) {
                // 过滤得到结果
                searchResults.add(item);
            }
        }
        adapter.setFriends(searchResults);
    }


    public final void loadFriends() {
        // Progress goes to 0 before the request and to 100 only on success; onFail closes the
        // activity instead.
        showProgress(0);

        ChatterSocketApi.getChatters(new ChatterSocketApi.ChattersListener() {
            @Override
            public void onChattersLoaded(List<ChatterEntity> friends, List<ChatterEntity> blockers) {
                setFriends(FriendListActivity.this, friends);
                setBlockers(FriendListActivity.this, blockers);
                // The lists are assigned on the callback thread, but applyFilter touches views, so
                // it runs through runOnUiThread.
                runOnUiThread(this::onFriendsLoaded);
                showProgress(100);
            }

            @Override
            public void onFail(int errCode, String msg, JSONObject data) {
                ToastUtils.postShortToast("获取好友列表失败");
                Logger.logError(errCode, msg, data);
                finish();
            }

            private void onFriendsLoaded() {
                FriendListActivity.onFriendsLoaded(FriendListActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The entry comes from the adapter's own list, so position indexes what the adapter holds,
        // which may be search results, not this.friends.
        ChatterEntity entity = adapter.friends.get(position);
        Intent intent = new Intent(FriendListActivity.this, UserDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("detail_is_chatter_key", true);
        bundle.putSerializable("detail_chatter_entity_key", entity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 所有事件在这里接收并处理
     */
    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        if (event instanceof ChatEvent) {
            ChatEvent chatEvent = (ChatEvent) event;
            // Any friend change reported on the event bus triggers a full reload of both lists.
            if (chatEvent.getEventType() == BaseEvent.EventType.CHATTER_FRIEND_CHANGE) {
                loadFriends();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sidebar setup and the load repeat on every resume, so the lists are refreshed each
        // time the activity returns to the front.
        sidebar.setTextView(tvDialog);
        sidebar.setOnTouchingLetterChangedListener(this::scrollToLetter);
        loadFriends();
    }

    @OnClick({R.id.iv_back, R.id.tv_friends, R.id.tv_blockers, R.id.ll_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_friends:
                // 切换到博友列表
                switchTab(false);
                break;
            case R.id.tv_blockers:
                // 切换到黑名单
                switchTab(true);
                break;
            case R.id.ll_cancel:
                // 取消
                autoTvFriend.setText("");
                break;
        }
    }

    /**
     * 切换博友列表与黑名单
     */
    public final void switchTab(boolean isBlocked) {
        // Tapping the tab that is already shown does nothing.
        if (showingBlockers == isBlocked) {
            return;
        }
        if (isBlocked) {
            // 显示黑名单
            tvFriends.setBackground(null);
            tvFriends.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvBlockers.setBackgroundResource(R.drawable.bg_button_alpha);
            tvBlockers.setTextColor(Color.WHITE);
            // The full blocked list is shown, not filtered by any text left in the search box, and
            // the list view stays visible even when the list is empty.
            adapter.setFriends(blockers);
            adapter.setRelieveMode(true);
            showFriendList();
        } else {
            // 显示博友
            tvBlockers.setBackground(null);
            tvBlockers.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvFriends.setBackgroundResource(R.drawable.bg_button_alpha);
            tvFriends.setTextColor(Color.WHITE);
            adapter.setFriends(friends);
            adapter.setRelieveMode(false);
            // On the friends tab, only an empty list changes the visibility here.
            if (friends.size() == 0) {
                showEmptyView();
            }
        }
        // Set last, so the early return above compares against the tab that was shown before this
        // call.
        showingBlockers = isBlocked;
    }

    /**
     * 显示空视图
     */
    public final void showEmptyView() {
        flFriend.setVisibility(View.GONE);
        llWithoutFriend.setVisibility(View.VISIBLE);
    }

    /**
     * 显示好友列表
     */
    public final void showFriendList() {
        flFriend.setVisibility(View.VISIBLE);
        llWithoutFriend.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // When the socket is not authenticated, the activity shows the no-network message and
        // closes before recording resumeTime.
        if (!SocketManager2.getInstance().isAuthenticated()) {
            ToastUtils.postShortToastRes(R.string.nonet);
            finish();
            return;
        }
        resumeTime = TimeUtils.getServerTimeMillis();
    }


    @Override
    public void initData() {
        // adapter is created in initWidgets, which must have run first; contact clicks go to
        // unblockUser with the chatter's uid.
        adapter.setOnContactClickListener(this::unblockUser);
        // 建立滚动事件监听器
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                FriendListAdapter adapter = getAdapter(FriendListActivity.this);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止...
                    adapter.setAvatarLoadingEnabled(false);
                    // The flag is false when scrolling stops and true while moving; the full
                    // refresh redraws the rows once the list is idle.
                    getAdapter(FriendListActivity.this).notifyDataSetChanged();
                } else { // 滑动中...
                    adapter.setAvatarLoadingEnabled(true);
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_friendslist);
        // Binding must follow setContentView so the ids resolve in the inflated layout; the
        // unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The activity is passed as the item click listener, so taps on rows reach onItemClick.
        adapter = new FriendListAdapter(this, this);
        mRecyclerView.setAdapter(adapter);
    }
}
