/*
 * Lists total rankings with a trailing blank item, like the per-user ranking adapter, but shows a
 * medal instead of a number for ranks 1 to 3. Each holder inflates its medal image lazily from a
 * ViewStub the first time it binds a top-three rank. Because holders are recycled, the medal is
 * then reused, and it is hidden again whenever a later row falls outside the top three. The blank
 * item is measured after layout, its height is kept in headerHeight and then it is hidden.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.galrinex.RankingDataList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import image.ImageLoader2;

public class TotalRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<RankingDataList.Rankings> rankings;

    public View headerView;
    /**
     * Zero until the blank item's posted measurement runs.
     */
    public int headerHeight = 0;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);


    public TotalRankingAdapter(Context context, ArrayList<RankingDataList.Rankings> rankings) {
        this.rankings = rankings;
        this.context = context;
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rank)
        public TextView tvRank;
        @BindView(R.id.stub)
        public ViewStub stub;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.tv_score)
        public TextView tvScore;
        @BindView(R.id.iv_avatar)
        public CircleImageView ivAvatar;

        /**
         * Null until the first top-three bind. A ViewStub can inflate only once, so this field
         * guards against a second inflate.
         */
        public ImageView rankBadge;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public final void showRankBadge() {
            if (rankBadge == null) {
                rankBadge = (ImageView) stub.inflate();
            }

            // The visibility is checked first to skip redundant calls when a recycled holder
            // already shows the medal.
            if (rankBadge.getVisibility() != View.VISIBLE) {
                rankBadge.setVisibility(View.VISIBLE);
            }
        }

        /**
         * For example, rank 2 clears the text and shows the silver medal, while rank 7 hides any
         * medal and shows "7". The text is cleared first so a recycled row does not keep an old
         * number beside a medal.
         */
        public final void bindRank(int rank) {
            // 排名前三的加勋章 其余不显示勋章
            tvRank.setText("");
            switch (rank) {
                case 1:
                    showRankBadge();
                    rankBadge.setImageResource(R.drawable.ic_gold_medal);
                    break;

                case 2:
                    showRankBadge();
                    rankBadge.setImageResource(R.drawable.ic_silver_medal);
                    break;

                case 3:
                    showRankBadge();
                    rankBadge.setImageResource(R.drawable.ic_cooper_medal);
                    break;

                default:
                    // INVISIBLE keeps the medal's layout space, so rows with and without a medal
                    // keep the same layout.
                    if (rankBadge !=null && rankBadge.getVisibility() == View.VISIBLE){
                        rankBadge.setVisibility(View.INVISIBLE);
                    }

                    tvRank.setText(String.valueOf(rank));
            }
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public final String formatTime(long time) {
        return dateFormat.format(time);
    }

    public void setRankings(ArrayList<RankingDataList.Rankings> rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankings == null ? 0 : rankings.size() + 1;// one extra blank item at the end
    }

    @Override
    public int getItemViewType(int pos) {
        // 0 is the trailing blank item, 1 is a ranking entry
        if (rankings == null)
            return 1;

        // Only position size, which is the last item, is the blank.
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
                    headerView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int pos) {
        switch (mHolder.getItemViewType()) {
            // The blank item has nothing to bind.
            case 0:
                SpacerViewHolder holder = (SpacerViewHolder) mHolder;
                break;

            case 1:
                Holder holder1 = (Holder) mHolder;
                RankingDataList.Rankings bean = rankings.get(pos);

                // The rank is bound first, because it toggles the medal and the rank text on a
                // possibly recycled row.
                holder1.bindRank(bean.getRanking());

                // The cast truncates the average, so 92.6 shows as "92".
                holder1.tvScore.setText(String.valueOf((int) bean.getAverage()));
                holder1.tvName.setText(bean.getNickName());
                holder1.tvDate.setText(formatTime(bean.getTime()));

                ImageLoader2.getInstance().loadImage(context, bean.getAvatar(), holder1.ivAvatar);

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view;

        // Here pos carries the view type, where 0 is the blank item and any other value is an
        // entry row.
        switch (pos) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_blank, parent, false);
                headerView = view;
                return new SpacerViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_ranking_list_item, parent, false);
                return new Holder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_ranking_list_item, parent, false);
                return new TotalRankingAdapter.Holder(view);
        }
    }
}
