/*
 * Shows one channel's videos as a two-column grid, loads them page by page from SignLangApi as the
 * user scrolls to the end, and opens a tapped video in WebActivity. initView binds the views and
 * sets up the RecyclerView, then starts the first load unless the adapter already holds videos.
 * Reaching the last position schedules loadNextPage through loadMoreTrigger. The page, isEnd and
 * loading fields are shared by the request and its response handler: loadNextPage sets loading and
 * advances page, and onVideoListResponse clears loading and takes page and isEnd from the server.
 */
package com.renralio.voicebook.app.feature.slvideo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.socket.SignLangApi;
import app.support.ThrottledRunner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.slvideo.adapter.VideoAdapter;
import com.renralio.voicebook.entity.find.HandVideoEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ThreadUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlvVideoFragment extends LazyFragment
{
    @BindView(R.id.sl_video_main)
    public RecyclerView          rvMain;

    public        Unbinder       unbinder;

    public        String         channel;
    public        VideoAdapter   adapter;

    /**
     * Last page asked for or reported by the server; loadNextPage pre-increments it, so from 0 the
     * first request asks for page 1.
     */
    public        int            page          = 0;

    public        boolean        isEnd         = false;
    public        boolean        loading       = false;

    public        GridLayoutManager layoutManager;
    /**
     * onScrolled calls schedule on this runner, not loadNextPage directly, every time the last
     * position is visible.
     */
    public ThrottledRunner loadMoreTrigger = new ThrottledRunner(this::loadNextPage);

    /**
     * The channel is stored through setChannel on the new instance and is sent with each page
     * request.
     */
    public static SlvVideoFragment newInstance(String channel)
    {
        SlvVideoFragment fragment = new SlvVideoFragment();
        fragment.setChannel(channel);
        return fragment;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_slv_video;
    }

    @Override
    public void initView(View view)
    {
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();

        // getItemCount always counts the footer, so a count above 1 means at least one video is
        // loaded already (the adapter outlives the view), and no reload happens.
        if(adapter.getItemCount() > 1)
            return;

        page = 0;
        isEnd = false;

        loadNextPage();
    }

    public final void initRecyclerView()
    {
        if(null == layoutManager)
        {
            layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                // With 3 videos the count is 4: positions 0 to 2 take one of the two spans each,
                // and position 3, the footer, takes both.
                @Override
                public int getSpanSize(int position)
                {
                    // 最后一项为底部提示，占满整行
                    return position >= adapter.getItemCount() - 1 ? 2 : 1;
                }
            });
        }

        // The adapter and layout manager are created once per fragment instance and reused each
        // time initView runs for a new view.
        if(null == adapter)
        {
            adapter = new VideoAdapter(getContext());
            adapter.setOnItemClickListener(this::onVideoClick);
        }
        // The cast requires rvMain's parent in the layout to be a LinearLayout; the list gets a
        // 15dp margin on each side.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvMain.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(getContext(), 15f);
        params.rightMargin = DensityUtils.dp2px(getContext(), 15f);
        rvMain.setLayoutManager(layoutManager);
        rvMain.setAdapter(adapter);
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Images skipped during the scroll get loaded once the list settles.
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    adapter.setScrolling(false);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    adapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();

                // The footer is always the last position, so with 10 videos the count is 11 and
                // seeing position 10 asks for more.
                if (lastVisibleItem >= totalItemCount - 1)
                {
                    loadMoreTrigger.schedule();
                }
            }
        });
    }

    /**
     * Reports the play by key, raises the local play count and redraws only that tile so the new
     * count shows without a refetch, then opens the video URL.
     */
    private void onVideoClick(int position, HandVideoEntity video)
    {
        SignLangApi.getSignLangTrainByKey(video.getKey(), SlvVideoFragment::onPlayResult);
        video.setPlayNumber(video.getPlayNumber()+1);
        adapter.notifyItemChanged(position);
        WebActivity.startWithContent(getContext(), "手语视频", video.getUrl(), getString(R.string.webview_share_file_id));
    }

    public static void onPlayResult(int code, String message, JSONObject data)
    {
    }

    /**
     * Skips when the last page was reached, the fragment is not visible or a request is in flight;
     * showProgress(0) here is closed by showProgress(100) in the response.
     */
    public final void loadNextPage()
    {
        if(isEnd || !isVisible() || loading)
            return;

        getBaseActivity().showProgress(0);
        loading = true;

        SignLangApi.getHandVideoList(channel, ++page, this::onVideoListResponse);
    }

    /**
     * A code of 0 means success; any other code only closes the progress and clears loading,
     * leaving the list as it is.
     */
    private void onVideoListResponse(int code, String message, JSONObject data)
    {
        if(code != 0)
        {
            getBaseActivity().showProgress(100);
            loading = false;
            return;
        }

        try
        {
            // The response must hold a "list" array, an int "page" and a boolean "isEnd"; if one
            // is missing, the JSONException is printed and the list is not changed.
            List<HandVideoEntity> videos = JSON.parseArray(data.getJSONArray("list").toString(), HandVideoEntity.class);

            page = data.getInt("page");
            isEnd = data.getBoolean("isEnd");
            // Adapter changes are posted to the main thread.
            ThreadUtils.runOnMainThread(() -> onVideosLoaded(videos));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        getBaseActivity().showProgress(100);
        loading = false;
    }

    private void onVideosLoaded(List<HandVideoEntity> videos)
    {
        adapter.appendVideos(videos);
        // While more pages remain the footer shows the loading text, and after isEnd it shows the
        // end text.
        adapter.setLoading(!isEnd);
        adapter.notifyDataSetChanged();
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if(null != rvMain)
        {
            rvMain.setLayoutManager(null);
            rvMain.setAdapter(null);
        }

        if(null != unbinder)
        {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
