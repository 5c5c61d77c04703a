/*
 * A lazily loaded tab that fills a two-column grid with a fixed list of short video entries.
 * initView binds the RecyclerView and then calls loadVideos, so the binding must happen first.
 * loadVideos rebuilds the shared list each time: on the first call it builds the adapter and
 * layout manager, and on later calls it only asks the existing adapter to refresh.
 */
package com.renralio.voicebook.app.feature.main;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.adapter.RvShortVideoAdapter;
import com.renralio.voicebook.app.feature.main.data.ShortVideoBean;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoFragment extends LazyFragment {

    @BindView(R.id.rv_short_video)
    public RecyclerView rvShortVideo;
    /**
     * The one list object handed to the adapter; loadVideos refills it in place and never replaces
     * it.
     */
    public List<ShortVideoBean> shortVideoList = new ArrayList<>();
    public RvShortVideoAdapter adapter;
    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // Must follow bind, since loadVideos uses rvShortVideo when it first creates the adapter.
        loadVideos();

    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_fragment_short_video;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadVideos() {
        // 添加多个视频信息
        shortVideoList.clear();
        // Fourteen entries in all, each a creator label and a video address; with two columns they
        // fill seven rows.
        ShortVideoBean shortVideoBean1 = new ShortVideoBean("创作者一", "https://video.example/c01");
        shortVideoList.add(shortVideoBean1);
        ShortVideoBean shortVideoBean2 = new ShortVideoBean("创作者二", "https://video.example/c02");
        shortVideoList.add(shortVideoBean2);
        ShortVideoBean shortVideoBean3 = new ShortVideoBean("创作者三", "https://video.example/c03");
        shortVideoList.add(shortVideoBean3);
        ShortVideoBean shortVideoBean4 = new ShortVideoBean("创作者四", "https://video.example/c04");
        shortVideoList.add(shortVideoBean4);
        ShortVideoBean shortVideoBean5 = new ShortVideoBean("创作者五", "https://video.example/c05");
        shortVideoList.add(shortVideoBean5);
        ShortVideoBean shortVideoBean6 = new ShortVideoBean("创作者六", "https://video.example/c06");
        shortVideoList.add(shortVideoBean6);
        ShortVideoBean shortVideoBean7 = new ShortVideoBean("创作者七", "https://video.example/c07");
        shortVideoList.add(shortVideoBean7);
        ShortVideoBean shortVideoBean8 = new ShortVideoBean("创作者八", "https://video.example/c08");
        shortVideoList.add(shortVideoBean8);
        ShortVideoBean shortVideoBean9 = new ShortVideoBean("创作者九", "https://video.example/c09");
        shortVideoList.add(shortVideoBean9);
        ShortVideoBean shortVideoBean10 = new ShortVideoBean("创作者十", "https://video.example/c10");
        shortVideoList.add(shortVideoBean10);
        ShortVideoBean shortVideoBean11 = new ShortVideoBean("创作者十一", "https://video.example/c11");
        shortVideoList.add(shortVideoBean11);
        ShortVideoBean shortVideoBean12 = new ShortVideoBean("创作者十二", "https://video.example/c12");
        shortVideoList.add(shortVideoBean12);
        ShortVideoBean shortVideoBean13 = new ShortVideoBean("创作者十三", "https://video.example/c13");
        shortVideoList.add(shortVideoBean13);
        ShortVideoBean shortVideoBean14 = new ShortVideoBean("创作者十四", "https://video.example/c14");
        shortVideoList.add(shortVideoBean14);

        // adapter is null only on the first call, so the adapter and layout manager are set up
        // once.
        if (adapter == null){
            adapter = new RvShortVideoAdapter(getContext(),shortVideoList);
            // Span count 2 puts the entries in two columns, filled row by row: entries 1 and 2
            // share the first row.
            GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getContext(),2);
            rvShortVideo.setAdapter(adapter);
            rvShortVideo.setLayoutManager(staggeredGridLayoutManager);
        }else {
            // Only the existing adapter is notified, because the list it was given was just
            // cleared and refilled.
            adapter.notifyDataSetChanged();
        }
    }
}
