/*
 * Searches chat records by keyword, 20 per page, and lists them. Every edit goes through
 * onKeywordChanged: an empty box clears the list, a new trimmed keyword resets paging and bumps
 * searchGeneration, then loadNextPage asks RecordService for the next page. Results come back
 * through runOnUiThread and are dropped if the generation changed meanwhile; onSearchResult
 * appends them and stops paging after a short page. Reaching the list bottom schedules another
 * page through searchDebouncer, and tapping a record opens the record list for its day.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.MonthGridAdapter;
import com.renralio.voicebook.app.feature.self.adapter.SearchRecordAdapter;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;

import app.support.ThrottledRunner;

import logging.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChatRecordSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.rv_main)
    public RecyclerView rvMain;

    /**
     * page is the last page requested; loadNextPage pre-increments it, so the first request asks
     * for page 1. reachedEnd turns true after a short or null page and blocks further requests
     * until a new keyword resets it.
     */
    public int page = 0;
    public boolean reachedEnd = false;

    public List<ChatRecordEntity> records;
    public SearchRecordAdapter searchAdapter;
    public String keyword;
    /**
     * Marks the current keyword; a callback that captured an older value is ignored.
     */
    private int searchGeneration = 0;

    /**
     * Scroll-to-bottom requests go through this ThrottledRunner with a 500 ms setting instead of
     * calling loadNextPage directly.
     */
    public ThrottledRunner searchDebouncer = new ThrottledRunner(()->{
        loadNextPage();
    }, 500L);

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onKeywordChanged(editable.toString());
            }
        });
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Extent plus offset reaching the range means the end of the list is visible, e.g.
                // extent 800 plus offset 1200 against range 2000.
                boolean isBottom = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange();
                if (isBottom){
                    searchDebouncer.schedule();
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_chat_record_search);
        ButterKnife.bind(this);
        // records is the list the adapter shows, so clearing or appending here changes its content
        // once notified.
        records = new ArrayList<>();
        searchAdapter = new SearchRecordAdapter(this, records);
        searchAdapter.setOnItemClickListener((position, record) -> {
            openRecordList(position, record);
        });

        rvMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvMain.setAdapter(searchAdapter);

        etSearch.requestFocus();
    }

    private void openRecordList(int position, ChatRecordEntity record) {
        Intent intent = new Intent(ChatRecordSearchActivity.this, ChatRecordListActivity.class);
        // The time fields are zeroed so the entity's timestamp is that day's midnight, like the
        // day cells of the calendar screen; the record id is passed alongside.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(record.getTimestamp());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        MonthGridAdapter.ChatRecordDateEntity dateEntity = new MonthGridAdapter.ChatRecordDateEntity(calendar.getTimeInMillis(), "",
                false, 0);
        intent.putExtra("0x001", dateEntity);
        intent.putExtra("id", record.getId());
        startActivity(intent);
    }

    public final void onKeywordChanged(String keyword){
        // An empty box clears keyword and results and bumps the generation, so answers still in
        // flight for the old text are dropped.
        if (TextUtils.isEmpty(keyword)){
            this.keyword = null;
            searchGeneration++;
            records.clear();
            searchAdapter.setLoading(false);
            searchAdapter.notifyDataSetChanged();
            etSearch.setVisibility(View.VISIBLE);
        }else {
            etSearch.setVisibility(View.VISIBLE);
            // Only a keyword that differs after trimming restarts the search; typing "abc " after
            // "abc" keeps page and results and just asks for the following page.
            boolean restart = true;
            if (!TextUtils.isEmpty(this.keyword)){
               restart = !this.keyword.equals(keyword.trim());
            }
            if (restart){
                this.keyword = keyword.trim();
                searchGeneration++;
                this.page = 0;
                this.reachedEnd = false;
                records.clear();
            }
            loadNextPage();
        }
    }

    public final void loadNextPage(){
        if (reachedEnd){
            return;
        }

        long searchStart = System.currentTimeMillis();
        int generation = searchGeneration;
        // generation and the start time are captured per request; the check runs on the UI thread,
        // where searchGeneration is changed.
        RecordService.getInstance().searchChatRecords(keyword, ++page, 20, (list)->{
            runOnUiThread(()->{
                if (generation == searchGeneration){
                    onSearchResult(searchStart, list);
                }
            });
        });
    }

    private void onSearchResult(long start, List<ChatRecordEntity> list) {
        // Fewer than 20 items, the page size requested, means no more pages; a null list also ends
        // paging and adds nothing.
        if (list == null || list.size() < 20) {
            reachedEnd = true;
        }
        if (list != null){
            records.addAll(list);
            searchAdapter.setKeyword(keyword);
            // The adapter's loading state stays on while more pages may follow.
            searchAdapter.setLoading(!reachedEnd);
            runOnUiThread(()->notifyAdapter());
        }
        // Logs the time from the request to its handling.
        Logger.debug(String.format(Locale.getDefault(),
                "搜索用时：%dms", System.currentTimeMillis() - start));
    }

    private void notifyAdapter(){
        searchAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_close, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Clearing the text fires afterTextChanged with an empty string, which empties the
                // results through onKeywordChanged.
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
