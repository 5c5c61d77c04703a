/*
 * Shows the line items of one consumption record. initView asks SocketManager2 for the log of the
 * id in the launching intent, and the listener passes the reply through the main-thread handler to
 * dispatchConsumeLog. That method turns the reply's nested string pairs into ConsumeLogEntity rows
 * for the adapter that initWidgets attached. onDestroy clears the handler and the unbinder, so a
 * queued reply cannot be applied after teardown.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.adapter.ConsumeLogAdapter;
import com.renralio.voicebook.entity.pay.ConsumeLogEntity;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import app.socket.SocketManager2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeLogActivity extends BaseActivity {
    public Unbinder unbinder;
    /**
     * Id passed to fetchConsumeLog; it is 1 when the intent has no consume_id extra.
     */
    public int consumeId;
    public ConsumeLogAdapter adapter;

    /**
     * The activity is constructed on the main thread, so this handler's posts run there, whatever
     * thread the socket listener is called on.
     */
    public Handler handler = new Handler();


    @BindView(R.id.rv_consume_log)
    public RecyclerView rvConsumeLog;

    @OnClick(R.id.ib_back)
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Dropping pending posts stops a late socket reply from reaching dispatchConsumeLog after
        // destruction.
        if(handler != null) handler.removeCallbacksAndMessages(null);
        if(unbinder != null) unbinder.unbind();
    }

    @Override public void initView() {
        Intent intent = getIntent();
        if(intent == null){
            finish();
            return;
        }
        consumeId = intent.getIntExtra("consume_id",1);

        SocketManager2.getInstance().fetchConsumeLog(consumeId, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if(handler != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchConsumeLog((JSONObject) args[0]);
                        }
                    });
                }
            }
        });
    }

    public final void dispatchConsumeLog(JSONObject data){
        try {
            // A missing code key throws and is caught by the outer handler. Any code other than 0
            // leaves the current rows unchanged.
            if(data.getInt("code") == 0){
                try {
                    // A reply can arrive while the activity is closing; returning here leaves its
                    // views alone.
                    if(isFinishing()) return;

                    JSONObject object = data.getJSONObject("data");
                    JSONArray array = object.getJSONArray("list");
                    // Each element of list is itself a JSON array in text form. It is read as a
                    // string here and parsed again per element.
                    List<String> list = JSON.parseArray(array.toString(), String.class);
                    List<ConsumeLogEntity> consumeLogEntities = new ArrayList<>();
                    for (String s : list) {
                        List<String> temp = JSON.parseArray(s, String.class);
                        // Entries with fewer than two items are skipped. For
                        // [["Total","5"],["Note"]], only the first entry becomes a row.
                        if(temp.size() < 2) continue;
                        String key = temp.get(0);
                        String value = temp.get(1);
                        // Type is 1 when the key contains the 消费金额 label and 0 otherwise.
                        consumeLogEntities.add(new ConsumeLogEntity(key.contains("消费金额") ? 1 : 0, key, value));
                    }

                    adapter.setNewData(consumeLogEntities);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override public void initData() {
    }

    @Override public void initWidgets() {
        setContentView(R.layout.activity_consume_log);
        unbinder = ButterKnife.bind(this);

        // The adapter starts with no data. dispatchConsumeLog needs it to exist before any reply
        // is handled.
        rvConsumeLog.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConsumeLogAdapter(null);
        rvConsumeLog.setAdapter(adapter);
    }
}
