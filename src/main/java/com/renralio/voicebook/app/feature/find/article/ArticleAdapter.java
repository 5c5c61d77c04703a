/*
 * Feeds the article list with one row per ArticleEntity, showing cover image, title, read count
 * and time. A single footer row follows, showing loading text or end-of-list text depending on the
 * loading flag. Data grows only through appendArticles and empties through clearArticles, and both
 * redraw the whole list. Tapping a row raises its read count on screen, reports the read through
 * the ArticleTaskParams callback and opens the article in WebActivity.
 */
package com.renralio.voicebook.app.feature.find.article;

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
import com.renralio.voicebook.entity.find.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

import mvp.ArticleTaskParams;

public class ArticleAdapter extends RecyclerView.Adapter {

    /**
     * Receives addWatchCount for each tapped article; release sets it to null.
     */
    public ArticleTaskParams callback;
    public Context context;
    /**
     * Starts empty; release sets it to null.
     */
    public List<ArticleEntity> articles = new ArrayList<>();

    public boolean scrolling = false;
    /**
     * Starts true, so the footer reads as loading until the owner reports that no more data is
     * coming.
     */
    public boolean loading = true;

    public ArticleAdapter(ArticleTaskParams callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void appendArticles(List<ArticleEntity> newArticles) {
        articles.addAll(newArticles);
        notifyDataSetChanged();
    }

    public void clearArticles() {
        // Clears and redraws, so only the footer stays on screen until the next appendArticles.
        articles.clear();
        notifyDataSetChanged();
    }

    public void release() {
        articles.clear();
        articles = null;
        context = null;
        callback = null;
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of articles, for the footer. With 5 articles there are 6
        // items: positions 0–4 are rows and position 5 is the footer.
        return articles.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the list is the footer (-1); the rest are article
        // rows (0). onCreateViewHolder maps these types back to holders.
        if (position >= articles.size()) {
            return -1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
            return new NormalVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_footer, parent, false);
            return new FootVH(view);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        // Leaving the scrolling state redraws every row; entering it changes nothing on screen.
        if (!scrolling) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int position) {
        if (hd instanceof NormalVH) {
            NormalVH holder = (NormalVH) hd;
            ArticleEntity entity = articles.get(position);
            // Glide loads the cover using the row view's context.
            Glide.with(holder.itemView.getContext()).load(entity.getImg()).into(holder.ivArticle);
            holder.tvTitle.setText(entity.getTitle());
            // Appending an empty string turns the count into text; setText with a bare int would
            // be read as a string resource id.
            holder.tvNumber.setText(entity.getWatchNumber() + "");
            holder.tvTime.setText(entity.getTime());
            // The position is stored on the row view, so the click reads the index from that
            // view's latest bind.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    ArticleEntity current = articles.get(pos);
                    // 本地加入一次阅读
                    articles.get(pos).setWatchNumber(articles.get(pos).getWatchNumber() + 1);
                    // Only this row is redrawn, so the raised count appears at once.
                    notifyItemChanged(pos);
                    // 网络添加一次阅读
                    callback.addWatchCount(current.getId());
                    WebActivity.launch(context, v.getResources().getString(R.string.article_from), current.getUrl(), current.getTitle(), current.getImg(), v.getResources().getString(R.string.article_from), true);
                }
            });
        } else {
            FootVH holder = (FootVH) hd;
            // The text follows the loading flag, but a change to the flag shows only when the
            // footer is bound again.
            holder.tvFootTips.setText(loading ? "正在加载中..." : "没有更多数据了");
        }
    }

    public class NormalVH extends RecyclerView.ViewHolder {

        @BindView(R.id.article_iv)
        public ImageView ivArticle;
        @BindView(R.id.article_title_tv)
        public TextView tvTitle;
        @BindView(R.id.article_number_tv)
        public TextView tvNumber;
        @BindView(R.id.article_time_tv)
        public TextView tvTime;

        public NormalVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tips)
        public TextView tvFootTips;

        public FootVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
