/*
 * Lists the user's hearing test reports page by page, opens a report on tap, and lets the user
 * check reports and delete them in an edit mode. reloadList and loadMore both go through
 * fetchPage, which asks TestResultApi for the page at offset pageIndex * pageSize.
 * postListResponse moves the reply to the UI thread, and handleListResponse applies it. The
 * loading, isEnd and reloadPending flags are shared by these paths, so one list request is
 * outstanding at a time and a reload asked for meanwhile runs after it. initWidgets has to run
 * before initData, because initData registers listeners on the adapter that initWidgets creates.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aiear.adapter.ReportListRvAdapter;
import com.renralio.voicebook.app.feature.aiear.entity.AiEarTestReportListEntity;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.ToastUtils;

import app.socket.TestResultApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiEarTestReportListActivity extends BaseActivity {
    @BindView(R.id.tv_title_2)
    public TextView tvTitle;
    @BindView(R.id.tv_text)
    public TextView tvText;
    @BindView(R.id.rv)
    public RecyclerView mRv;
    @BindView(R.id.cl_no_report)
    public ConstraintLayout clNoReport;

    /**
     * The item handlers index reports by adapter position, so reports must be the list the adapter
     * shows; on reload handleListResponse keeps this by passing the newly parsed list to
     * setNewData.
     */
    public ReportListRvAdapter adapter;
    public List<AiEarTestReportListEntity> reports;
    public View emptyView;
    /**
     * Number of pages loaded so far; the next request starts at offset pageIndex * pageSize.
     */
    public int pageIndex = 0;
    public int pageSize = 10;
    /**
     * loading is true from the moment fetchPage sends a request until handleListResponse has
     * applied the reply. isEnd blocks further loads after the server reports the last page or
     * returns code 64011.
     */
    public boolean loading = false;
    public boolean isEnd = false;
    /**
     * Set when a reload is asked for while a request is outstanding; the reload runs once that
     * request has been handled.
     */
    private boolean reloadPending = false;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Outside edit mode, a long press checks the pressed report, enters edit mode, vibrates
        // for 100 ms and consumes the press. In edit mode it returns false and leaves the press
        // unconsumed.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (!AiEarTestReportListActivity.this.adapter.getEditMode()) {
                    reports.get(position).setChecked(true);
                    AiEarTestReportListActivity.this.startEditMode();
                    vibrate(100);
                    return true;
                }
                return false;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap toggles the report's check mark and redraws the list instead
                // of opening the report.
                if (AiEarTestReportListActivity.this.adapter.getEditMode()) {
                    AiEarTestReportListEntity entity = reports.get(position);
                    entity.setChecked(!entity.isChecked());
                    AiEarTestReportListActivity.this.adapter.notifyDataSetChanged();
                } else {
                    AiEarTestReportListEntity entity = reports.get(position);
                    openReportDetail(entity.getTestId());
                }
            }
        });
        // Scroll-to-bottom requests reach fetchPage, which drops them while a request is loading
        // or after the end has been reached.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRv);
    }

    /**
     * On code 0, a reload replaces the list and a load-more appends to it, and pageIndex advances
     * by one in both cases. Code 64011 marks the end and leaves the list as it is. Any other code,
     * or a body that org.json cannot read, shows a dialog and marks the load-more as failed.
     */
    private void handleListResponse(int code, JSONObject response, boolean reload, String msg) {
        try {
            if (code == 0) {
                isEnd = response.getBoolean("isEnd");
                if (reload) {
                    reports = JSON.parseArray(response.getJSONArray("list").toString(), AiEarTestReportListEntity.class);
                    adapter.setNewData(reports);
                } else {
                    adapter.addData(JSON.parseArray(response.getJSONArray("list").toString(), AiEarTestReportListEntity.class));
                }
                pageIndex++;
                if (isEnd) {
                    // loadMoreEnd tells the adapter there is nothing more to fetch, while
                    // loadMoreComplete lets it ask again at the next scroll to the bottom.
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else if (code == 64011) {
                isEnd = true;
            } else {
                createMessageDialogWithCancel(getString(R.string.text_prompt),
                        msg, (dialog, which) -> dialog.dismiss(), false);
                adapter.loadMoreFail();
            }
        } catch (JSONException e) {
            createMessageDialogWithCancel(getString(R.string.text_prompt),
                    getString(R.string.text_response_parse_err), (dialog, which) -> dialog.dismiss(), false);
            adapter.loadMoreFail();
            e.printStackTrace();
        }
        // Runs after each of the three code branches and after a caught JSONException, so loading
        // is cleared and any deferred reload starts from here.
        showProgress(100);
        loading = false;
        updateEmptyState();
        if (reloadPending) {
            reloadPending = false;
            reloadList();
        }
    }

    @Override
    public void initWidgets() {
        // ButterKnife.bind needs the content view to be set first, and the adapter is created here
        // so initData can attach its listeners.
        setContentView(R.layout.activity_ai_ear_test_report_list);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.text_check_ai_ear_report);
        tvText.setText(R.string.text_edit);
        reports = new ArrayList<>();
        adapter = new ReportListRvAdapter(reports);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_ai_ear_report, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the screen becomes visible, for example after coming back from a
        // report or a new test; if a load is still running, reloadList defers the reload.
        reloadList();
    }

    private void postListResponse(boolean reload, int code, String msg, JSONObject response) {
        // A reply that arrives after the activity has begun finishing is dropped instead of being
        // applied to views that are being torn down.
        if (isFinishing()) {
            return;
        }
        // Handling is posted to the UI thread because it changes views and the adapter.
        runOnUiThread(() -> handleListResponse(code, response, reload, msg));
    }

    /**
     * Shows check marks, relabels the edit button as finish and removes any header views from the
     * list.
     */
    public final void startEditMode() {
        adapter.setEditMode(true);
        tvText.setText(R.string.finish);
        adapter.removeAllHeaderView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode. With delete false, every checked report is unchecked. With delete true,
     * checked reports that are in use are unchecked, and the other checked reports are collected
     * for deletion and stay checked. For example, three checked reports with one in use send two
     * ids to deleteReports.
     */
    public final void stopEditMode(boolean delete) {
        adapter.setEditMode(false);
        tvText.setText(R.string.text_edit);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < reports.size(); i++) {
            AiEarTestReportListEntity entity = reports.get(i);
            if (entity.isChecked()) {
                if (!delete || entity.isUsing()) {
                    entity.setChecked(false);
                } else {
                    ids.add(entity.getTestId());
                }
            }
        }
        if (delete) {
            deleteReports(ids);
        }
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Restarts from offset 0. While another request is still loading, the reload is deferred until
     * that request has been handled.
     */
    public final void reloadList() {
        if (loading) {
            reloadPending = true;
            return;
        }
        // pageIndex and isEnd are reset first, because fetchPage would otherwise return early if
        // an earlier load had reached the end.
        pageIndex = 0;
        isEnd = false;
        fetchPage(true);
    }

    private void loadMore() {
        fetchPage(false);
    }

    public final void fetchPage(boolean reload) {
        if (loading || isEnd) {
            return;
        }
        showProgress(0);
        loading = true;
        // The index is advanced only when the request succeeds. For example, pageIndex 2 with
        // pageSize 10 requests offset 20, and a successful response leaves pageIndex at 3.
        TestResultApi.getTestResultList(pageIndex * pageSize, pageSize, (code, msg, response) -> postListResponse(reload, code, msg, response));
    }

    public final void deleteReports(List<String> ids) {
        // An empty selection sends no request.
        if (ids == null || ids.size() <= 0) {
            return;
        }
        // On success the list is reloaded from offset 0 on the UI thread, and code 64011 closes
        // the screen. Any other code shows the failure toast with the server message appended.
        TestResultApi.deleteTestResults(ids, (code, msg, response) -> {
            if (code == 0) {
                CrashReporter.getInstance().onLogSent("助听功能.测听记录.删除");
                ToastUtils.postShortToastRes(R.string.text_delete_ai_ear_test_files_success);
                runOnUiThread(this::reloadList);
            } else if (code == 64011) {
                ToastUtils.postShortToastRes(R.string.text_delete_ai_ear_test_error);
                finish();
            } else {
                ToastUtils.postShortToast(getString(R.string.text_delete_ai_ear_test_results_failed) + msg);
            }
        });
    }

    /**
     * Shows the no-report layout in place of the list when reports is empty, and the list
     * otherwise.
     */
    public final void updateEmptyState() {
        ViewGroup valueGone;
        ViewGroup valueVisible;
        if (reports.size() == 0) {
            valueVisible = clNoReport;
            valueGone = mRv;
        } else {
            valueVisible = mRv;
            valueGone = clNoReport;
        }
        valueVisible.setVisibility(View.VISIBLE);
        valueGone.setVisibility(View.GONE);
    }

    public final void openReportDetail(String testId) {
        Intent intent = new Intent(this, AiEarTestReportActivity.class);
        intent.putExtra("key_test_id", testId);
        intent.putExtra("key_is_from_list", true);
        startActivity(intent);
    }

    /**
     * Finishing here removes the list screen from the back stack once the test screen opens.
     */
    public final void openEnterActivity() {
        startActivity(new Intent(this, AiEarTestEnterActivity.class));
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.tv_start_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // In edit mode the button ends editing. With checked reports it first asks for
                // confirmation, and stopEditMode deletes only when the positive button was chosen.
                // The dismiss listener unchecks everything only if editing is still on, so a
                // button press that already left edit mode is not handled twice.
                if (adapter.getEditMode()) {
                    if (hasCheckedItems()) {
                        createTitledMessageDialog(getString(R.string.text_prompt),
                                getString(R.string.text_msg_ai_ear_test_delete_content),
                                getString(R.string.text_cancel), getString(R.string.text_delete),
                                (dialog, which) -> {
                                    stopEditMode(which == DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }, (dialog) -> {
                                    if (adapter.getEditMode()) {
                                        stopEditMode(false);
                                    }
                                }, false);
                    } else {
                        stopEditMode(false);
                    }
                } else {
                    // Edit mode is not entered while the list is empty.
                    if (reports.size() > 0) {
                        startEditMode();
                    }
                }
                break;
            case R.id.tv_start_test:
                openEnterActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first checked report; an empty list returns false.
     */
    public final boolean hasCheckedItems() {
        boolean hasChecked = false;
        for (AiEarTestReportListEntity entity : reports) {
            if (entity.isChecked()) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    public final void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) RenraLioApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
