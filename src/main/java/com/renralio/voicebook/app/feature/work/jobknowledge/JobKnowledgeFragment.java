/*
 * Shows one category of job-knowledge entries as a paged list that loads further pages when the
 * user scrolls to the end. The category comes from newInstance or the fragment arguments, and the
 * adapter is created in onCreate and reused by each view. loadNextPage, a scroll listener and
 * onListLoaded share the page counter and the loading and isEnd flags. Results are added to the
 * adapter on the main thread.
 */
package com.renralio.voicebook.app.feature.work.jobknowledge;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.work.jobknowledge.adapter.JobKnowledgeAdapter;
import com.renralio.voicebook.entity.work.JobKnowledgeEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.List;

import app.socket.CityApi;

import org.json.JSONException;
import org.json.JSONObject;

public class JobKnowledgeFragment extends LazyFragment {

    @BindView(R.id.rv_main)
    public RecyclerView rvMain;

    /**
     * Held so that onDestroyView can release the view bindings.
     */
    public Unbinder unbinder15;

    public String category;

    public JobKnowledgeAdapter adapter;

    public LinearLayoutManager layoutManager;

    /**
     * Last page requested; it starts at 0, so the first request asks for page 1.
     */
    public int page=0;

    /**
     * Set from each successful response; once true, no further pages are requested.
     */
    public boolean isEnd=false;

    /**
     * volatile because the response callback and the main thread both read and write it; it stops
     * a second request from starting while one is pending.
     */
    private volatile boolean loading=false;

    public static JobKnowledgeFragment newInstance(String category) {
        JobKnowledgeFragment fragment = new JobKnowledgeFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        // The category is set directly and also saved in the arguments, so onCreate can restore it
        // after the fragment is recreated.
        fragment.setCategory(category);
        return fragment;
    }

    @Override
    public void initView(View view) {
        unbinder15=ButterKnife.bind(this,view);

        layoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        rvMain.setLayoutManager(layoutManager);
        // Uses the adapter from onCreate, so items loaded earlier survive when the view is
        // rebuilt.
        rvMain.setAdapter(adapter);
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(adapter==null){
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // The adapter is told whether scrolling is in progress: false when idle, true
                    // during drags and flings.
                    adapter.setFinished(false);
                    // A load starts only when scrolling stops at the end: with 11 adapter items,
                    // the last visible position must be 10 or more.
                    if (lastVisiblePosition >= adapter.getItemCount() - 1 && !isEnd) {
                        loadNextPage();
                    }
                } else {
                    //setFinished(true) 设置滚动状态
                    adapter.setFinished(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracked on every scroll, because the idle event alone does not give the
                // position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // A count of 0 or 1 starts the first load; a rebuilt view that already has items loads
        // nothing until scrolled.
        if(adapter.getItemCount()<=1){
            loadNextPage();
        }
    }

    public final void loadNextPage() {
        if(isEnd||loading){
            return;
        }
        loading=true;
        // The page is advanced before the request, and the error path steps it back.
        ++page;
        CityApi.getJobKnowledgeList(page, category, (code, msg, data) -> {
            onListLoaded(code,msg,data);
        });
    }

    private void onListLoaded(int code,String msg,JSONObject data) {
        // Taken before the thread hop; it may be null if the fragment has already left its
        // activity.
        BaseActivity baseActivity=(BaseActivity)getActivity();
        if(code==0){
            try {
                isEnd=data.getBoolean("isEnd");
                // Told whether more pages follow, as soon as the response arrives.
                adapter.setLoading(!isEnd);
                List<JobKnowledgeEntity> list = JSON.parseArray(data.getJSONArray("list").toString(), JobKnowledgeEntity.class);
                // Items are added and loading is cleared together on the main thread, so no new
                // request starts before the new rows are in the adapter.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItems(list);
                        adapter.notifyDataSetChanged();
                        loading=false;
                        if(baseActivity!=null){
                            // Called with 100 both here and on errors, so the activity's progress
                            // is completed either way.
                            baseActivity.showProgress(100);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                loading=false;
            }
        }else {
            // page was already incremented before the request, so it is stepped back and the next
            // attempt asks for the same page again.
            --page;
            loading=false;
            if(baseActivity!=null){
                baseActivity.showProgress(100);
            }
            ToastUtils.postShortToast(msg);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cmn_list;
    }

    public void setCategory(String c) {
        category = c;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (category == null && getArguments() != null) {
            category = getArguments().getString("category");
        }
        // Created once per fragment instance, not per view, so the loaded items and the page count
        // stay in step.
        adapter = new JobKnowledgeAdapter(getContext());
    }

    @Override
    public void onDestroyView() {
        if (rvMain != null) {
            // The adapter is detached while rvMain is still bound, because unbinding below sets
            // rvMain to null.
            rvMain.setAdapter(null);
        }
        super.onDestroyView();
        if (unbinder15 != null) {
            unbinder15.unbind();
            unbinder15 = null;
        }
        // The layout manager belongs to the destroyed view; initView makes a new one.
        layoutManager=null;
    }
}
