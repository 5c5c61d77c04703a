/*
 * Shows a list of ranking entries followed by one blank trailing item in a RecyclerView. Each
 * entry row shows its date, nickname, integer score, rank number and avatar. The blank item
 * measures its own height after layout, stores it in headerHeight and then hides itself. The
 * creator of the blank view is recorded in headerView, and both values are exposed through
 * getters. setRankings swaps the whole list and redraws every row.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.galrinex.RankingDataList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

import image.ImageLoader2;

public class MyRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * May be null, and then the adapter shows no items at all, not even the blank one.
     */
    public LinkedList<RankingDataList.Rankings> rankings;
    public View headerView;
    /**
     * Stays zero until the blank item's posted measurement has run, and stays zero for good while
     * rankings is null.
     */
    public int headerHeight = 0;
    /**
     * Formats in the device's default time zone, for example a time at 14:30 on March 5 becomes
     * "03月05日 14:30".
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

    // View types: 0 is the trailing blank item, 1 is a ranking entry
    public MyRankingAdapter(Context context, LinkedList<RankingDataList.Rankings> rankings) {
        this.rankings = rankings;
        this.context = context;
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rank)
        public TextView tvRank;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.tv_score)
        public TextView tvScore;
        @BindView(R.id.iv_avatar)
        public CircleImageView ivAvatar;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A long passed to format is boxed and read as milliseconds since the epoch.
     */
    public final String formatTime(long time) {
        return dateFormat.format(time);
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every visible row, so there
     * is no per-item animation.
     */
    public void setRankings(LinkedList<RankingDataList.Rankings> rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 3 entries give 4 items: positions 0 to 2 are entries and position 3 is the
        // blank. An empty list gives 1 item, the blank alone.
        return rankings == null ? 0 : rankings.size() + 1;// one extra blank item at the end
    }

    @Override
    public int getItemViewType(int pos) {
        // With a null list the count is 0, so this branch only answers a direct caller and treats
        // the position as an entry.
        if (rankings == null) {
            return 1;
        }

        // Only the last position, which equals the list size, is the blank item.
        return pos == rankings.size() ?
                0 :
                1;
    }

    public class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(final View itemView) {
            super(itemView);

            // measure the blank item once laid out, then hide it
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    headerHeight = itemView.getHeight();
                    itemView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int pos) {
        // Only entry rows are bound, because the blank item carries no data.
        switch (mHolder.getItemViewType()) {
            case 1:
                Holder holder = (Holder) mHolder;
                // Here pos is always below size, since position size is the blank item.
                RankingDataList.Rankings bean = rankings.get(pos);

                holder.tvDate.setText(formatTime(bean.getTime()));
                holder.tvName.setText(bean.getNickName());
                // The cast drops the fraction, so an average of 87.9 shows as "87".
                holder.tvScore.setText(String.valueOf((int) bean.getAverage()));
                holder.tvRank.setText(String.valueOf(bean.getRanking()));

                ImageLoader2.getInstance().loadImage(context, bean.getAvatar(), holder.ivAvatar);

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view;
        switch (pos) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_blank, parent, false);
                // Each newly created blank view replaces the previous one here.
                headerView = view;
                return new SpacerViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_ranking_list_item, parent, false);
                return new Holder(view);
            // Any unknown type falls back to an entry row.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_ranking_list_item, parent, false);
                return new Holder(view);
        }
    }

}
