/*
 * Lets the user pick a topic title for a post by typing it, tapping a live suggestion, a past
 * search or a ranked topic, then hands the title back to the caller. initWidgets binds the views,
 * and initData installs a text watcher and three lists. Each list is a field list that its adapter
 * also reads; network or storage callbacks refill it and then notify the adapter on the UI thread.
 * Non-blank text requests suggestions from FindApi and shows them in place of the scroll view
 * holding history and ranks. Confirming saves the text through RecordService and finishes with
 * RESULT_OK and a "title" extra.
 */
package com.renralio.voicebook.app.feature.find;

import analytics.EventTracker;

import listener.OnItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.SearchCompletionAdapter;
import com.renralio.voicebook.app.feature.find.adapter.SearchHistoryAdapter;
import com.renralio.voicebook.app.feature.find.adapter.TopicRankAdapter;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.entity.SearchCompletionEntity;
import com.renralio.voicebook.app.feature.find.entity.SearchHistoryEntity;
import com.renralio.voicebook.app.feature.find.entity.TopicRankEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * 发布内容搜索页面
 */
public class TopicSelectActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.recycle_completion)
    public RecyclerView recycleCompletion;
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.recycler_history)
    public RecyclerView recyclerHistory;
    @BindView(R.id.recycler_rank)
    public RecyclerView recyclerRank;

    /**
     * Returned by ButterKnife.bind and released in onDestroy; it nulls the view fields that the
     * async callbacks check before touching the UI.
     */
    public Unbinder unbinder;
    public Context context;
    public SearchHistoryAdapter historyAdapter;
    /**
     * The same instance is given to historyAdapter, so any change must be followed by
     * notifyDataSetChanged for the list to redraw.
     */
    public List<SearchHistoryEntity> historyList = new ArrayList<>();

    /**
     * Holds the last successful rank response; only its list is copied into rankList.
     */
    public TopicRankEntity rankEntity;
    public TopicRankAdapter rankAdapter;
    public List<HotTopicEntity.HotTopicBean> rankList = new ArrayList<>();

    public SearchCompletionAdapter completionAdapter;
    /**
     * Shared with completionAdapter and only replaced on the UI thread, inside requestCompletion's
     * posted runnable.
     */
    public List<SearchCompletionEntity.CompletionItem> completionList = new ArrayList<>();
    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @Override
    public void initWidgets() {
        // The layout must be inflated before ButterKnife.bind, because binding looks up each view
        // by id in it.
        setContentView(R.layout.activity_topic_select);
        unbinder = ButterKnife.bind(this);
        // The adapters and the item decoration built in the init* methods read this field.
        context = this;
    }

    @Override
    public void initData() {
        initSearchWatcher();
        // Each init* method below creates its adapter before it starts any load, so the load
        // callbacks always find an adapter to notify.
        initCompletionList();
        initHistoryList();
        initRankList();
    }

    @Override
    public void initView() {
    }
    /**
     * 保存搜索关键词
     */
    public final void saveSearchHistory() {
        // Deletes any stored entry with the same text, from storage and from the list, so a
        // confirmed term is not saved twice.
        for (int i = 0; i < historyList.size(); i++) {
            if(historyList.get(i).getContent().equals(etSearch.getText().toString())){
                RecordService.getInstance().removeSearchHistory(historyList.get(i).getId());
                historyList.remove(i);
            }
        }
        // The id is 0 and the last argument is 1, the same value passed to loadSearchHistory and
        // removeSentence.
        SearchHistoryEntity historyEntity = new SearchHistoryEntity(0,etSearch.getText().toString(),1);
        // With exactly ten entries, the one at index 9 is deleted from storage before the add; the
        // list itself is rebuilt later by loadSearchHistory.
        if(historyList.size() == 10){
            RecordService.getInstance().removeSearchHistory(historyList.get(9).getId());
        }
        RecordService.getInstance().addSearchHistory(historyEntity, new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer aLong) {
                // -1 marks a failed insert, and then the list is not reloaded.
                if(aLong!=-1){
                    //重载一遍历史记录
                    loadSearchHistory();
                }
            }
        });
    }
    /**
     * 请求搜索建议列表
     */
    public final void requestCompletion(final String title) {
        // Cleared before the request and again when the response is applied, so a failed or empty
        // response leaves no suggestions and the panel is hidden.
        completionList.clear();
        completionAdapter.notifyDataSetChanged();
        FindApi.searchTopic(title, new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                // Results are collected in a local list on the callback thread and copied into
                // completionList only on the UI thread.
                final List<SearchCompletionEntity.CompletionItem> items = new ArrayList<>();
                // A non-zero code leaves items empty, so the runnable hides the suggestion panel.
                if(code == 0){
                    SearchCompletionEntity completionEntity = JSON.parseObject(data.toString(), SearchCompletionEntity.class);
                    items.addAll(completionEntity.getList());
                }
                //更新UI
                if(TopicSelectActivity.this!=null && recycleCompletion!=null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops stale responses: if a request for "ca" returns after the text
                            // has become "cat", it is ignored, so only suggestions for the current
                            // text are shown.
                            if (!title.equals(etSearch.getText().toString())) {
                                return;
                            }
                            completionList.clear();
                            completionList.addAll(items);
                            completionAdapter.notifyDataSetChanged();
                            // Shows the suggestions and hides history and ranks only when at least
                            // one item arrived.
                            setCompletionVisible(completionList.size()>0);
                        }
                    });
                }
            }
        });
    }
    /**
     * 请求话题排行榜
     */
    public final void loadTopicRank() {
        // Emptied without a notify; the adapter is notified once the response has been handled.
        rankList.clear();
        FindApi.getTopicRank(new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                if(code==0){
                    rankEntity = JSON.parseObject(data.toString(),TopicRankEntity.class);
                    rankList.addAll(rankEntity.getList());
                }else {
                    // On failure the server message is shown as a toast and the rank list stays
                    // empty.
                    ToastUtils.postShortToast(message);
                }
                //更新UI
                if(TopicSelectActivity.this!=null && recyclerRank!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on both success and failure, so a failed load redraws an empty
                            // list.
                            rankAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
    /**
     * 获取搜索历史
     */
    public final void loadSearchHistory() {
        // The list is refilled from storage each time, on the UI thread. A null or empty result
        // leaves it empty.
        RecordService.getInstance().loadSearchHistory(1,
                new ThreadUtils.ResultCallback<List<SearchHistoryEntity>>() {
                    @Override
                    public void onResult(List<SearchHistoryEntity> histories) {
                        //更新UI
                        if(TopicSelectActivity.this!=null && recyclerHistory!=null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    historyList.clear();
                                    if(histories!=null && histories.size()>0) {
                                        historyList.addAll(histories);
                                    }
                                    historyAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 初始化联想搜索列表
     */
    public final void initCompletionList() {
        completionAdapter = new SearchCompletionAdapter(context, completionList,true);
        completionAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String title = completionList.get(position).getTitle();
                // Setting the text fires the watcher, which requests suggestions for the picked
                // title.
                etSearch.setText(title);
                // Puts the cursor at the end of titles up to 8 characters and after the 8th
                // character otherwise, e.g. a 12-character title gets the cursor at 8.
                etSearch.setSelection(title.length() <= 8 ? title.length() : 8);
            }
        });
        recycleCompletion.setLayoutManager(new LinearLayoutManager(context));
        recycleCompletion.setAdapter(completionAdapter);
    }

    /**
     * 初始化历史搜索记录
     */
    public final void initHistoryList() {
        historyAdapter = new SearchHistoryAdapter(context, historyList);
        historyAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SearchHistoryEntity historyEntity = historyList.get(position);
                // Also fires the watcher; unlike the other two lists, the cursor position is not
                // set here.
                etSearch.setText(historyEntity.getContent());
            }
        });

        // Lays the history entries out left to right as chips that wrap onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);//显示方向
        layoutManager.setFlexWrap(FlexWrap.WRAP);//是否换行
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);//内容对齐方式
        recyclerHistory.setLayoutManager(layoutManager);
        recyclerHistory.setAdapter(historyAdapter);
        recyclerHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect,view,parent,state);
                // Each chip gets a 12dp gap on its right and 8dp above, converted to pixels for
                // the screen density.
                outRect.right = DensityUtils.dp2px(TopicSelectActivity.this.context,12.0F);
                outRect.top = DensityUtils.dp2px(TopicSelectActivity.this.context,8.0F);
            }
        });

        // Fills the list from storage once the adapter exists.
        loadSearchHistory();
    }

    /**
     * 初始化热搜排行榜
     */
    public final void initRankList() {
        rankAdapter = new TopicRankAdapter(context, rankList);
        rankAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HotTopicEntity.HotTopicBean bean = rankList.get(position);
                etSearch.setText(bean.getTitle());
                etSearch.setSelection(bean.getTitle().length() <= 8 ? bean.getTitle().length() : 8);
                // Records a tap on a ranked topic under the "find" category.
                EventTracker.trackEvent("find", "发布内容.搜索排行", 0L, null);
            }
        });
        recyclerRank.setLayoutManager(new LinearLayoutManager(context));
        recyclerRank.setAdapter(rankAdapter);
        loadTopicRank();
    }

    /**
     * 搜索关键字监听
     */
    public final void initSearchWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Posted so the check runs after the edit has finished, reading the EditText's
                // current text instead of the Editable passed in.
                etSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        String title = etSearch.getText().toString();
                        // Blank text sends no request and switches back to history and ranks.
                        if (!InputValidator.isBlank(title)) {
                            // The adapter receives the keyword before the request so it is already
                            // set when the results are shown.
                            completionAdapter.setKeyword(title);
                            requestCompletion(title);
                        } else {
                            setCompletionVisible(false);
                        }
                    }
                });

            }
        });
    }

    /**
     * 加载/隐藏话题联想
     */
    public final void setCompletionVisible(boolean visible) {
        // The two panels are kept mutually exclusive: suggestions replace the scroll view, never
        // overlay it.
        recycleCompletion.setVisibility(visible ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Bound through TopicSelectActivity_ViewBinding, whose listeners forward all three buttons
     * here.
     */
    @OnClick({R.id.btn_back, R.id.tv_confirm,R.id.tv_clear})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_confirm://确定
                // Blank input shows the topic_need message and keeps the page open.
                if (InputValidator.isBlank(etSearch.getText().toString())) {
                    ToastUtils.postShortToast(context.getResources().getString(R.string.topic_need));
                } else {
                    // Saving finishes in RecordService callbacks that may run after finish();
                    // loadSearchHistory only touches the UI while recyclerHistory is non-null.
                    saveSearchHistory();
                    intent = new Intent();
                    // The caller reads the chosen topic from the "title" extra.
                    intent.putExtra("title", etSearch.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_clear://清空搜索记录
                // Deletes the stored history for the same value 1 that loadSearchHistory reads,
                // then reloads the now empty list.
                RecordService.getInstance().removeSentence(1);
                loadSearchHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields; nulling unbinder keeps a second onDestroy from
        // unbinding again, which would throw.
        if(unbinder!=null){
            unbinder.unbind();
            unbinder = null;
        }
    }
}
