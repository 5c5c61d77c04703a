/*
 * Shows one social user list chosen by the comeType argument: fans, friends, blocked users, or by
 * default followed users, each paged through FindApi with a cursor and filtered by the search box
 * text. reloadList clears the list and starts a first-page request, while reaching the end shows
 * the footer and requests the next page with the stored cursor. Responses are parsed into
 * UserListEntity and appended to fans; for friends they are also tagged with an initial letter and
 * sorted for the side bar. UI updates from callbacks are posted through etSearch, and an empty
 * follow list without a search switches to a recommendation grid whose checked users can be
 * followed together.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.adapter.FollowFansAdapter;
import com.renralio.voicebook.app.feature.find.adapter.FollowRecommendAdapter;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.entity.UserListEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.view.RenraLioSideBar;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PinyinUtil;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * 粉丝界面Fragment
 *
 */
public class FollowFansListFragment extends LazyFragment {

    /**
     * 1：粉丝列表，2：好友列表，3：屏蔽列表，其他：关注列表
     */
    public int comeType; //来自哪一个页面

    @BindView(R.id.recycler_recommend)
    public RecyclerView recyclerRecommend; //推荐关注列表
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.iv_fans_empty)
    public ImageView ivFansEmpty;
    @BindView(R.id.tv_no_fans)
    public TextView tvNoFans;
    @BindView(R.id.sidebar)
    public RenraLioSideBar sidebar;
    @BindView(R.id.tv_dialog)
    public TextView tvDialog;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_recommend)
    public TextView tvRecommend;
    @BindView(R.id.btn_recommend_all)
    public Button btnRecommendAll;
    @BindView(R.id.tv_other_group)
    public TextView tvOtherGroup;

    public Context context;
    public List<SocialUserEntity> fans = new ArrayList<>();
    public FollowFansAdapter fansAdapter;
    public UserListEntity fansEntity;
    /**
     * Sequence number of the latest first-page request; each reload bumps it, and a callback whose
     * captured value no longer matches is ignored.
     */
    private volatile int listRequestSeq;

    public List<SocialUserEntity> recommends = new ArrayList<>();
    public FollowRecommendAdapter recommendAdapter;
    public UserListEntity recommendEntity;

    public static FollowFansListFragment newInstance(int type){
        FollowFansListFragment followFansFragment = new FollowFansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comeType",type);
        followFansFragment.setArguments(bundle);
        return followFansFragment;
    }

    @Override
    public void initView(View rootView) {
        unbinder = ButterKnife.bind(this,rootView);
        context = getContext();
        // Falls back to -1 when the key is absent, which selects the follow-list URL and the
        // generic empty message.
        comeType = getArguments().getInt("comeType",-1);
        initSearch(); // 搜索监听
        initFans(); // 初始化适配器
        initRefresh(); // 刷新
        initRecommend();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_my_fans;
    }

    /**
     * Collects the checked recommended users in list order and follows them in one call; with none
     * checked it only shows a hint toast.
     */
    public final void followRecommendAll(){
        final List<SocialUserEntity> data = new ArrayList<>();
        for (int i = 0; i < recommends.size(); i++) {
            SocialUserEntity entity = recommends.get(i);
            if(entity.isChecked()){
                data.add(entity);
            }
        }
        // 未选中任何推荐用户时提示
        if(data.size() < 1) {
            String tips = context.getResources().getString(R.string.please_select_focus_data);
            ToastUtils.postShortToast(tips);
            return;
        }

        String[] followUIDs = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            followUIDs[i] = data.get(i).getUid();
        }

        FindApi.followMany(followUIDs, new ResponseCallback() {
            @Override
            public void call(int rc, String message, JSONObject body) {
                // rc 0 is treated as success here, as in the other FindApi callbacks of this
                // class.
                if (rc == 0) {
                    // After a successful follow, the list is reloaded from the first page, on the
                    // UI thread.
                    if(etSearch == null) return;
                    etSearch.post(new Runnable() {
                        @Override
                        public void run() {
                            reloadList(false);
                        }
                    });
                } else {
                    ToastUtils.postShortToast(message);
                }
            }
        });
    }

    /**
     * 按页面类型获取列表
     *
     * @param clearCursor 是否从头加载
     * @param footLoading 加载更多时的底部视图
     * @param isSearch    是否是搜索数据
     */
    public final void requestList(final boolean clearCursor, final View footLoading, final boolean isSearch) {
        // The default URL covers comeType 0 and any value other than 1, 2 and 3.
        String url = "https://api.example/app/release/v13/find/follow/list";
        switch (comeType){
            case 1:
                url = "https://api.example/app/release/v13/find/fans/list";// 粉丝列表
                break;
            case 2:
                // Only the friend list makes the side bar visible; the other types leave its
                // layout visibility unchanged.
                sidebar.setVisibility(View.VISIBLE);
                url = "https://api.example/app/release/v13/find/friend-list";// 好友列表
                break;
            case 3:
                url = "https://api.example/app/release/v13/find/black-list";// 屏蔽名单列表
                break;
        }

        // A first-page request, or one made before any response has been stored, sends an empty
        // cursor.
        String cursor = "";
        if (!clearCursor && fansEntity != null) {
            cursor = fansEntity.getCursor();
        }

        // Example: a reload raises listRequestSeq to 5 while an earlier load-more captured 4, so
        // the older response is dropped; a load-more captures the current value without bumping
        // it, so a later reload cancels it too.
        final int seq = clearCursor ? ++listRequestSeq : listRequestSeq;
        FindApi.getPagedSearchByUrl(url, cursor, 30, etSearch.getText().toString(), new ResponseCallback() {
            @Override
            public void call(int rc, String message, JSONObject body) {
                // A response to a request superseded by a later reload is dropped.
                if (seq != listRequestSeq) return;
                // Checked when the response arrives: a next-page request with a null or empty
                // stored cursor only sets the footer to the no-more text, leaving the list and
                // footer visibility untouched.
                if(!clearCursor && (fansEntity == null || fansEntity.getCursor() == null || fansEntity.getCursor().equals(""))) {
                    if(etSearch == null) return;
                    etSearch.post(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView)footLoading.findViewById(R.id.tv_footer_hint)).setText(context.getResources().getString(R.string.no_more));
                        }
                    });
                    return;
                }

                if (rc == 0) {
                    // fansEntity is replaced on each successful response, so the next load-more
                    // uses the cursor of the latest page; items are appended, so a first-page load
                    // relies on reloadList having cleared fans.
                    fansEntity = JSON.parseObject(body.toString(), UserListEntity.class);
                    fans.addAll(fansEntity.getList());

                    // For friends, every loaded entry, not just the new page, gets an initial and
                    // the whole list is resorted.
                    if (comeType == 2) {
                        for (int i = 0; i < fans.size(); i++) {
                            SocialUserEntity entity = fans.get(i);
                            // Example: a nickname whose first character gives pinyin "zhang" gets
                            // "Z"; a first pinyin character outside a-z or A-Z gives "#", as does
                            // a blank nickname.
                            String str = "#";
                            if (!InputValidator.isBlank(entity.getNickname())) {
                                String py = PinyinUtil.toPinyin(entity.getNickname().substring(0, 1));
                                if (!InputValidator.isBlank(py)) {
                                    str = py.substring(0, 1);
                                    Pattern pattern = Pattern.compile("[a-zA-Z]+");
                                    Matcher matcher = pattern.matcher(str);
                                    if (!matcher.matches()) {
                                        str = "#";
                                    }
                                } else {
                                    // 取不到拼音时不设置首字母
                                    continue;
                                }
                            }
                            entity.setLetter(str);
                        }
                        // Orders "@" entries first, "#" entries last, and the rest by letter
                        // string; equal letters compare as 0, and since Collections.sort is stable
                        // they keep their load order.
                        Collections.sort(fans, new Comparator<SocialUserEntity>() {
                            @Override
                            public int compare(SocialUserEntity o1, SocialUserEntity o2) {
                                if (o1.getLetter().equals(o2.getLetter())) {
                                    return 0;
                                } else if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
                                    return -1;
                                } else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
                                    return 1;
                                } else {
                                    return o1.getLetter().compareTo(o2.getLetter());
                                }
                            }
                        });
                    }

                } else {
                    ToastUtils.postShortToast(message);
                }
                if(etSearch == null) return;
                etSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        updateEmptyState(isSearch);
                        // Runs after both success and failure, so a failed first-page request
                        // still stops the refresh spinner and updates the empty state.
                        fansAdapter.notifyDataSetChanged();
                        // footLoading is null on first-page requests, which take the refresh
                        // branch; load-more requests hide the footer instead.
                        if (clearCursor)
                            refreshLayout.setRefreshing(false);
                        else
                            footLoading.setVisibility(View.GONE);

                    }
                });
            }
        });
    }

    /**
     * Clears the grid before fetching, and passes the stored cursor when it is non-blank so each
     * call fetches the following group, which the change-group button depends on.
     */
    public final void loadRecommends(){
        recommends.clear();
        recommendAdapter.notifyDataSetChanged();
        FindApi.getRecommendFollows(recommendEntity != null && !InputValidator.isBlank(recommendEntity.getCursor()) ? recommendEntity.getCursor() : "", new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject body) {
                if(code == 0) {
                    recommendEntity = JSON.parseObject(body.toString(),UserListEntity.class);
                    recommends.addAll(recommendEntity.getList());
                }
                else {
                    ToastUtils.postShortToast(message);
                }

                if(etSearch == null) return;

                etSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request or an empty group hides the whole recommendation block.
                        if(recommends.isEmpty()) {
                            setRecommendVisibility(View.GONE);
                        }
                        else {
                            setRecommendVisibility(View.VISIBLE);
                            // Re-enables the change-group button that onViewClicked disables, only
                            // when a non-empty group arrived.
                            tvOtherGroup.setEnabled(true);// 活动一次性按钮
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    public final void initSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change starts a first-page reload flagged as a search, so the typed
                // text is sent as the filter and an empty result shows the no-results message.
                reloadList(true);
            }
        });
    }

    public final void initRecommend(){
        recommendAdapter = new FollowRecommendAdapter(context,recommends);
        recyclerRecommend.setAdapter(recommendAdapter);
        // Two columns, with 6dp on each side and 12dp above every cell.
        recyclerRecommend.setLayoutManager(new GridLayoutManager(context,2));
        recyclerRecommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtils.dp2px(context,6);
                outRect.right = DensityUtils.dp2px(context,6);
                outRect.top = DensityUtils.dp2px(context,12);
            }
        });
    }

    public final void initFans() {
        fansAdapter = new FollowFansAdapter(context, fans);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(fansAdapter);
        // Reaching the end of the list shows the footer and requests the next page.
        RecyclerViewUtil.addLoadMoreListener(recyclerView, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showFooterLoading();
            }
        });
    }

    public final void initRefresh() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads as a non-search request, though the current search text
                // is still sent as the filter.
                reloadList(false);
            }
        });
    }

    public final void showFooterLoading() {
        // When the adapter has no footer view, no next-page request is made.
        View loadView = fansAdapter.getFootView();
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
            ((TextView) loadView.findViewById(R.id.tv_footer_hint)).setText(context.getResources().getString(R.string.loading_more));
            requestList(false, loadView, false);
        }
    }

    public final void reloadList(boolean isSearch) {
        // sidebar is null while the views are not bound, so the reload is skipped then; onResume
        // and the follow callback both come through here.
        if(sidebar == null) return;
        // Clearing before the request keeps the appended response from stacking on old entries.
        if (fans.size() > 0) {
            fans.clear();
            fansAdapter.notifyDataSetChanged();
        }
        requestList(true, null, isSearch);
        // The side bar listener is set again on each reload; it maps a touched letter to an
        // adapter position and scrolls there, ignoring letters with no match (-1).
        sidebar.setTextView(tvDialog);
        //设置右侧SideBar触摸监听
        sidebar.setOnTouchingLetterChangedListener(new RenraLioSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                int position = fansAdapter.findPositionByLetter(s);
                if (position != -1) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });
    }

    /**
     * Applies the visibility to both empty views and picks the message: the no-results text for
     * searches, otherwise one chosen by list type.
     */
    public final void updateEmptyView(int visibility, boolean isSearch) {
        ivFansEmpty.setVisibility(visibility);
        tvNoFans.setVisibility(visibility);
        String strNoFans;
        if(isSearch) {
            strNoFans = context.getResources().getString(R.string.no_related_results);
        }
        else {
            switch (comeType){
                case 2: // 好友列表界面提示
                    strNoFans = context.getResources().getString(R.string.no_friend);
                    break;
                case 3: // 屏蔽名单提示
                    strNoFans = context.getResources().getString(R.string.no_black_list);
                    break;
                default: // 粉丝及关注界面空提示
                    strNoFans = context.getResources().getString(R.string.no_fans);
            }
        }

        tvNoFans.setText(strNoFans);
    }

    /**
     * An empty follow list (comeType 0) outside a search hides the list and the empty message and
     * loads recommendations instead; any other empty case shows the empty message, and a non-empty
     * list hides both recommendations and message.
     */
    public final void updateEmptyState(boolean isSearch){
        if (fans.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            if(comeType == 0 && !isSearch){
                updateEmptyView(View.GONE,false);
                loadRecommends();
            }
            else {
                setRecommendVisibility(View.GONE);
                updateEmptyView(View.VISIBLE,isSearch);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            setRecommendVisibility(View.GONE);
            updateEmptyView(View.GONE,isSearch);
        }
    }

    public final void setRecommendVisibility(int visibility){
        tvRecommend.setVisibility(visibility);
        recyclerRecommend.setVisibility(visibility);
        btnRecommendAll.setVisibility(visibility);
        tvOtherGroup.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        // Reloads from the first page on each resume, so returning to the screen refreshes the
        // list.
        super.onResume();
        reloadList(false);
    }

    @OnClick({R.id.btn_recommend_all, R.id.tv_other_group})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btn_recommend_all:
                followRecommendAll(); // 一键关注推荐列表
                break;
            case R.id.tv_other_group:
                loadRecommends(); // 换一些人
                // Stays disabled until loadRecommends posts a non-empty group; after an empty or
                // failed load it remains disabled while the block is hidden.
                tvOtherGroup.setEnabled(false);// 只能按一次
                break;
        }
    }

}
