package com.renralio.voicebook.app.feature.aicall.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BasicFragment;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallLogAdapter;
import com.renralio.voicebook.app.feature.aicall.dialog.AiCallLogSelectDialog;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallLogDataEntity;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallLogEntity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.contacts.TelephoneAssistant;
import app.socket.AiCallClient;
import callback.ResponseCallback;

/**
 * 通话记录: the assistant's call log, the first tab of AiCallActivity. The records come from the
 * server (eyuAuthV11 getRecord, then eyuGetRecordListV11) and are kept per user through
 * RecordService, whose copy is shown while the server cannot be reached and all calls are
 * asked for. A record opens its
 * detail; its delete button removes it on the server; the filter shows all calls or only those
 * the assistant answered alone (is_intervention 0).
 */
public class AiCallLogFragment extends BasicFragment {

    public static final int PAGE_SIZE = 20;

    public RecyclerView rvLog;
    public TextView tvFilter;
    public TextView tvEmpty;
    public AiCallLogAdapter adapter;
    /** -1: every call; 0: only calls the assistant answered alone. */
    public int isIntervention = -1;

    public static AiCallLogFragment newInstance() {
        AiCallLogFragment fragment = new AiCallLogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.fragment_ai_call_log;
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvLog = view.findViewById(R.id.rv_log);
        tvFilter = view.findViewById(R.id.tv_log_filter);
        tvEmpty = view.findViewById(R.id.tv_log_empty);
        adapter = new AiCallLogAdapter(new ArrayList<>());
        rvLog.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLog.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                AiCallLogDataEntity entity = adapter.getItem(position);
                if (entity != null) {
                    entity.setIs_read(1);
                    adapter.notifyItemChanged(position);
                    TelephoneAssistant.openRecordDetail(getContext(), entity.getUuid());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                if (v.getId() == R.id.del_view) {
                    deleteRecord(adapter.getItem(position));
                }
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
    }

    @Override
    public void lazyLoad() {
        loadRecords();
    }

    public void showFilter() {
        AiCallLogSelectDialog dialog = AiCallLogSelectDialog.newInstance(-4000);
        dialog.setListener(new AiCallLogSelectDialog.LogSelectListener() {
            @Override
            public void onOptionSelected(int index) {
                isIntervention = index == 0 ? -1 : 0;
                tvFilter.setText(index == 0 ? R.string.ai_call_log_filter_all : R.string.ai_call_log_filter_ai);
                loadRecords();
            }
        });
        dialog.show(getChildFragmentManager(), AiCallLogSelectDialog.class.getSimpleName());
    }

    public void loadRecords() {
        final int filter = isIntervention;
        AiCallClient.getInstance().authRecord(new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                if (code != 0) {
                    showFallback(filter);
                    return;
                }
                AiCallClient.getInstance().getRecordList(0, PAGE_SIZE, filter, new ResponseCallback() {
                    @Override
                    public void call(int err, String msg, JSONObject json) {
                        AiCallLogEntity entity = null;
                        if (err == 0 && json != null) {
                            entity = JSON.parseObject(json.toString(), new TypeReference<AiCallLogEntity>() {
                            });
                        }
                        if (entity == null || !"0".equals(entity.getErrcode())) {
                            showFallback(filter);
                            return;
                        }
                        final AiCallLogEntity page = entity;
                        if (filter == -1) {
                            RecordService.getInstance().uploadAiCallLog(UserSession.getUid(), page.getPage(), page.getData());
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showRecords(page.getData());
                            }
                        });
                    }
                });
            }
        });
    }

    /** The kept copy holds all calls, so it stands in only for the unfiltered list. */
    private void showFallback(int filter) {
        if (filter == -1) {
            showCached();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                showRecords(null);
            }
        });
    }

    /** The copy kept by the last successful load of all calls. */
    public void showCached() {
        RecordService.getInstance().loadAiCallLog(UserSession.getUid(), new com.renralio.voicebook.util.ThreadUtils.ResultCallback<AiCallLogEntity>() {
            @Override
            public void onResult(final AiCallLogEntity result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRecords(result == null ? null : result.getData());
                    }
                });
            }
        });
    }

    public void showRecords(List<AiCallLogDataEntity> records) {
        if (adapter == null) return;
        adapter.setNewData(records == null ? new ArrayList<>() : new ArrayList<>(records));
        boolean empty = adapter.getData().isEmpty();
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvLog.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void deleteRecord(final AiCallLogDataEntity entity) {
        if (entity == null) return;
        AiCallClient.getInstance().deleteRecord(entity.getUuid(), new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            List<AiCallLogDataEntity> rest = new ArrayList<>(adapter.getData());
                            rest.remove(entity);
                            showRecords(rest);
                        } else {
                            ToastUtils.postShortToast(getString(R.string.ai_call_log_delete_failed));
                        }
                    }
                });
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        if (event.getEventType() == BaseEvent.EventType.AI_CALL_UPDATE_LOG && hasLoaded) {
            loadRecords();
        }
    }
}
