/*
 * Feeds a RecyclerView a list of knowledge articles followed by one footer row. addItems appends a
 * page and refreshes the whole list, and the loading flag picks the footer text. Tapping an
 * article raises its shown watch count at once, reports the view to the server and opens the
 * article page. Both holder types bind their views through ButterKnife in their constructors.
 */
package com.renralio.voicebook.app.feature.work.jobknowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.entity.work.JobKnowledgeEntity;
import com.renralio.voicebook.util.TimeUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import app.socket.CityApi;

public class JobKnowledgeAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Holds only the articles; the footer has no entry here, so any position at or past
     * items.size() is the footer.
     */
    public List<JobKnowledgeEntity> items = new ArrayList<>();

    public boolean finished = false;
    /**
     * Starts true, so the footer reads as loading until setLoading(false) is called. setLoading
     * does not notify the list, so a change shows only on the footer's next bind.
     */
    public boolean loading = true;

    public JobKnowledgeAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<JobKnowledgeEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        // Only a reset to unfinished refreshes the list; marking it finished just stores the flag.
        if (!this.finished) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is for the footer: 3 articles give 4 rows, and an empty list still shows
        // the footer alone.
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an article and -1 is the footer; with 3 items, positions 0 to 2 give 0 and
        // position 3 gives -1.
        return position < items.size() ? 0 : -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalVH) {
            NormalVH normalVH = (NormalVH) holder;
            JobKnowledgeEntity item = items.get(position);
            Glide.with(normalVH.itemView.getContext()).load(item.getCover()).into(normalVH.ivArticle);
            normalVH.tvTitle.setText(item.getTitle());
            normalVH.tvNumber.setText(item.getWatchNumber() + "人");
            normalVH.tvTime.setText(TimeUtils.formatDefault(2, item.getPublishTime()));
            // The position is stored on the view so the click listener reads back the index this
            // row was bound with.
            normalVH.itemView.setTag(position);
            normalVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int index = (int) view.getTag();
                    final JobKnowledgeEntity jobEntity = items.get(index);

                    // The count goes up locally and the row is redrawn before the server call, so
                    // the new number shows whatever the call returns; a nonzero result code is
                    // only logged.
                    items.get(index).setWatchNumber(items.get(index).getWatchNumber() + 1);
                    notifyItemChanged(index);
                    CityApi.addWatchNumber(items.get(index).getId(), ((code, message, json) -> {
                        if (code != 0) {
                            Logger.logError(code, message, json);
                        }
                    }));
                    WebActivity.launch(context, holder.itemView.getResources().getString(R.string.title_job_knowledge), jobEntity.getUrl(), jobEntity.getTitle(), jobEntity.getCover(), null, true);
                }
            });
        } else {
            FootVH footVH = (FootVH) holder;
            // The footer text is chosen at bind time from loading alone; finished plays no part
            // here.
            footVH.tvFootTips.setText(loading ? "正在加载中..." : "没有更多数据了");
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any view type other than 0 inflates the footer layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_knowledge, parent, false);
            return new NormalVH(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_foot, parent, false);
            return new FootVH(view);
        }
    }

    public class NormalVH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_article)
        public ImageView ivArticle;

        @BindView(R.id.tv_title)
        public TextView tvTitle;

        @BindView(R.id.tv_number)
        public TextView tvNumber;

        @BindView(R.id.tv_time)
        public TextView tvTime;

        public NormalVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_foot_tips)
        public TextView tvFootTips;


        public FootVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
