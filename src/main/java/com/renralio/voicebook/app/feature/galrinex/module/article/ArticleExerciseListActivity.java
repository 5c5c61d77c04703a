/*
 * Screen listing collected articles for review. initWidgets sets the layout, binds views and
 * attaches an empty adapter. initView asks the socket for collected "article" content and hands
 * the list to the adapter on the UI thread. Tapping a row opens ArticlePractiseActivity with that
 * item's type, level and key.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.practise.ArticlePractiseActivity;
import com.renralio.voicebook.entity.galrinex.ArticleLevelContentDataEntity;

import java.util.List;

import app.socket.SocketManager2;
import app.socket.ValueCallback2;

/**
 * 文章巩固
 */
public class ArticleExerciseListActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.rv)
    public RecyclerView rv;

    /**
     * Created in initWidgets; the fetch callback in initView calls it directly, so it must exist
     * before that callback runs.
     */
    public RvAdapter adapter;

    /**
     * Non-static inner class, so row clicks can use the activity as the context when starting the
     * practice screen.
     */
    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {

        public List<ArticleLevelContentDataEntity.ContentsBean> items;

        public class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_article_title)
            public TextView tvArticleTitle;
            @BindView(R.id.tv_author)
            public TextView tvAuthor;

            public Holder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_article_exprise, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ArticleLevelContentDataEntity.ContentsBean item = items.get(position);

            // Titles are wrapped in 《》; for example, a title Spring shows as 《Spring》.
            String tag = "《" + item.getTitle() + "》";
            String author = item.getAuthor();

            holder.tvArticleTitle.setText(tag);
            holder.tvAuthor.setText(author);

            // Type, key and level are read here and captured by the click listener, so a row opens
            // the values it had when it was bound.
            int pos = holder.getAdapterPosition();
            String type = items.get(pos).getType();
            String levelKey = items.get(pos).getKey();
            String level = items.get(pos).getLevel();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticlePractiseActivity.startWithFlags(ArticleExerciseListActivity.this,
                            type, level, levelKey, false, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Items start null, so the list stays empty until setItems runs.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<ArticleLevelContentDataEntity.ContentsBean> items) {
            this.items = items;
            // The whole list is replaced, so every row is redrawn.
            notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        SocketManager2.getInstance().fetchCollectedContent("article", new ValueCallback2() {
            @Override
            public void accept(Object o) {
                // The callback is untyped, so its result is cast to the content list.
                List<ArticleLevelContentDataEntity.ContentsBean> list = (List<ArticleLevelContentDataEntity.ContentsBean>) o;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(list);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        // The content view is set before bind, because ButterKnife finds the views in it.
        setContentView(R.layout.vt_activity_common_exercise_list);
        ButterKnife.bind(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RvAdapter();
        rv.setAdapter(adapter);
        tvTitle.setText("文章巩固");
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finishActivity();
    }
}
