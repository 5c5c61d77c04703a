/*
 * Search page: every text change restarts a search from page 1, and scrolling to the last grid
 * item asks for the next page. Two checks keep late responses from mixing results. activeSearch
 * drops callbacks for text that is no longer current, and lastSearchTime drops responses whose
 * server "time" is not newer than the last one applied. loadingPage blocks overlapping page
 * requests, and isEnd stops paging once the server reports the last page. Tapping a video notifies
 * the server, raises its play count locally and opens its URL in WebActivity.
 */
package com.renralio.voicebook.app.feature.slvideo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.slvideo.adapter.VideoAdapter;
import com.renralio.voicebook.entity.find.HandVideoEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.List;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.socket.SignLangApi;

public class SlvSearchFragment extends LazyFragment implements TextWatcher {


    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.rv_main)
    public RecyclerView rvMain;
    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;
    public Unbinder unbinder;
    public GridLayoutManager layoutManager;

    /**
     * Holds the page number taken from the last applied response; loadMore requests the page after
     * it.
     */
    public int currentPage = 0;
    public boolean isEnd = false;
    /**
     * Compared with each response's "time". Starting at 0 lets any first response with a positive
     * time through.
     */
    public long lastSearchTime = 0;
    private boolean loadingPage = false;
    /**
     * Text of the most recent search; callbacks carrying other text are discarded.
     */
    private String activeSearch = "";

    public SlVideoActivity activity;
    public VideoAdapter videoAdapter;

    public static SlvSearchFragment newInstance(SlVideoActivity activity) {
        SlvSearchFragment fragment = new SlvSearchFragment();
        fragment.setActivity(activity);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Recreation skips newInstance, so the host is cast; it must be an SlVideoActivity.
        if (activity == null) {
            activity = (SlVideoActivity) getActivity();
        }
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        etSearch.addTextChangedListener(this);
        etSearch.requestFocus();
        activity.showInputKeybord(etSearch);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_slv_search;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.ll_cancel, R.id.ll_stop_self_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                // Clearing the text fires afterTextChanged, which hides this button and empties
                // the list.
                etSearch.setText("");
                break;
            case R.id.ll_stop_self_service:
                // With the search page on top the back stack holds two entries, so this pops back
                // to the video list rather than finishing.
                activity.closeCurrentPage();
                activity.hideKeyboard();
                break;
        }
    }

    public final void setupRecyclerView() {
        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(getContext());
            videoAdapter.setOnItemClickListener((position, entity) -> {
                onVideoClicked(position, entity);
            });
        }
        if (layoutManager == null) {
            // Two columns per row.
            layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The last item takes the whole row.
                    if (position >= videoAdapter.getItemCount() - 1) {
                        // Example: with 5 items, positions 0–3 take one span each and form two
                        // rows, and position 4 spans the full row alone.
                        return 2;
                    }
                    return 1;
                }
            });
        }

        rvMain.setLayoutManager(layoutManager);
        rvMain.setAdapter(videoAdapter);
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Idle triggers a full refresh so every item is redrawn with the scrolling flag
                // cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    videoAdapter.setScrolling(false);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    videoAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // This fires on every scroll step while the last item is visible; the guards in
                // loadMore keep it to one request at a time.
                if (lastVisibleItemPosition >= videoAdapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Does nothing once isEnd is set or while a page request is pending. Blank text empties the
     * list instead of sending a request.
     */
    public final void loadMore() {
        if(isEnd || loadingPage){
            return;
        }
        String search = etSearch.getText().toString();
        if (InputValidator.isBlank(search)) {
            videoAdapter.clear();
            videoAdapter.setLoading(false);
            videoAdapter.notifyDataSetChanged();
        } else {
            loadingPage = true;
            // Example: after page 1 is applied currentPage is 1, so page 2 is requested here.
            SignLangApi.searchHandVideo(currentPage + 1, search, (code, reason, data) -> {
                ThreadUtils.runOnMainThread(() -> {
                    // search was captured when the request was sent. If the text changed
                    // meanwhile, the response is dropped, and loadingPage has already been reset
                    // by searchFromStart.
                    if (search.equals(activeSearch)) {
                        handleSearchPage(code, reason, data);
                    }
                });
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every edit, so each keystroke starts a fresh search.
        if (InputValidator.isBlank(s.toString())) {
            llCancel.setVisibility(View.GONE);
        } else {
            llCancel.setVisibility(View.VISIBLE);
        }
        searchFromStart();
    }

    public final void searchFromStart() {
        String search = etSearch.getText().toString();
        activeSearch = search;
        // Clearing the flag lets paging resume for the new text; a page response still pending for
        // the old text fails the activeSearch check.
        loadingPage = false;
        if (InputValidator.isBlank(search)) {
            videoAdapter.clear();
            videoAdapter.setLoading(false);
            videoAdapter.notifyDataSetChanged();
        } else {
            // Paging state is reset before the response arrives; the response then sets
            // currentPage from its "page" field.
            currentPage = 1;
            isEnd = false;
            SignLangApi.searchHandVideo(1, search, (code, reason, data) -> {
                ThreadUtils.runOnMainThread(() -> {
                    if (search.equals(activeSearch)) {
                        handleSearchResult(code, reason, data);
                    }
                });
            });

        }
    }

    public void setActivity(SlVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list with the first page of results.
     */
    private void handleSearchResult(int code, String reason, JSONObject data) {
        Logger.logResponse(code, reason, data);
        if (code == 0) {
            try {
                long time = data.getLong("time");
                // Example: if lastSearchTime is 100, a response stamped 90 is ignored, even when
                // it belongs to the current text.
                if (time > lastSearchTime) {
                    lastSearchTime = time;
                    currentPage = data.getInt("page");
                    isEnd = data.getBoolean("isEnd");
                    List<HandVideoEntity> list = JSON.parseArray(data.getJSONArray("list").toString(), HandVideoEntity.class);
                    ThreadUtils.runOnMainThread(() -> {
                        replaceVideos(list);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On a non-zero code the list and paging state are left unchanged, apart from the
            // failure toast.
            ToastUtils.postCenteredLongToast("获取数据失败，请稍后重试");
            Logger.logResponse(code, reason, data);
        }
    }

    private void replaceVideos(List<HandVideoEntity> videos) {
        videoAdapter.setVideos(videos);
        // The loading state stays on while more pages remain.
        videoAdapter.setLoading(!isEnd);
        videoAdapter.notifyDataSetChanged();
    }

    private void handleSearchPage(int code, String reason, JSONObject data) {
        Logger.logResponse(code, reason, data);
        // Cleared before the code is checked, so a failed page can be retried on the next scroll.
        loadingPage = false;
        if (code == 0) {
            try {
                long time = data.getLong("time");
                if (time > lastSearchTime) {
                    // All values are parsed before any state is assigned, so a JSONException
                    // leaves currentPage, isEnd and lastSearchTime unchanged.
                    int page = data.getInt("page");
                    boolean end = data.getBoolean("isEnd");
                    List<HandVideoEntity> list = JSON.parseArray(data.getJSONArray("list").toString(), HandVideoEntity.class);
                    lastSearchTime = time;
                    currentPage = page;
                    isEnd = end;
                    ThreadUtils.runOnMainThread(() -> {
                        appendVideos(list);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.postCenteredLongToast("获取数据失败，请稍后重试");
            Logger.logResponse(code, reason, data);
        }
    }

    private void appendVideos(List<HandVideoEntity> videos) {
        videoAdapter.appendVideos(videos);
        videoAdapter.setLoading(!isEnd);
        videoAdapter.notifyDataSetChanged();
    }

    private void onVideoClicked(int position, HandVideoEntity entity) {
        // The request's response is not read. The displayed play count is raised locally instead.
        SignLangApi.getSignLangTrainByKey(entity.getKey(), (code, reason, data) -> {

        });
        entity.setPlayNumber(entity.getPlayNumber() + 1);
        videoAdapter.notifyItemChanged(position);

        // Opens the video's URL in WebActivity with a fixed title and the sign_language_info
        // string as content.
        WebActivity.startWithContent(getContext(), "手语视频", entity.getUrl(), getString(R.string.sign_language_info));
    }
}
