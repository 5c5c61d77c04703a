/*
 * Runs a search screen with two modes switched by searchStarted. While typing, it shows either the
 * stored search history (blank input) or server completions (non-blank input). After a search is
 * submitted, it hides both lists and shows a users tab and a posts tab, and both fragments receive
 * the keyword. A search can start from the keyboard action, a completion item or a history chip;
 * each path sets searchStarted, calls updateViewVisibility, then search, which forwards the
 * keyword to both fragments and records it through RecordService. History and completions live in
 * lists shared with their adapters and are replaced on the main thread when asynchronous results
 * arrive.
 */
package com.renralio.voicebook.app.feature.find;

import listener.OnItemClickListener;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.ViewPagerAdapter;
import com.renralio.voicebook.app.feature.find.adapter.SearchCompletionAdapter;
import com.renralio.voicebook.app.feature.find.adapter.SearchHistoryAdapter;
import com.renralio.voicebook.app.feature.find.entity.SearchCompletionEntity;
import com.renralio.voicebook.app.feature.find.entity.SearchHistoryEntity;
import com.renralio.voicebook.app.feature.find.fragment.PostsListFragment;
import com.renralio.voicebook.app.feature.find.fragment.UsersListFragment;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import analytics.EventTracker;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * 搜索页
 */
public class SearchPostsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.iv_clear_input)
    public ImageView ivClearInput;
    @BindView(R.id.iv_search_go_back)
    public ImageView ivSearchGoBack;
    @BindView(R.id.tv_search_cancel)
    public TextView tvSearchCancel;
    @BindView(R.id.tv_history_text)
    public TextView tvHistoryText;
    @BindView(R.id.tv_clear_history)
    public TextView tvClearHistory;
    @BindView(R.id.recycler_history)
    public RecyclerView recyclerHistory;
    @BindView(R.id.recycle_completion)
    public RecyclerView recycleCompletion;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    /**
     * Set by ButterKnife.bind in initWidgets and released in onDestroy, which nulls every bound
     * view field; the completion callback checks etSearch for null for that reason.
     */
    public Unbinder unbinder;
    public Context context;
    public SearchHistoryAdapter historyAdapter;
    public SearchCompletionAdapter completionAdapter;
    /**
     * Backing list shared with historyAdapter; loadHistory replaces its contents and notifies the
     * adapter, while saveSearchHistory removes matching entries from it directly before the store
     * is reloaded.
     */
    public List<SearchHistoryEntity> historyList = new ArrayList<>();
    /**
     * Backing list shared with completionAdapter; it is only replaced on the main thread inside
     * the fetchCompletions callback.
     */
    public List<SearchCompletionEntity.CompletionItem> completionList = new ArrayList<>();
    public UsersListFragment usersFragment;
    public PostsListFragment postsFragment;
    /**
     * False while the user types (history or completions shown), true once a search is submitted
     * (tabs shown); each change in this file is followed by updateViewVisibility.
     */
    public boolean searchStarted = false;

    private void initListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deferred with post, so the runnable reads whatever text the field holds when it
                // runs, after the current edit has been delivered. Non-blank input such as "ca" is
                // passed to the adapter as its keyword and triggers a completion request; blank
                // input skips the request and only switches back to the history view through
                // updateClearButton.
                etSearch.post(() -> {
                    String inputText = etSearch.getText().toString();
                    boolean isBlankText = InputValidator.isBlank(inputText);
                    //用户在搜索中
                    if (!isBlankText) {
                        completionAdapter.setKeyword(inputText);
                        fetchCompletions(inputText);
                    }
                    //刷新view
                    updateClearButton(!isBlankText);
                });
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search or done IME actions, or a hardware Enter key on release; the
                // null check is needed because IME actions can arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction())) {
                    // Blank input only shows a toast and keeps the current mode; otherwise
                    // searchStarted is set before updateViewVisibility so the tabs appear, and
                    // then the search runs.
                    if (InputValidator.isBlank(etSearch.getText().toString())) {
                        ToastUtils.show(context.getResources().getString(R.string.tip_search_input_empty));
                    } else {
                        searchStarted = true;
                        updateViewVisibility();
                        search();
                        EventTracker.onEvent("find", "搜索.点击搜索", 0, null);
                    }
                    // The keyboard is hidden in both branches, including after the empty-input
                    // toast.
                    hideKeyboard();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // for the action still runs.
                return false;
            }
        });

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
    }

    /**
     * Reads the keyword from the input field at call time, so callers set the text first.
     * Fragments that are still null are skipped, and the keyword is saved to history afterwards.
     */
    private void search() {
        String keyword = etSearch.getText().toString();
        if (postsFragment != null) {
            postsFragment.search(keyword);
        }
        if (usersFragment != null) {
            usersFragment.search(keyword);
        }
        saveSearchHistory(keyword);
    }

    private void saveSearchHistory(String keyword) {
        // Drops every stored entry whose content equals the keyword, from both RecordService and
        // the in-memory list, so the same keyword is not stored twice.
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).getContent().equals(keyword)) {
                RecordService.getInstance().removeSearchHistory(historyList.get(i).getId());
                historyList.remove(i);
            }
        }
        SearchHistoryEntity entity = new SearchHistoryEntity(0, keyword, 0);
        // With 10 entries already listed, the one at index 9 is removed from the store before
        // adding, so 10 stored entries become 9 plus the new one. The in-memory list is not
        // trimmed here; loadHistory replaces it.
        if (historyList.size() == 10) {
            RecordService.getInstance().removeSearchHistory(historyList.get(9).getId());
        }

        // A result of -1 skips the reload; any other result reloads history, and loadHistory
        // applies the new list on the main thread.
        RecordService.getInstance().addSearchHistory(entity, new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                if (result == -1) {
                    return;
                }
                loadHistory();
            }
        });
    }

    /**
     * ButterKnife's generated binding routes clicks from these four views to this method.
     */
    @OnClick({R.id.tv_search_cancel, R.id.iv_clear_input, R.id.tv_clear_history, R.id.iv_search_go_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                EventTracker.onEvent("find", "搜索.取消", 0, null);
                finish();
                break;
            // Clearing the text also fires the TextWatcher, whose posted update runs
            // updateClearButton for blank input; there is no break, so execution continues into
            // the go-back case.
            case R.id.iv_clear_input:
                etSearch.setText("");
                // 清空输入后同样退出搜索结果
            case R.id.iv_search_go_back:
                searchStarted = false;
                updateViewVisibility();
                break;
            case R.id.tv_clear_history:
                // Calls removeSentence(0) on RecordService and then asks for a fresh history load,
                // whose result updates the list when it arrives.
                RecordService.getInstance().removeSentence(0);
                loadHistory();
                EventTracker.onEvent("find", "搜索.清空历史", 0, null);
                break;
        }
    }

    /**
     * 更新View可见状态
     */
    private void updateViewVisibility() {
        // The tabs and the go-back arrow show only in result mode, and the cancel text only in
        // typing mode. For example, after a search the tabs and arrow are visible, cancel is gone,
        // and updateClearButton hides both lists.
        int searchStartVisible = searchStarted ? View.VISIBLE : View.GONE;
        setTabsVisibility(searchStartVisible);
        ivSearchGoBack.setVisibility(searchStartVisible);
        tvSearchCancel.setVisibility(searchStarted ? View.GONE : View.VISIBLE);
        updateClearButton(!InputValidator.isBlank(etSearch.getText().toString()));
    }

    /**
     * 请求补全
     */
    private void fetchCompletions(String keyword) {
        // Replaced when the response arrives, if the input still matches keyword. A non-zero
        // state leaves it empty, but the adapter is still refreshed.
        FindApi.searchSuggest(keyword, new ResponseCallback() {
            @Override
            public void call(int state, String msg, JSONObject data) {
                final List<SearchCompletionEntity.CompletionItem> items = new ArrayList<>();
                if (state == 0) {
                    // Parses the response with fastjson into SearchCompletionEntity and copies its
                    // list; this runs on the callback's thread, before the hop to the main thread.
                    SearchCompletionEntity entity = JSON.parseObject(data.toString(), SearchCompletionEntity.class);
                    items.addAll(entity.getList());
                }
                // runOnUiThread keeps the list update and adapter refresh on the main thread
                // whichever thread calls back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale responses: if "a" was requested and the field now reads
                        // "ab", the "a" result is discarded, so only completions for the current
                        // text appear. The null check covers a reply arriving after onDestroy has
                        // unbound the views.
                        if (etSearch == null || !keyword.equals(etSearch.getText().toString())) {
                            return;
                        }
                        completionList.clear();
                        completionList.addAll(items);
                        completionAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * The flag means the input is non-blank. In typing mode, non-blank input shows completions and
     * hides history, while blank input shows history (which reloads it) and hides completions. In
     * result mode both lists are hidden regardless of the flag.
     */
    private void updateClearButton(boolean show) {
        ivClearInput.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!searchStarted) {
            //显示补全和关键字
            setHistoryVisibility(show ? View.GONE : View.VISIBLE);
            recycleCompletion.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            //显示结果
            setHistoryVisibility(View.GONE);
            recycleCompletion.setVisibility(View.GONE);
        }
    }

    /**
     * 加载搜索历史
     */
    private void loadHistory() {
        // Replaced on the main thread when the result arrives. A null or empty result leaves the
        // list empty, and the adapter is refreshed either way.
        RecordService.getInstance().loadSearchHistory(0, new ThreadUtils.ResultCallback<List<SearchHistoryEntity>>() {
            @Override
            public void onResult(List<SearchHistoryEntity> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        historyList.clear();
                        if (result != null && result.size() > 0) {
                            historyList.addAll(result);
                        }
                        historyAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        initListeners();
    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, which looks up each annotated view in
        // it; context is assigned before the list and tab setup because all three use it.
        setContentView(R.layout.activity_search_posts);
        unbinder = ButterKnife.bind(this);
        context = this;
        initHistoryList();
        initCompletionList();
        initTabs();
    }

    /**
     * 初始化补全列表
     */
    private void initCompletionList() {
        completionAdapter = new SearchCompletionAdapter(context, completionList, false);
        completionAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a completion fills the field, moves the cursor to the end and starts the
                // search like the keyboard action. Setting the text also fires the TextWatcher,
                // which requests completions for this text again while the lists stay hidden in
                // result mode.
                String text = completionList.get(position).getText();
                etSearch.setText(text);
                etSearch.setSelection(text.length());
                searchStarted = true;
                updateViewVisibility();
                search();
                hideKeyboard();
                // Search type 1 selects tab 0, which initTabs fills with the users fragment; any
                // other type selects tab 1, the posts fragment.
                if (completionList.get(position).getSearchType() == 1) {
                    tabLayout.selectTab(tabLayout.getTabAt(0));
                } else {
                    tabLayout.selectTab(tabLayout.getTabAt(1));
                }
            }
        });
        recycleCompletion.setLayoutManager(new LinearLayoutManager(context));
        recycleCompletion.setAdapter(completionAdapter);
    }

    /**
     * 初始化历史列表
     */
    private void initHistoryList() {
        historyAdapter = new SearchHistoryAdapter(context, historyList);
        historyAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A history chip runs the same sequence as a completion pick but leaves the
                // selected tab unchanged.
                String sentence = historyList.get(position).getContent();
                etSearch.setText(sentence);
                etSearch.setSelection(sentence.length());
                searchStarted = true;
                updateViewVisibility();
                search();
                hideKeyboard();
                EventTracker.onEvent("find", "搜索.历史搜索", 0, null);
            }
        });

        // History chips are laid out in rows that wrap, starting at the leading edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerHistory.setLayoutManager(layoutManager);
        recyclerHistory.setAdapter(historyAdapter);
        recyclerHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each chip gets 8dp above it and 12dp to its right, converted to pixels for the
                // device density.
                outRect.set(0, DensityUtils.dp2px(context, 8.0f),
                        DensityUtils.dp2px(context, 12.0f),
                        0);
            }
        });

        // First load of the stored history into the list.
        loadHistory();
    }

    private void initTabs() {
        // The order of the fragments array makes tab 0 the users tab and tab 1 the posts tab,
        // which the completion click handler relies on; the titles follow the same order.
        postsFragment = PostsListFragment.newInstance(1, "");
        usersFragment = new UsersListFragment();
        Fragment[] fragments = new Fragment[]{usersFragment, postsFragment};
        String[] titles = new String[]{context.getResources().getString(R.string.title_search_users),
                context.getResources().getString(R.string.tag_posts)};
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's titles and keeps tab selection and
        // page position in step.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void initView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every view field that ButterKnife set; the null guard stops a second
        // call from reaching unbind, which throws when called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 设置历史列表可见性
     */
    private void setHistoryVisibility(int visible) {
        tvHistoryText.setVisibility(visible);
        tvClearHistory.setVisibility(visible);
        recyclerHistory.setVisibility(visible);
        // Showing the history triggers a reload, so each return to blank input in typing mode
        // refreshes the list from the store.
        if (visible == View.VISIBLE) {
            loadHistory();
        }
    }

    /**
     * 设置Tab可见性
     */
    private void setTabsVisibility(int visible) {
        tabLayout.setVisibility(visible);
        viewPager.setVisibility(visible);
    }
}
