/*
 * Searches training videos as the user types and shows them in a two-column grid with paging. Each
 * text change runs search, which resets paging, asks for page 1 and replaces the list; scrolling
 * to the last item runs loadNextPage, which asks for the next page and appends. Both paths share
 * page, isEnd, lastTime and activeQuery. A reply is shown only if its query still equals the
 * latest text and its time is newer than any reply shown before, and it then takes page and isEnd
 * from the server. Adapter changes are posted to the main thread, and tapping a video counts a
 * play and opens its page.
 */
package com.renralio.voicebook.app.feature.sltrain;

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

import logging.Logger;

import java.util.List;

import app.socket.SignLangApi;

import org.json.JSONException;

public class SltSearchFragment extends LazyFragment implements TextWatcher {
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.rv_main)
    public RecyclerView rvMain;
    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;

    public SlTrainActivity activity;
    public VideoAdapter adapter;
    public Unbinder unbinder;
    public GridLayoutManager layoutManager;

    /**
     * Last page number the server reported; loadNextPage asks for one more than this.
     */
    public int page = 0;
    /**
     * Set from the server's isEnd. While it is true, loadNextPage does nothing until a new search
     * resets it.
     */
    public boolean isEnd = false;
    /**
     * Server time of the latest reply shown. It is never reset, so it spans all queries.
     */
    public long lastTime = 0;
    // True while a further page is being requested, so only one is in flight.
    private volatile boolean loadingPage = false;
    // The query of the latest search; replies to any other query are dropped.
    private volatile String activeQuery = "";

    public static SltSearchFragment newInstance(SlTrainActivity activity) {
        SltSearchFragment fragment = new SltSearchFragment();
        fragment.setActivity(activity);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        initRecycler();
        etSearch.addTextChangedListener(this);
        etSearch.requestFocus();
        // A recreated fragment has no activity from newInstance, so the host activity is taken
        // instead; the cast expects the host to be SlTrainActivity.
        if (activity == null) {
            activity = (SlTrainActivity) getActivity();
        }
        activity.showInputKeybord(etSearch);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_slt_seearch;
    }

    public final void initRecycler() {
        // The null checks keep one adapter and one layout manager across view recreation, so
        // results already loaded stay in the grid.
        if (adapter == null) {
            adapter = new VideoAdapter(getContext());
            adapter.setOnItemClickListener(this::onVideoClicked);
        }


        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 2);
            // With 5 items, positions 0 to 3 fill two rows of two and position 4 takes a whole
            // row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int index) {
                    // the last item spans the full row
                    return index >= adapter.getItemCount() - 1 ? 2 : 1;
                }
            });
        }
        rvMain.setLayoutManager(layoutManager);
        rvMain.setAdapter(adapter);
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                VideoAdapter adapter = SltSearchFragment.this.adapter;
                // The scrolling flag is on while the list moves; once it comes to rest, all rows
                // are redrawn with the flag off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step while the last item is visible; the guards in
                // loadNextPage keep this to one request at a time.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
    }


    public void setActivity(SlTrainActivity activity) {
        this.activity = activity;
    }


    public final void loadNextPage() {
        // loadingPage is cleared when any reply arrives, stale or not, so a dropped reply still
        // lets the next scroll request again.
        if (isEnd || loadingPage) {
            return;
        }
        String text = etSearch.getText().toString();
        // Empty text clears the grid instead of sending a request.
        if (InputValidator.isEmpty(text)) {
            adapter.clear();
            adapter.setLoading(false);
            adapter.notifyDataSetChanged();
            return;
        }
        loadingPage = true;
        // page is raised before the request and then replaced by the server's page value in the
        // reply; with page 1 shown, this asks for page 2.
        SignLangApi.searchSignLangTrain(++page, text, (code, msg, data) -> {
            loadingPage = false;
            Logger.logResponse(code, msg, data);
            // text was read when the request began, so a reply to a query the user has since
            // changed is discarded.
            if (!text.equals(activeQuery)) {
                return;
            }
            if (code == 0) {
                try {
                    // If the last shown reply had time 100, a reply with time 100 or lower is
                    // dropped.
                    long lastTime = data.getLong("time");
                    // ignore responses that are not newer than the last one shown
                    if (lastTime <= this.lastTime) {
                        return;
                    }
                    this.lastTime = lastTime;
                    page = data.getInt("page");
                    isEnd = data.getBoolean("isEnd");
                    List<HandVideoEntity> videos = JSON.parseArray(data.getJSONArray("list").toString(), HandVideoEntity.class);
                    ThreadUtils.runOnMainThread(() -> appendResults(videos));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show("获取数据失败，请稍后重试");
                Logger.logResponse(code, msg, data);
            }
        });
    }

    private void appendResults(List<HandVideoEntity> videos) {
        adapter.appendVideos(videos);
        // Loading stays on while the server reports more pages.
        adapter.setLoading(!isEnd);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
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
        // Runs for every edit, including the cancel button clearing the field, so each keystroke
        // starts a new search.
        llCancel.setVisibility(InputValidator.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        search();
    }

    public final void search() {
        String query = etSearch.getText().toString();
        // Set before the empty check so that, once the field is cleared, replies to the previous
        // query fail the match and cannot refill the grid.
        activeQuery = query;
        if (InputValidator.isEmpty(query)) {
            adapter.clear();
            adapter.setLoading(false);
            adapter.notifyDataSetChanged();
            return;
        }
        // Reset so that loadNextPage can run again for the new query after an earlier query
        // reached its end.
        page = 1;
        isEnd = false;
        // loadingPage is not set here, so a page-1 request and a further-page request can overlap;
        // the activeQuery and time checks decide which reply is shown.
        SignLangApi.searchSignLangTrain(1, query, (code, msg, data) -> {
            Logger.logResponse(code, msg, data);
            if (!query.equals(activeQuery)) {
                return;
            }
            if (code == 0) {
                try {
                    long lastTime = data.getLong("time");
                    // ignore responses that are not newer than the last one shown
                    if (lastTime <= this.lastTime) {
                        return;
                    }
                    this.lastTime = lastTime;
                    page = data.getInt("page");
                    isEnd = data.getBoolean("isEnd");
                    List<HandVideoEntity> videos = JSON.parseArray(data.getJSONArray("list").toString(), HandVideoEntity.class);
                    ThreadUtils.runOnMainThread(() -> showSearchResults(videos));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show("获取数据失败，请稍后重试");
                Logger.logResponse(code, msg, data);
            }
        });
    }

    private void showSearchResults(List<HandVideoEntity> videos) {
        // Replaces rather than appends, since this reply is page 1 of the current query.
        adapter.setVideos(videos);
        adapter.setLoading(!isEnd);
        adapter.notifyDataSetChanged();
    }

    private void onVideoClicked(int position, HandVideoEntity videoEntity) {
        // The reply is ignored; the count shown is raised locally instead of being fetched again.
        SignLangApi.addHandVideoCount(videoEntity.getKey(), (code, message, data) -> {

        });
        videoEntity.setPlayNumber(videoEntity.getPlayNumber() + 1);
        // Only the clicked row is redrawn.
        adapter.notifyItemChanged(position);
        WebActivity.startWithContent(getContext(), getString(R.string.sl_train_title), videoEntity.getUrl(), getString(R.string.sl_train_title2));
    }


    @OnClick({R.id.ll_cancel, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                // Clearing the field fires afterTextChanged, which hides the cancel row and
                // empties the grid.
                etSearch.setText("");
                break;

            case R.id.tv_cancel:
                // Pops this search fragment, or finishes the activity if it is the only entry,
                // then hides the keyboard.
                activity.popFragmentOrFinish();
                activity.hideKeyboard();
                break;
        }
    }
}
