/*
 * Shows users that match a search keyword in a paged list, with pull-to-refresh, a load-more
 * footer and empty-state views. initView binds the views and builds the adapter, which starts the
 * first request. Refresh and search clear the list and request from an empty cursor, while
 * load-more passes the cursor from the last response. UserListCallback handles each response,
 * reaching these fields through the static accessors and updating the UI through its two
 * runnables. socialUsers is handed to the adapter and is only cleared or appended in place, never
 * reassigned.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import listener.OnItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.adapter.UserSocialAdapter;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.entity.UserListEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import analytics.EventTracker;

public class UsersListFragment extends LazyFragment {

    public Context context;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    public UserSocialAdapter adapter;
    /**
     * Grows by one page per successful response and is emptied only by reloadData.
     */
    public List<SocialUserEntity> socialUsers = new ArrayList<>();
    /**
     * Last parsed response; requestData and UserListCallback read its cursor to fetch the next
     * page, and a refresh overwrites it only when the response arrives.
     */
    public UserListEntity userListEntity;
    public int pageSize = 10;
    /**
     * Empty until search is called, so the first request sends an empty keyword.
     */
    public String keyword = "";

    // Accessors used by the search callback and its UI runnables
    public static Context getAppContext(UsersListFragment fragment) {
        return fragment.context;
    }

    public static List<SocialUserEntity> getSocialUsers(UsersListFragment fragment) {
        return fragment.socialUsers;
    }

    public static UserListEntity getUserListEntity(UsersListFragment fragment) {
        return fragment.userListEntity;
    }

    public static UserListEntity setUserListEntity(UsersListFragment fragment, UserListEntity entity) {
        fragment.userListEntity = entity;
        return entity;
    }

    public static UserSocialAdapter getAdapter(UsersListFragment fragment) {
        return fragment.adapter;
    }

    public static void refreshEmptyState(UsersListFragment fragment) {
        fragment.updateEmptyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_users_list;
    }

    /**
     * Views must be bound before the other init calls touch them, and context must be set before
     * initAdapter, which uses it and sends the first request.
     */
    @Override
    public void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        context = getContext();
        initRefreshLayout();
        initAdapter();
        ivEmpty.setImageResource(R.drawable.ic_empty);
    }


    public final void initAdapter() {

        adapter = new UserSocialAdapter(context, socialUsers);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, UserPageActivity.class);
                // The position indexes socialUsers directly, the same list the adapter was built
                // over.
                intent.putExtra("userUid", socialUsers.get(position).getUid());
                context.startActivity(intent);
                // 统计行为
                EventTracker.track("find", "搜索.个人主页", 0L, null);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a 16dp margin on both sides and 8dp below it, with no top margin.
                outRect.right = DensityUtils.dp2px(context, 16.0F);
                outRect.left = DensityUtils.dp2px(context, 16.0F);
                outRect.top = 0;
                outRect.bottom = DensityUtils.dp2px(context, 8.0F);

            }
        });
        RecyclerViewUtil.addLoadMoreListener(recyclerView, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        reloadData();
    }

    public final void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    /**
     * Does nothing when the adapter has no footer; otherwise it shows "loading" in the footer and
     * passes that view along so the callback can later hide it or show the end hint.
     */
    public final void loadMore() {
        View foot = adapter.getFootView();
        if (foot != null) {
            foot.setVisibility(View.VISIBLE);
            int str = R.string.loading;
            ((TextView) foot.findViewById(R.id.txt_note)).setText(context.getResources().getString(str));
            requestData(false, foot);
        }
    }


    /**
     * Clearing and notifying before the request removes old rows at once; the refresh flag makes
     * requestData send an empty cursor.
     */
    public final void reloadData() {
        if (socialUsers.size() > 0) {
            socialUsers.clear();
            adapter.notifyDataSetChanged();
        }
        requestData(true, null);
    }


    public final void requestData(final boolean isRefresh, final View footView) {
        // The cursor is "" for a refresh or before any response, and otherwise the last entity's
        // cursor; for example, a load-more after a page whose cursor was "abc" sends "abc" with a
        // page size of 10.
        FindApi.searchContent(keyword, 2, isRefresh || userListEntity == null ? "" : userListEntity.getCursor(), pageSize, new UserListCallback(this, isRefresh, footView));
    }



    public final void updateEmptyView() {
        // Both empty-state views show only when no users are loaded.
        int v = socialUsers.isEmpty() ? View.VISIBLE : View.GONE;
        ivEmpty.setVisibility(v);
        tvEmpty.setVisibility(v);
    }

    /**
     * Before initView has bound the views, only the keyword is stored, and the first reloadData
     * from initAdapter then uses it.
     */
    public void search(String keyWords) {
        this.keyword = keyWords;
        if (recyclerView != null){
            reloadData();
        }
    }
}
