/*
 * Lists the user's shorthand articles and routes the edit, delete and share controls of each row
 * back to this activity. Entries come from ShorthandManager.loadEntries, are sorted and handed to
 * the adapter on the UI thread, and an empty-state layout replaces the list when none come back.
 * Each row handler recovers its entity through the same tag chain: the clicked view's tag is a
 * ListHolder, and that holder's title view tag is the ShorthandListEntity. initView uses the
 * RecyclerView that initWidgets binds, so initWidgets must run first.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import analytics.EventTracker;
import callback.ResultCallback;
import app.shorthand.ShorthandManager;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capsuji.adapter.ArticleListAdapter;
import com.renralio.voicebook.entity.caption.ShorthandListEntity;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.UserSession;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 文章列表界面
 */
public class ArticleListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView with no items; every load replaces its contents through setItems.
     */
    public ArticleListAdapter adapter;

    @BindView(R.id.tv_title)      public TextView         tvTitle;
    @BindView(R.id.rl_list)       public ArticleListRecyclerView mRecyclerView;
    @BindView(R.id.ll_list_empty) public LinearLayout     llListEmptyTip;
    /**
     * Holds the result of ButterKnife.bind from initWidgets, so onDestroy can clear the bound
     * views.
     */
    public    Unbinder      unbinder;

    /**
     * Passes this activity, as a View.OnClickListener, as the adapter's third argument so row
     * clicks come back to onClick. The null second argument leaves the list empty until
     * loadArticles delivers entries.
     */
    @Override
    public void initView() {
        adapter = new ArticleListAdapter(this, null, this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Inflates the layout and binds the views, so every bound field is null until this has run.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_article_list);
        // Binding has to follow setContentView, because the required views are looked up by id in
        // the inflated layout and binding fails if they are absent.
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.app_capsuji));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Reloading on every resume makes changes made in ArticleEditActivity show up when the user
     * returns to the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadArticles();
    }

    @Override
    public void onClick(View view) {
        // Only the edit, delete and share ids are handled; a click on any other id does nothing.
        switch (view.getId()) {
            case R.id.ll_edit:
                editArticle(view);
                break;
            case R.id.tv_delete:
                showDeleteDialog(view);
                break;
            case R.id.tv_share:
                shareArticle(view);
                break;
        }
    }

    //拦截删除点击事件
    public final void showDeleteDialog(final View v) {
        // The same listener receives every dialog button. It always cancels the dialog, and only
        // the positive button deletes.
        createMessageDialog(getString(R.string.delete_ask),
                            getString(R.string.app_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int button) {
                                    dialogInterface.cancel();
                                    if (DialogInterface.BUTTON_POSITIVE == button) {
                                        // The holder is read when the button is pressed, not when
                                        // the dialog opens, so it refers to whatever row the view
                                        // is bound to at that moment.
                                        ArticleListAdapter.ListHolder holder = (ArticleListAdapter.ListHolder) v.getTag();
                                        ShorthandListEntity entity = (ShorthandListEntity) holder.tvCaptionShorthandTitle.getTag();
                                        // After the deletion request, loadEntries fetches the list
                                        // again so the adapter matches what remains.
                                        ShorthandManager.getInstance().deleteEntry(entity, mRecyclerView, adapter);
                                        ShorthandManager.getInstance().loadEntries(new ResultCallback<List<ShorthandListEntity>>() {
                                            @Override
                                            public void onResult(final List<ShorthandListEntity> list) {
                                                // The update is posted with runOnUiThread so views
                                                // are touched on the main thread, whatever thread
                                                // delivers the result.
                                                ArticleListActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Only the empty case switches views here. The null
                                                        // checks skip the toggle once unbind has cleared the
                                                        // fields.
                                                        if (list.size() == 0 && llListEmptyTip != null && mRecyclerView != null) {
                                                            llListEmptyTip.setVisibility(View.VISIBLE);
                                                            mRecyclerView.setVisibility(View.GONE);
                                                        }
                                                        // The visibility toggle runs before this check, but
                                                        // the adapter is not updated while the activity is
                                                        // finishing.
                                                        if (isFinishing())
                                                            return;
                                                        // Sorts the delivered list in place using the
                                                        // entity's natural ordering, so ShorthandListEntity
                                                        // must be Comparable.
                                                        Collections.sort(list);
                                                        adapter.setItems(list);
                                                    }
                                                });
                                            }
                                        });
                                        // The delete event is recorded as soon as the deletion is
                                        // requested, without waiting for the reload.
                                        EventTracker.trackEvent("shorthand", "文章列表.删除", 0L, null);
                                    }
                                }
                            });
    }

    /**
     * Shows the empty tip for zero entries and the list for one or more. Both branches are skipped
     * once the views have been unbound.
     */
    public final void loadArticles() {
        ShorthandManager.getInstance().loadEntries(new ResultCallback<List<ShorthandListEntity>>() {
            @Override
            public void onResult(final List<ShorthandListEntity> list) {
                ArticleListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.size() == 0 && llListEmptyTip != null && mRecyclerView != null) {
                            llListEmptyTip.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else if (list.size() > 0 && llListEmptyTip != null && mRecyclerView != null) {
                            llListEmptyTip.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        if (isFinishing())
                            return;
                        Collections.sort(list);
                        adapter.setItems(list);
                    }
                });
            }
        });
    }

    public final void shareArticle(View view) {

        // The share event is recorded before the content is fetched, so it is counted even if the
        // fetch never calls back.
        EventTracker.trackEvent("shorthand", "文章列表.分享", 0L, null);
        ArticleListAdapter.ListHolder holder = (ArticleListAdapter.ListHolder) view.getTag();
        final ShorthandListEntity entity = (ShorthandListEntity) holder.tvCaptionShorthandTitle.getTag();
        ShorthandManager.getInstance().fetchContent(entity.getKey(), new ResultCallback<String>() {
            @Override
            public void onResult(String s) {
                // The text file is named after the entry title inside the user data directory; for
                // a title "Notes" the path is the data directory followed by "Notes.txt". Entries
                // with equal titles write to the same file, and the later write replaces the
                // earlier one.
                String filename = UserSession.getDataDir() + entity.getTitle() + ".txt";
                // The content is written to disk before sharing so the shared file already holds
                // the article text.
                FileUtils.writeStringToFile(filename, s);
                ShareUtil.shareFile(ArticleListActivity.this, new File(filename));
            }
        });
    }

    public final void editArticle(View v) {
        ArticleListAdapter.ListHolder holder = (ArticleListAdapter.ListHolder) v.getTag();
        Intent intent = new Intent(this, ArticleEditActivity.class);
        ShorthandListEntity entity = (ShorthandListEntity) holder.tvCaptionShorthandTitle.getTag();
        // The entry key and title travel to ArticleEditActivity as string extras under these two
        // names.
        intent.putExtra("0x0005", entity.getKey());
        intent.putExtra("0x0006", entity.getTitle());
        startActivity(intent);
        EventTracker.trackEvent("shorthand", "文章列表.编辑", 0L, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is only set once initWidgets has run, hence the null check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
