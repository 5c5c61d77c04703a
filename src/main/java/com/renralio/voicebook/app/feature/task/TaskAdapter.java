package com.renralio.voicebook.app.feature.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.user.TaskEntity;
import com.renralio.voicebook.util.PageRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Task rows: icon, title, description, reward and a button that opens the task's page (its where
 * code through PageRouter).
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.VH> {

    public Activity activity;
    public List<TaskEntity> tasks = new ArrayList<>();

    public TaskAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setTasks(List<TaskEntity> tasks) {
        this.tasks = tasks;
    }

    public void release() {
        tasks.clear();
        activity = null;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        TaskEntity task = tasks.get(position);
        Glide.with(holder.itemView.getContext()).load(task.getIcon()).into(holder.ivIcon);
        holder.tvTitle.setText(task.getTitle());
        holder.tvDesc.setText(task.getDescription());
        holder.tvReward.setText("+" + task.getRewardFee());
        holder.btnAction.setText(task.getButton());
        holder.btnAction.setOnClickListener(v -> PageRouter.navigate(activity, task.getWhere(), task.getTitle(), null, null));
    }

    public static class VH extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvReward;
        public TextView btnAction;

        public VH(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvReward = itemView.findViewById(R.id.tv_content);
            btnAction = itemView.findViewById(R.id.btn_action);
        }
    }
}
