/*
 * Shows the user's consumption records as a paged list with pull-to-refresh and load-more. Each
 * page is requested over the socket, and the answer is posted through handler to the main thread.
 * handleConsumeList parses it into ConsumeEntity rows, and fillAdapter replaces the list for page
 * 1 or appends later pages, then advances pageNum. After the first answer the list may scroll to
 * the first voice-game or far-field record, chosen by the which_card extra.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.content.Intent;
import android.os.Handler;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.adapter.ConsumeListAdapter;
import com.renralio.voicebook.entity.pay.ConsumeEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.socket.emitter.Emitter;

import java.util.LinkedList;
import java.util.List;

import app.socket.SocketManager2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录列表界面
 */
public class ConsumeListActivity extends BaseActivity {

    @BindView(R.id.recycleView)
    public RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    public PtrClassicFrameLayout refreshLayout;

    public ConsumeListAdapter adapter;
    public GridLayoutManager layoutManager;

    /**
     * The next page to request. It starts at 1, is reset by resetAndReload, and only grows when a
     * page with rows arrives.
     */
    public int pageNum = 1;
    /**
     * Created with the activity on the main thread, so the posted socket answers run there.
     */
    public Handler handler = new Handler();

    public final void resetAndReload() {
        // Pull-to-refresh requests page 1 again, as the first load does, so the list is replaced.
        pageNum = 1;
        requestConsumeList(pageNum);
    }

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    /**
     * 填充adapter
     */
    public final <T, K extends BaseViewHolder> void fillAdapter(final BaseQuickAdapter<T, K> adapter, List<T> datas, boolean isRefresh) {
        // The increment comes after the caller has already compared pageNum with 1. So page 1
        // replaces the data, and afterwards pageNum is 2, so the next load-more asks for page 2.
        pageNum++;
        int realCount = datas == null ? 0 : datas.size();
        if (isRefresh) {
            adapter.setNewData(datas);
        } else {
            // A null or empty list is not appended, but loadMoreComplete still runs to end the
            // loading row.
            if (realCount > 0) {
                adapter.addData(datas);
            }
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    public Unbinder unbinder;

    @OnClick(R.id.cl_close)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops responses that were posted but not yet handled. Ones that arrive later are skipped
        // in requestConsumeList, so handleConsumeList never runs after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

        recordPageLeave();
    }

    @Override
    public void initView() {
        // pageNum is 1 here, so the first answer replaces the list's data.
        requestConsumeList(pageNum);
        pageName = "消费明细";
    }

    @Override
    public void initData() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetAndReload();
            }
        });

        // Load-more is off when the screen opens.
        adapter.setEnableLoadMore(false);

        // Each load-more asks for the current pageNum, which fillAdapter has already moved past
        // the last page shown.
        adapter.setOnLoadMoreListener(() -> requestConsumeList(pageNum), recycleView);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Rows with no item are ignored. Otherwise the record's id goes to ConsumeLogActivity.
            ConsumeEntity consumeEntity = (ConsumeEntity) adapter1.getItem(position);
            if (consumeEntity != null) {
                Intent intent = new Intent(ConsumeListActivity.this, ConsumeLogActivity.class);
                intent.putExtra("consume_id", consumeEntity.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_consume_list);
        unbinder = ButterKnife.bind(this);
        // A one-column grid lays the rows out as a single vertical list.
        layoutManager = new GridLayoutManager(this, 1);

        recycleView.setLayoutManager(layoutManager);
        // Starts with no data; rows arrive through handleConsumeList.
        adapter = new ConsumeListAdapter(null);

        recycleView.setAdapter(adapter);
        recycleView.setItemAnimator(new DefaultItemAnimator());
    }

    public final void handleConsumeList(JSONObject object) {
        // Runs before parsing, so the refresh spinner ends for every answer, whether it succeeds,
        // fails or cannot be parsed.
        refreshLayout.refreshComplete();

        try {
            int code = object.getInt("code");
            if (code == 0) { // 请求成功
                JSONObject dataObj = object.getJSONObject("data");
                JSONArray consumeArray = dataObj.getJSONArray("consumeList");

                if (consumeArray.length() > 0) {
                    List<ConsumeEntity> consumeEntities = new LinkedList<>();
                    for (int i = 0; i < consumeArray.length(); i++) {
                        JSONObject consume = consumeArray.getJSONObject(i);
                        consumeEntities.add(new ConsumeEntity(
                                consume.getInt("id"),
                                consume.getString("consumeFee"),
                                consume.getString("remainderFee"),
                                consume.getString("message"),
                                consume.getString("consumeTime")
                        ));
                    }
                    // The check pageNum == 1 is made before fillAdapter advances it, so only the
                    // first page replaces the rows.
                    fillAdapter(adapter, consumeEntities, pageNum == 1);
                } else {
                    // An empty page marks the end of the list and leaves pageNum unchanged.
                    adapter.loadMoreEnd(false);
                }


                // A finishing activity skips the scroll.
                if (isFinishing()) {
                    return;
                }
                if (null != refreshLayout) {

                    // The default 0 matches neither case, so no scroll happens.
                    int whichCard = getIntent().getIntExtra("which_card", 0);
                    // The first answer uses the selection up, so later pages keep the user's place.
                    getIntent().removeExtra("which_card");
                    switch (whichCard){
                        case 1:
                            scrollToVoiceCard();
                            break;
                        case 2:
                            scrollToRemoteCard();
                            break;
                    }
                }
            } else {
                // A failed page releases the load-more state; the end row then offers a retry.
                adapter.loadMoreFail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 滑动到首张远场拾音的位置
     */
    public final void scrollToRemoteCard(){
        // Index 0 also means "not found". A match at the top needs no scroll either, so both cases
        // leave the list where it is.
        int targetPosition = 0;
        for (int i = 0;i<adapter.getData().size();i++){
            ConsumeEntity consumeEntity = adapter.getData().get(i);
            if(consumeEntity.getMessage().startsWith("远场")){
                targetPosition = i;
                break;
            }
        }

        if(targetPosition > 0){
            recycleView.scrollToPosition(targetPosition);
        }
    }

    /**
     * 滑动到首张语训的位置
     */
    public final void scrollToVoiceCard(){
        // Same search as scrollToRemoteCard with the other prefix; only the rows already loaded
        // are searched.
        int targetPosition = 0;
        for (int i = 0;i<adapter.getData().size();i++){
            ConsumeEntity consumeEntity = adapter.getData().get(i);
            if(consumeEntity.getMessage().startsWith("语训")){
                targetPosition = i;
                break;
            }
        }

        if(targetPosition > 0){
            recycleView.scrollToPosition(targetPosition);
        }
    }

    public final void requestConsumeList(int pageNumber) {
        SocketManager2.getInstance().fetchConsumeList(pageNumber, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The socket listener may run off the main thread, so the answer is handed to the
                // main-thread handler before any view is touched.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The views are unbound once the activity is destroyed.
                            if (!isDestroyed()) {
                                handleConsumeList((JSONObject) args[0]);
                            }
                        }
                    });
                }
            }
        });
    }
}
