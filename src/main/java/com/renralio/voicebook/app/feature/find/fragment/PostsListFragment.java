/*
 * Shows a paged, pull-to-refresh list of posts. The comeFrom argument picks the source: search
 * results (1), a topic (2), a tag and category filter (3), or a post type otherwise. refresh()
 * clears the list and asks for the first page with an empty cursor, and the load-more listener
 * calls loadMore() to fetch the next page with the cursor held in pageData. Every request ends in
 * handleResult, which parses the page, appends it to the shared posts list on the UI thread, and
 * resets the spinner, footer and empty view. Tapping a post opens the detail screen through
 * detailLauncher, and the post it returns is merged back into the list.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import widget.TipDialog;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.PostsDetailsActivity;
import com.renralio.voicebook.app.feature.find.adapter.PostsAdapter;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.RecyclerViewUtil;

import guard.ActionGuard;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import analytics.EventTracker;

import org.json.JSONObject;

/**
 * 帖子列表fragment
 */
public class PostsListFragment extends LazyFragment {
    /**
     * These four views are filled in by PostsListFragment_ViewBinding during initView and cleared
     * by unbind, which is why several methods first test recyclerPosts or refreshLayout for null.
     */
    @BindView(R.id.swipeLayout_posts)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview_posts)
    public RecyclerView recyclerPosts;
    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    /**
     * 1 搜索，2 专题， 3个人主页 0其他
     */
    public int comeFrom;

    /**
     * Created and shown only in search mode, and dismissed only by the search response callback.
     */
    public TipDialog loadingDialog;

    public Context mContext;

    public int topicId;

    /**
     * The same list instance is handed to the adapter and then changed in place (cleared on
     * refresh, appended per page), never replaced.
     */
    public List<PostsEntity.PostBean> posts = new ArrayList<>();
    public PostsAdapter adapter;
    /**
     * Holds the last successfully parsed page, whose cursor continues paging; it stays null until
     * the first success, which keeps loadMore idle.
     */
    public PostsEntity pageData;
    public String postType = "";
    public int pageSize = 10;

    public String keyword = "";


    /**
     * Set only through setTagFilter; told after each load whether any posts are shown.
     */
    public OnDataLoadedListener dataListener;

    public String tagName = "";
    /**
     * refresh sends a tag-mode request only when tagName is non-blank and categoryId is positive.
     */
    public int categoryId;
    public ActivityResultLauncher detailLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment_post_list;
    }

    /**
     * These arguments are read back only in initView, so the mode and post type must be supplied
     * through this factory.
     */
    public static PostsListFragment newInstance(int comefrom, String posttype) {
        PostsListFragment fragment = new PostsListFragment();
        Bundle args = new Bundle();
        args.putInt("comeFrom", comefrom);
        args.putString("postType", posttype);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mContext = getContext();
        Bundle bd = getArguments();
        // A missing comeFrom becomes -1, which matches no switch case and so uses the general
        // post-type request.
        int bdcomeFrom = bd.getInt("comeFrom", -1);
        postType = bd.getString("postType");
        comeFrom = bdcomeFrom;
        // mContext and comeFrom must be set first: the refresh layout uses mContext for its pull
        // distance, and initRecyclerView picks edit mode and calls refresh() based on comeFrom.
        initRefreshLayout();
        initRecyclerView();
        // In search mode the dialog opens at creation; refresh() sends nothing while the keyword
        // is blank, so it stays until a search response dismisses it or the user cancels it.
        if (comeFrom == 1) {
            TipDialog.Builder builder = new TipDialog.Builder(mContext);
            builder.setCancelable(true);
            loadingDialog = builder.create();
            loadingDialog.show();
        }
        registerDetailLauncher();

    }

    /**
     * An empty cursor requests the first page; otherwise pageData's cursor continues from the last
     * page. footView is null for refreshes and is the list footer for load-more.
     */
    public final void requestPostList(boolean isRefresh, View footView) {
        // isRefresh 是否是下拉刷新，否则是上拉加载更多
        FindApi.getPostList(postType, isRefresh ? "" : pageData.getCursor(), pageSize, new ResponseCallback() {
            @Override
            public void call(int resultCode, String codeMsg, JSONObject jsonObject) {
                handleResult(isRefresh, footView, resultCode, codeMsg, jsonObject);
            }
        });
    }

    public final void requestSearchPosts(boolean isRefresh, View footView) {
        FindApi.searchContent(keyword, 1, isRefresh ? "" : pageData.getCursor(), pageSize, new ResponseCallback() {
            @Override
            public void call(int resultCode, String codeMsg, JSONObject jsonObject) {
                // Only the search variant dismisses loadingDialog, since only search mode shows
                // it.
                if (comeFrom == 1)
                    if (loadingDialog != null) loadingDialog.dismiss();
                handleResult(isRefresh, footView, resultCode, codeMsg, jsonObject);
            }
        });
    }

    public final void requestTopicPosts(boolean isRefresh, View footView) {
        FindApi.getTopicPostList(topicId, isRefresh ? "" : pageData.getCursor(), pageSize, new ResponseCallback() {
            @Override
            public void call(int resultCode, String codeMsg, JSONObject jsonObject) {
                handleResult(isRefresh, footView, resultCode, codeMsg, jsonObject);
            }
        });
    }

    public final void requestTagPosts(boolean isRefresh, View footView) {
        // Tag mode queries the user post list with the tag text and category id.
        FindApi.getUserPostList(tagName, categoryId, isRefresh ? "" : pageData.getCursor(), pageSize,
                new ResponseCallback() {
                    @Override
                    public void call(int resultCode, String codeMsg, JSONObject jsonObject) {
                        handleResult(isRefresh, footView, resultCode, codeMsg, jsonObject);
                    }
                });
    }

    public final void initRecyclerView() {
        adapter = new PostsAdapter(mContext, posts);
        adapter.setListener(new PostsAdapter.OnPostActionListener() {
            @Override
            public void onPostAction(int index, boolean fromComment) {
                // Taps on an empty list and rapid repeat taps are ignored; index comes from the
                // adapter and indexes posts directly.
                if (!posts.isEmpty() && !ActionGuard.isFastClick()) {
                    // 跳转到帖子详情页
                    Intent intent = new Intent(mContext, PostsDetailsActivity.class);
                    intent.putExtra("postId", posts.get(index).getPostId());
                    if (fromComment) {
                        // The extra is added only when the tap came from the comment area.
                        intent.putExtra("isFromComment", 1);
                    }
                    // Going through the registered launcher lets the result callback merge the
                    // edited post back into the list.
                    detailLauncher.launch(intent);
                    EventTracker.track("find"
                            , comeFrom != 1 ? "帖子内容.帖子详情" : "搜索.帖子详情", 0L, null);
                }
            }
        });

        // Only tag mode puts the adapter into edit mode.
        if (comeFrom == 3) adapter.setEditMode(true);

        recyclerPosts.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerPosts.setAdapter(adapter);
        // Disabling change animations keeps rows from cross-fading on notifyItemChanged; the cast
        // relies on the default animator being a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = recyclerPosts.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        recyclerPosts.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item is inset 16dp on both sides and gets 8dp below, which spaces
                // consecutive items 8dp apart.
                outRect.right= DensityUtils.dp2px(mContext, 16);
                outRect.left= DensityUtils.dp2px(mContext, 16);
                outRect.bottom= DensityUtils.dp2px(mContext, 8);
            }
        });

        RecyclerViewUtil.addLoadMoreListener(recyclerPosts, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Loads the first page as soon as the list is ready, using any keyword, topic or tag
        // stored before the view existed.
        refresh();

    }

    public final void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // A pull of 160dp is needed before a refresh fires.
        refreshLayout.setDistanceToTriggerSync(DensityUtils.dp2px(mContext, 160));
    }

    /**
     * 加载更多事件
     */
    public final void loadMore() {
        // No page has loaded yet, so there is no cursor to continue from.
        if (pageData == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        View footView = adapter.getFootView();
        if (footView == null) {
            return;
        }
        // The footer shows a loading message until handleResult hides it or switches it to "no
        // more".
        footView.setVisibility(View.VISIBLE);
        TextView tvFoot = footView.findViewById(R.id.tv_foot_tips);
        tvFoot.setText(mContext.getResources().getString(R.string.status_loading_more));
        switch (comeFrom) {
            case 1:
                // Search mode with a blank keyword sends no request.
                if (!InputValidator.isBlank(keyword))
                    requestSearchPosts(false, footView);
                break;
            case 2:
                requestTopicPosts(false, footView);
                break;
            case 3:
                requestTagPosts(false, footView);
                break;
            default:
                requestPostList(false, footView);
                break;
        }
    }

    public final void refresh() {
        // Clearing first makes the page appended by handleResult the whole list.
        if (posts.size() > 0) {
            posts.clear();
            adapter.notifyDataSetChanged();
        }
        switch (comeFrom) {
            case 1:
                if (!InputValidator.isBlank(keyword))
                    requestSearchPosts(true, null);
                else
                    refreshLayout.setRefreshing(false);
                break;
            case 2:
                // A topicId of -1 means no topic, so only the spinner is stopped.
                if (topicId != -1)
                    requestTopicPosts(true, null);
                else
                    refreshLayout.setRefreshing(false);
                break;
            case 3:
                // Without both a tag and a positive category nothing is queried; the spinner stops
                // and the list stays empty.
                if (InputValidator.isBlank(tagName) || categoryId <= 0) {
                    refreshLayout.setRefreshing(false);
                    break;
                }
                requestTagPosts(true, null);
                break;
            default:
                requestPostList(true, null);
                break;
        }
    }

    /**
     * 注册刷新列表回调
     */
    public final void registerDetailLauncher() {
        detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                // Only an OK result carrying a "postBean" extra changes the list.
                if (result.getResultCode() != Activity.RESULT_OK) return;
                PostsEntity.PostBean posterBean = (PostsEntity.PostBean) data.getSerializableExtra("postBean");
                if (posterBean == null) return;
                for (int i = 0; i < posts.size(); i++) {
                    // Posts are matched by id, and only the first match is handled before
                    // returning.
                    if (posts.get(i).getPostId() == posterBean.getPostId()) {
                        //监听个人发帖关注变化
                        int relation = posterBean.getRelation();
                        // If the follow relation is unchanged, only this row is replaced and
                        // redrawn.
                        if (relation == posts.get(i).getRelation()) {
                            posts.set(i, posterBean);
                            adapter.notifyItemChanged(i);
                        } else {
                            posts.set(i, posterBean);
                            // A changed relation belongs to the author, so every post with the
                            // same uid takes it. For example, if posts 0 and 3 share an author and
                            // post 0 comes back with a new relation, post 3 is updated too and the
                            // whole list redraws.
                            for (int j = 0; j < posts.size(); j++) {
                                if (posts.get(j).getUid().equals(posterBean.getUid())) {
                                    posts.get(j).setRelation(posterBean.getRelation());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }
        });
    }

    public final void handleResult(boolean isRefresh, View footView, int resultCode, String codeMsg, JSONObject jsonObject) {
        if (!isRefresh) {
            // For load-more, a missing page or an empty cursor means no further pages, so the
            // response is discarded. The footer is hidden if the list is empty and otherwise reads
            // "no more".
            if (pageData == null || pageData.getCursor().equals("")) {
                if (footView != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (posts.isEmpty()) {
                                footView.setVisibility(View.GONE);
                            } else {
                                TextView tvFoot = footView.findViewById(R.id.tv_foot_tips);
                                tvFoot.setText(mContext.getResources().getString(R.string.status_no_more));
                            }

                        }
                    });
                }
                return;
            }
        }

        final List<PostsEntity.PostBean> newPosts = new ArrayList<>();
        // Code 0 is success, and the parsed page replaces pageData so its cursor drives the next
        // loadMore. Any other code toasts codeMsg and appends nothing, but the UI step still runs
        // to reset the spinner and footer.
        if (resultCode == 0) {
            pageData = JSON.parseObject(jsonObject.toString(), PostsEntity.class);
            newPosts.addAll(pageData.getList());
        } else {
            ToastUtils.postShortToast(codeMsg);
        }

        // unbind nulls refreshLayout, so this skips all UI work once the view is destroyed.
        if (refreshLayout == null) {
            return;
        }
        // List and view changes run on the main thread, whichever thread delivers the response.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                posts.addAll(newPosts);
                adapter.notifyDataSetChanged();
                // A refresh ends by stopping the spinner; a load-more ends by hiding the footer.
                if (isRefresh) {
                    refreshLayout.setRefreshing(false);
                } else {
                    footView.setVisibility(View.GONE);
                }
                if (dataListener != null) {
                    dataListener.onDataLoaded(posts.size() > 0);
                }
                updateEmptyView();
            }
        });
    }

    public final void updateEmptyView() {
        // Tag mode never shows the placeholder; other modes show it only for an empty list, with
        // search-specific text in mode 1.
        if (!posts.isEmpty() || comeFrom == 3) {
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            ivEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            String emptyText = comeFrom == 1
                    ? mContext.getResources().getString(R.string.hot_search_None_result)
                    : mContext.getResources().getString(R.string.find_none_content);
            tvEmpty.setText(emptyText);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the launcher registered in initView.
        if (detailLauncher!=null)
            detailLauncher.unregister();
    }

    /**
     * Stores the query. If the view exists, it shows the dialog and reloads; otherwise the refresh
     * in initView uses the keyword.
     */
    public void search(String q) {
        keyword = q;
        if (recyclerPosts != null) {
            loadingDialog.show();
            refresh();
        }
    }

    /**
     * If the view is not bound yet, the stored id is used by the refresh in initView.
     */
    public void setTopicId(int tid) {
        topicId = tid;
        if (recyclerPosts != null) {
            refresh();
        }
    }

    /**
     * Stores the tag, category and listener, and reloads at once only if the view is bound.
     */
    public void setTagFilter(String tag, int type, OnDataLoadedListener listener) {
        tagName = tag;
        categoryId = type;
        dataListener = listener;
        if (recyclerPosts != null) {
            refresh();
        }
    }

    public void scrollToTop() {
        // Posting defers the scroll until after any pending layout pass of the list.
        recyclerPosts.post(new Runnable() {
            @Override
            public void run() {
                recyclerPosts.smoothScrollToPosition(0);
            }
        });

    }

    /**
     * Called after every completed load with whether the list holds any posts.
     */
    public interface OnDataLoadedListener {
        void onDataLoaded(boolean hasData);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
