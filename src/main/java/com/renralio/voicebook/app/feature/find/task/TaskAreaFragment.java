/*
 * Shows a list of tasks in a RecyclerView, with a contact line built from the first entry of
 * ServiceConfig.qqList. initView binds the views through ButterKnife and creates the adapter.
 * After that, showTasks filters each incoming list and pushes it to the adapter. onDestroyView
 * unbinds and releases the adapter, so a later showTasks call does nothing until initView runs
 * again. onResume reports to the optional listener given to newInstance.
 */
package com.renralio.voicebook.app.feature.find.task;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.task.TaskAdapter;
import com.renralio.voicebook.entity.user.TaskEntity;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ShareUtils;

import data.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

import mvp.ArticleTaskParams;

@Deprecated
public class TaskAreaFragment extends LazyFragment {

    /**
     * Assigned by the ButterKnife binding in initView and cleared to null in onDestroyView.
     */
    @BindView(R.id.rv_task)
    public RecyclerView rvTask;
    @BindView(R.id.tv_qq)
    public TextView tvQq;

    /**
     * Optional; onResume skips the callback when this is null.
     */
    public ArticleTaskParams listener;
    public TaskAdapter taskAdapter;
    public Unbinder unbinder;

    /**
     * Sets the listener on the new fragment at once, so it is in place before the first onResume.
     */
    public static TaskAreaFragment newInstance(ArticleTaskParams listener) {
        TaskAreaFragment fr = new TaskAreaFragment();
        fr.setListener(listener);
        return fr;
    }

    @Override
    public void initView(View view) {
        // Must run before the field accesses below, because rvTask and tvQq are null until the
        // binding assigns them.
        unbinder = ButterKnife.bind(this, view);
        taskAdapter = new TaskAdapter(getActivity());
        rvTask.setAdapter(taskAdapter);
        rvTask.setLayoutManager(new LinearLayoutManager(getContext()));
        // ServiceConfig.qqList must hold at least one entry here, or get(0) throws.
        tvQq.setText(String.format("%s%s", getString(R.string.qq_group), ServiceConfig.qqList.get(0)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    public void setListener(ArticleTaskParams listener) {
        this.listener = listener;
    }

    /**
     * Gives the adapter a new list, so the caller's list is never handed over. For example, with
     * the "is_newest_apk" flag set, [updateApp, signIn, telephoneAssist] becomes [signIn]; with
     * the flag unset, all three are kept.
     */
    public void showTasks(List<TaskEntity> list) {
        List<TaskEntity> showList;
        if (PrefStore.getAppBoolean("is_newest_apk")){
            showList = new ArrayList<>();
            for (TaskEntity entity : list) {
                // Skips entries by exact, case-sensitive type match; every other type passes
                // through.
                if (entity.getType().equals("updateApp")||entity.getType().equals("telephoneAssist"))
                    continue;
                showList.add(entity);
            }
        } else {
            showList = new ArrayList<>(list);
        }
        // Before initView or after onDestroyView the adapter is null, and the computed list is
        // dropped.
        if (taskAdapter != null) {
            taskAdapter.setTasks(showList);
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so the binder is nulled after its first use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rvTask = null;
        if (taskAdapter != null) {
            taskAdapter.release();
            taskAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, not only the first.
        if (listener != null)
            listener.onFragmentResume();
    }

    /**
     * Bound to the root_qq_service view; the click is routed here by the generated binding.
     */
    @OnClick(R.id.root_qq_service)
    public void onViewClicked() {
        ShareUtils.openQqChat(getActivity());
    }
}
