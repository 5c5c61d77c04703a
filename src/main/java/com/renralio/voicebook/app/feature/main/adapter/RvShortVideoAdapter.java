/*
 * Lists short videos by name. A tap on a row whose bean has a non-empty link records a
 * "shortVideo" event with EventTracker and opens the link with a view intent. The constructor
 * copies the given beans into its own list, so later changes to the caller's list do not reach the
 * adapter. A null argument leaves the adapter empty.
 */
package com.renralio.voicebook.app.feature.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.data.ShortVideoBean;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import analytics.EventTracker;

public class RvShortVideoAdapter extends RecyclerView.Adapter<RvShortVideoAdapter.ViewHolder> {

    public Context context;
    /**
     * Never null, because it is created here and only ever filled, so getItemCount can return its
     * size directly.
     */
    public List<ShortVideoBean> videos = new ArrayList<>();

    public RvShortVideoAdapter(Context context, List<ShortVideoBean> videos) {
        this.context = context;
        if (videos != null) {
            this.videos.clear();
            this.videos.addAll(videos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ShortVideoBean bean = videos.get(position);
        if (bean != null) {
            /* 名称 */
            if (bean.getName() != null && bean.getName().length() > 0) {
                holder.nameText.setText(bean.getName());
            } else {
                holder.nameText.setText("");
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty link makes the tap do nothing: no event is recorded and
                    // nothing is opened.
                    if (bean.getLink() != null && bean.getLink().length() > 0) {
                        EventTracker.trackEvent("shortVideo", bean.getName(), 0L, null);
                        // The action string equals Intent.ACTION_VIEW, and the link is parsed
                        // exactly as stored, with no change to its scheme.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bean.getLink()));
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // A null entry still takes up a row and shows this toast each time it is bound.
            // Clearing the listener stops a recycled holder from opening the video it showed
            // before.
            ToastUtils.showShortToast("系统错误，请联系管理员");
            holder.container.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_short_video, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public TextView nameText;//名称

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.videoContainer);
            nameText = itemView.findViewById(R.id.title);
        }
    }
}
